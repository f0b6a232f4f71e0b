/*
 * Applies a batch update of dynamic tasks in the background. The whole list goes to the manager in
 * one call.
 */
package com.welvevio.grideasylib.core.task.task;

import android.content.Context;
import android.os.Handler;

import com.welvevio.grideasylib.common.task.BaseDBAsyncTask;
import com.welvevio.grideasylib.db.vo.DynamicTaskVO;

import java.util.List;

import org.json.JSONObject;

/**
 * 批量修改
 * 
 *
 */
public class UpdateMoreDBAsyncTask extends BaseDBAsyncTask<Boolean>{
    public UpdateMoreDBAsyncTask(Context pContext, Handler pHandler, boolean pIsShowDialog,List<DynamicTaskVO> list){
        super(pContext, pHandler, pIsShowDialog);
        this.list = list;
    }
    
    private List<DynamicTaskVO> list; 
    
    @Override
    protected Boolean doInBackground(JSONObject... pPara){
        
        Boolean result = false;
        
        // A null or empty list skips the manager call and returns false, so true only means a
        // non-empty list was handed over.
        if (list != null && list.size() > 0) {
            getDynamicTaskManager().updateMoreTaskInfo(list);
            result = true;
        }
        
        return result;
    }
}
