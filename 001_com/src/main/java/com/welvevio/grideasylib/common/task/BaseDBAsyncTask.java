/*
 * Async task base that creates one DynamicTaskManager from the given context when the task is
 * built. Subclasses reach that manager through getDynamicTaskManager.
 */
package com.welvevio.grideasylib.common.task;

import android.content.Context;
import android.os.Handler;

import com.welvevio.grideasylib.db.manager.DynamicTaskManager;
import com.welvevio.libs.common.task.BaseAsyncTask;

/**
 * @description 数据库异步任务
 */
public abstract class BaseDBAsyncTask<T> extends BaseAsyncTask<T> {

    private DynamicTaskManager dynamicTaskManager;

    public BaseDBAsyncTask(Context context, Handler handler, boolean isShowDialog) {
        super(context, handler, isShowDialog);
        // The manager is built once per task and kept for the task's whole life.
        dynamicTaskManager = new DynamicTaskManager(context);
    }

    public DynamicTaskManager getDynamicTaskManager() {
        return dynamicTaskManager;
    }
}
