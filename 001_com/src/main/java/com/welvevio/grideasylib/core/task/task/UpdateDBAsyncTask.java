/*
 * Saves one changed dynamic task in the background. It returns true once the task has been passed
 * to the manager and false when there was no task.
 */
package com.welvevio.grideasylib.core.task.task;

import android.content.Context;
import android.os.Handler;

import com.welvevio.grideasylib.common.task.BaseDBAsyncTask;
import com.welvevio.grideasylib.db.vo.DynamicTaskVO;

import org.json.JSONObject;

public class UpdateDBAsyncTask extends BaseDBAsyncTask<Boolean>{
    private DynamicTaskVO vo;

    public UpdateDBAsyncTask(Context pContext, Handler pHandler, boolean pIsShowDialog,DynamicTaskVO vo){
        super(pContext, pHandler, pIsShowDialog);
        this.vo = vo;
    }

    @Override
    protected Boolean doInBackground(JSONObject... pPara){
        Boolean result = false;
        // A null task skips the update, so false means nothing was written.
        if (vo!=null) {
            getDynamicTaskManager().updateTaskInfo(vo);
            result = true;
        }
        return result;
    }

}
