/*
 * Lists the offline tasks saved under one task type and submits them to the server one by one,
 * either a single row or all chosen rows from the title-bar button. Submission is a chain driven
 * by submitIndex. submitNext uploads the current task's photos first if it has any, and the upload
 * result comes back through the handler. requestSubmit then posts the form, and each response,
 * error or timeout callback records the outcome, advances the index and calls submitNext again.
 * After the last task, successes are deleted from the database and the list, failures are written
 * back with their reason, and a summary dialog appears. The batch lists and index are shared by
 * every step, and a new submit resets them.
 */
package com.welvevio.grideasylib.core.task.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.collection.TaskFormData;
import com.welvevio.core.upload.task.ALiYunUploadAsyncTask;
import com.welvevio.core.upload.vo.PicInfoVo;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.multitask.utils.DynamicTaskDialogUtils;
import com.welvevio.grideasylib.core.multitask.utils.FormInfoUtils;
import com.welvevio.grideasylib.core.task.adapter.SaveTaskAdapter;
import com.welvevio.grideasylib.core.task.task.DeleteMoreDBAsyncTask;
import com.welvevio.grideasylib.core.task.task.QueryTaskDBAsyncTask;
import com.welvevio.grideasylib.core.task.task.UpdateMoreDBAsyncTask;
import com.welvevio.grideasylib.db.vo.DynamicTaskVO;
import com.welvevio.grideasylib.widget.refreshlistview.RefreshListView;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已保存任务：本地保存的离线任务，逐条提交（先上传附件），提交成功的从数据库删除
 */
@Route(path = "/caiji/taskSubmit")
public class SaveTaskActivity extends BaseRequestActivity implements SaveTaskAdapter.AdapterListener {

    /**
     * Message codes the handler dispatches on. A message with code 0 carries the loaded task list,
     * and UPLOAD_FILE carries a Boolean upload result.
     */
    private static final int QUERY_TASK = 0;
    private static final int UPLOAD_FILE = 1;

    /**
     * 任务类型名，与保存时的 TASK_TYPE 相同
     */
    @Autowired
    String taskTypeName;
    private SaveTaskAdapter adapter;
    /**
     * 本次提交的任务，其中成功和失败的任务
     */
    private List<DynamicTaskVO> submitList = new ArrayList<DynamicTaskVO>();
    private List<DynamicTaskVO> successList = new ArrayList<DynamicTaskVO>();
    private List<DynamicTaskVO> failList = new ArrayList<DynamicTaskVO>();
    /**
     * Index in submitList of the task now being uploaded or sent. Every callback reads the task at
     * this index, so it may advance only after that task's outcome is recorded.
     */
    private int submitIndex;

