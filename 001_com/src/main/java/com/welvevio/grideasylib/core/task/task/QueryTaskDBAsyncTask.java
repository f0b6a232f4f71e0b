/*
 * Loads the dynamic tasks for one task type name in the background. It returns the manager's list
 * as is.
 */
package com.welvevio.grideasylib.core.task.task;

import android.content.Context;
import android.os.Handler;

import com.welvevio.grideasylib.common.task.BaseDBAsyncTask;
import com.welvevio.grideasylib.db.vo.DynamicTaskVO;

import java.util.List;

import org.json.JSONObject;

/**
 * 批量查询
 *
 */
public class QueryTaskDBAsyncTask  extends BaseDBAsyncTask<List<DynamicTaskVO>>{
    public QueryTaskDBAsyncTask(Context pContext, Handler pHandler, boolean pIsShowDialog,String taskTypeName){
        super(pContext, pHandler, pIsShowDialog);
        this.taskTypeName = taskTypeName;
    }
    private String taskTypeName;
    @Override
    protected List<DynamicTaskVO> doInBackground(JSONObject... pPara){
        // taskTypeName is passed through unchanged and may be null; what the manager does with
        // null or an unknown name is up to it.
        return getDynamicTaskManager().queryAllTask(taskTypeName);
    }
    
}