    /**
     * Made with the no-argument constructor while the activity is constructed, so it uses that
     * thread's looper, and its messages may update the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == QUERY_TASK) {
                adapter.updateListRemoveOldData((List<DynamicTaskVO>) msg.obj);
            } else if (msg.what == UPLOAD_FILE) {
                // A true result sends the form of the same task, still at submitIndex. A false
                // result records that task as failed without sending anything.
                if ((Boolean) msg.obj) {
                    requestSubmit(submitList.get(submitIndex));
                } else {
                    submitFailed(getString(R.string.upload_picture_fail));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_list_activity);
        ARouter.getInstance().inject(this);
        setTitleText(taskTypeName);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        getNavigationBar().getRightButton().setText(R.string.task_submit_all);
        getNavigationBar().getRightButton().setOnClickListener(this);

        RefreshListView listView = (RefreshListView) findViewById(R.id.refreshListView);
        // Starts empty; rows arrive later with the QUERY_TASK message.
        adapter = new SaveTaskAdapter(mContext, new ArrayList<DynamicTaskVO>());
        adapter.setAdapterListener(this);
        listView.setAdapter(adapter);
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.no_content_layout, null);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);

        // The saved rows come back through the handler as a code 0 message, which replaces the
        // adapter's contents.
        new QueryTaskDBAsyncTask(mContext, handler, true, taskTypeName).execute();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The chosen list is copied into a new list so the batch does not share a list object with
        // the adapter.
        if (v.getId() == R.id.adq_rightButton) {
            // Overdue tasks are left out of the batch.
            submit(new ArrayList<DynamicTaskVO>(adapter.getChoiceList()));
        }
    }

    @Override
    public void delete(int position) {
        List<DynamicTaskVO> list = new ArrayList<DynamicTaskVO>();
        // Wrapped in a one-element list for the batch delete task. The row leaves the adapter at
        // once, without waiting for the database.
        list.add(adapter.getList().get(position));
        new DeleteMoreDBAsyncTask(mContext, null, false, list).execute();
        adapter.remove(position);
    }

    @Override
    public void submitTask(int position) {
        List<DynamicTaskVO> list = new ArrayList<DynamicTaskVO>();
        // A single row goes through the same chain as a full batch, so its summary dialog reports
        // a total of 1.
        list.add(adapter.getList().get(position));
        submit(list);
    }

    private void submit(List<DynamicTaskVO> list) {
        // An empty batch is ignored: no dialog appears, and the results of the previous batch stay
        // as they were.
        if (!list.isEmpty()) {
            submitList = list;
            // New lists are created instead of clearing the old ones, because the old ones were
            // handed to the database tasks and the adapter at the end of the previous batch.
            successList = new ArrayList<DynamicTaskVO>();
            failList = new ArrayList<DynamicTaskVO>();
            submitIndex = 0;
            submitNext();
        }
    }

    /**
     * 提交下一条任务；全部提交完后删除成功的任务，记下失败原因，并提示结果
     */
    private void submitNext() {
        // Example: with 3 tasks where one upload fails, the chain ends with 2 successes and 1
        // failure, and the dialog gets 3 and 2.
        if (submitIndex < submitList.size()) {
            DynamicTaskVO vo = submitList.get(submitIndex);
            List<PicInfoVo> picList = GsonTools.getObjects(vo.getTaskPhotoInfo(), PicInfoVo.class);
            // A task with photos waits for the UPLOAD_FILE message before its form is sent. A task
            // without photos goes straight to the request.
            if (picList != null && picList.size() > 0) {
                ALiYunUploadAsyncTask task = new ALiYunUploadAsyncTask(this, handler, true, picList);
                task.setMessageWhat(UPLOAD_FILE);
                task.execute();
            } else {
                requestSubmit(vo);
            }
        } else {
            // Successes are deleted and failures updated, so the failed tasks keep their error
            // info in the database.
            new DeleteMoreDBAsyncTask(mContext, null, false, successList).execute();
            new UpdateMoreDBAsyncTask(mContext, null, false, failList).execute();
            adapter.removeSuccessTask(successList);
            DynamicTaskDialogUtils.showAllTaskResultDialog(mContext, submitList.size(), successList.size());
        }
    }

    private void requestSubmit(DynamicTaskVO vo) {
        // Longitude, latitude and task ID become path segments; for example, 1.5, 2.5 and 7 give
        // /collection/task/submitTask/1.5/2.5/7.do.
        String url = CommonUtils.getRequestAddressUrl(String.format("/collection/task/submitTask/%1$s/%2$s/%3$s.do",
                vo.getLongitude(), vo.getLatitude(), vo.getTaskID()));
        TaskFormData taskData = new TaskFormData();
        // Done offline, at the time it was saved.
        taskData.setOffLine(true);
        taskData.setFormDataJson(FormInfoUtils.getFormInfo(vo));
        // The finish time sent is the time the task was saved, not the time it was submitted.
        taskData.setFinishTime(vo.getTaskSaveTime());
        try {
            sendRequest(1, url, new JSONObject(GsonTools.class2String(taskData)), true, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        super.onResponseResult(jsonObject, requestCode);
        // Every response that reaches this method counts as success for the task at submitIndex,
        // and the chain then moves on.
        successList.add(submitList.get(submitIndex));
        submitIndex++;
        submitNext();
    }

    @Override
    protected void handlerOnError(int errorCode, int requestCode) {
        super.handlerOnError(errorCode, requestCode);
        // Errors and timeouts both go through submitFailed, so they advance the chain the same way
        // a success does.
        submitFailed(getErrorMessage());
    }

    @Override
    protected void handlerOnTimeout(int requestCode) {
        super.handlerOnTimeout(requestCode);
        submitFailed(getString(R.string.adq_network_fail));
    }

    private void submitFailed(String errorInfo) {
        // Reads the task still at submitIndex, so each failure path must call this method before
        // anything moves the index.
        DynamicTaskVO vo = submitList.get(submitIndex);
        // The row then shows the reason and offers delete.
        vo.setErrorInfo(errorInfo);
        failList.add(vo);
        submitIndex++;
        submitNext();
    }
}
