/*
 * Shows a fixed menu of task groups for buildings (taskType 1) or legal persons (taskType 2), each
 * row with an icon, a count and an arrow. initData fills dataList from resource arrays once, in
 * onCreate. Every onStart then reads the locally saved task count from the database and asks the
 * server for the other counts. updateTaskNumber or updateEverydayTaskNumber maps the server's
 * reply onto the rows by position. Tapping a row opens the matching screen, chosen by comparing
 * the row's title with string resources.
 */
package com.welvevio.grideasylib.core.task.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.collection.TaskNum;
import com.welvevio.collection.UserTaskNum;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.task.vo.TaskChildVO;
import com.welvevio.grideasylib.db.manager.DynamicTaskManager;
import com.welvevio.grideasylib.db.manager.EverydayTaskManager;
import com.welvevio.libs.adapter.common.BaseAdapterHelper;
import com.welvevio.libs.adapter.common.QuickAdapter;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.grideasylib.widget.refreshlistview.RefreshListView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 任务类型
 *
 */
@Route(path = "/caiji/taskType")
public class TaskTypeActivity extends BaseRequestActivity {
    /**
     * taskType selects the resource arrays, the database manager, the count request and the row
     * routing. 1 and 2 are the only values these branches handle.
     */
    @Autowired
    int taskType;
    @Autowired
    int dataType;
    @Autowired
    String title;

    /**
     * sceneType is read only in the building count request path.
     */
    @Autowired
    int sceneType;

    private RefreshListView refreshListView;
    private QuickAdapter<TaskChildVO> listAdapter;
    private List<TaskChildVO> dataList = new ArrayList<TaskChildVO>();

    /**
     * 建筑物数据库管理类
     */
    private DynamicTaskManager dynamicTaskManager;

    /**
     * 每日任务数据库管理类
     */
    private EverydayTaskManager everydayTaskManager;

    /**
     * 保存任务个数
     */
    private int taskCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_type_activity);
        // Injection runs before initData and setupViews, both of which read taskType and title.
        ARouter.getInstance().inject(this);
        initData();
        setupViews();
        setupListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These run each time the screen becomes visible, so counts changed in the screens opened
        // from here are shown fresh. The database read comes first because both update methods put
        // taskCount in the first row.
        requestDB();
        requestTaskNum();
    }

    private void initData() {

        int length = 0;
        String[] taskTitleArrays = null;
        TypedArray imageResIdArrays = null;

        switch (taskType) {
            /**
             * 建筑物
             */
            case 1:
                // Titles and icons come from parallel resource arrays, matched by index.
                taskTitleArrays = mContext.getResources().getStringArray(R.array.buildingTaskGroupList);
                imageResIdArrays = mContext.getResources().obtainTypedArray(R.array.buildingImageGroupList);
                break;

            /**
             * 法人
             */
            case 2:
                taskTitleArrays = mContext.getResources().getStringArray(R.array.legalTaskGroupList);
                imageResIdArrays = mContext.getResources().obtainTypedArray(R.array.legalImageGroupList);
                break;
            default:
                break;
        }

        length = taskTitleArrays.length;
        for (int i = 0; i < length; i++) {
            TaskChildVO vo = new TaskChildVO();
            vo.setPictureId(imageResIdArrays.getResourceId(i, 0));
            vo.setTitle(taskTitleArrays[i]);
            // The last building row gets no arrow, unlike every other row.
            if (i == (length - 1) && taskType == 1) {
                vo.setShow(false);
            } else {
                vo.setShow(true);
            }
            //过滤资质编辑任务
            if (title.equals(getString(R.string.legalersonTask)) && i == 1) {
                // For the legalersonTask title, index 1 is dropped, so that list is one row
                // shorter. updateEverydayTaskNumber then uses a three-number array to match.
                continue;
            }
            dataList.add(vo);
        }
        // The TypedArray is recycled after all resource ids have been read.
        imageResIdArrays.recycle();

    }

    /**
     * 请求用户任务条数
     */
    private void requestTaskNum() {
        String url = "";
        // taskType is passed as the last sendRequest argument, and onResponseResult chooses the
        // parser by requestCode 1 or 2 to match.
        if (taskType == 1) {
            // For example, sceneType 4 gives /collection/task/getMyUserTaskNum/4.do. The legal
            // branch puts dataType in the path instead.
            url = CommonUtils.getRequestAddressUrl(String.format("/collection/task/getMyUserTaskNum/%1$s.do", sceneType));
            sendRequest(0, url, null, true, taskType);
        } else if (taskType == 2) {
            url = CommonUtils.getRequestAddressUrl(String.format("/collection/caiji/taskNum/%1$s.do", dataType));
            sendRequest(0, url, null, true, taskType);
        }
    }

    /**
     * 从数据库读取保存任务个数
     */
    private void requestDB() {

        if (taskType == 1) {
            // A new manager is made on every call. Buildings count saved tasks by title, and legal
            // persons count them by dataType.
            dynamicTaskManager = new DynamicTaskManager(mContext);
            taskCount = dynamicTaskManager.taskCount(title);
        } else if (taskType == 2) {
            everydayTaskManager = new EverydayTaskManager(mContext);
            taskCount = everydayTaskManager.taskCount(dataType);
        }
        Logger.d("taskCount=%d", taskCount);
    }

    private void setupViews() {
        setTitleText(title);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);

        refreshListView = (RefreshListView) findViewById(R.id.refreshListView);
        listAdapter = new QuickAdapter<TaskChildVO>(mContext, R.layout.task_list_child_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper baseAdapterHelper, TaskChildVO item) {
                baseAdapterHelper.setText(R.id.titileTextView, item.getTitle());
                baseAdapterHelper.setImageResource(R.id.iconImageView, item.getPictureId());
                baseAdapterHelper.setText(R.id.numberTextView, String.valueOf(item.getNumber()));
                if (item.isShow()) {
                    baseAdapterHelper.getView(R.id.arrowImageView).setVisibility(View.VISIBLE);
                } else {
                    baseAdapterHelper.getView(R.id.arrowImageView).setVisibility(View.INVISIBLE);
                }
            }
        };
        refreshListView.setAdapter(listAdapter);
    }

    private void setupListeners() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapped positions run one ahead of dataList indices, so position 1 reads dataList
                // index 0.
                String str = dataList.get(position - 1).getTitle();

                switch (taskType) {
                    case 1:
                        // Rows are told apart by their title text, so the strings compared here
                        // must match those in the title arrays.
                        if (str.equals(getString(R.string.saveBuildingTask))) {
                            ARouter.getInstance().build("/caiji/taskSubmit")
                                    .withString("taskTypeName",title)
                                    .navigation();

                        }
                        else if (str.equals(getString(R.string.submitBuildingTask))) {
                            // The submitBuildingTask row opens the done-task screen with taskType
                            // 5 and a fixed title.
                            ARouter.getInstance().build("/caiji/taskDone")
                                    .withString("title",mContext.getString(R.string.wait_useful_task))
                                    .withInt("taskType",5)
                                    .navigation();
                         //已挂起
                        } else if (str.equals(getString(R.string.suspendedBuildingTask))) {
                            // Opens SuspendedActivity's route with no extras.
                            ARouter.getInstance().build("/caiji/taskSuspended")
                                    .navigation();

                        } else if (str.equals(getString(R.string.totalTask))) {
                            //暂无效验详情

                        }
                        break;
                    case 2:
                        if (str.equals(getString(R.string.saveLegalTask))) {
                            ARouter.getInstance().build("/caiji/taskEverydaySave")
                                    .withInt("dataType",dataType)
                                    .navigation();

                        } else if (str.equals(getString(R.string.returnLegalTask))) {
                            // The three task-list rows share one route and differ only in status:
                            // returnLegalTask sends 1, addLegalTask sends 0 and destoryLegalTask
                            // sends 2. Each passes its own row title as the screen title.
                            ARouter.getInstance().build("/caiji/taskList")
                                    .withString("title",str)
                                    .withInt("dataType",dataType)
                                    .withInt("status",1)
                                    .navigation();
                        } else if (str.equals(getString(R.string.addLegalTask))) {
                            ARouter.getInstance().build("/caiji/taskList")
                                    .withString("title",str)
                                    .withInt("dataType",dataType)
                                    .withInt("status",0)
                                    .navigation();

                        } else if (str.equals(getString(R.string.destoryLegalTask))) {
                            ARouter.getInstance().build("/caiji/taskList")
                                    .withString("title",str)
                                    .withInt("dataType",dataType)
                                    .withInt("status",2)
                                    .navigation();
                        }
                        break;
                    default:
                        break;
                }
            }

        });
    }

    private void updateTaskNumber(UserTaskNum userTaskNum) {
        if (userTaskNum != null) {
            int[] numArrays;
            int inVAlidNum;
            // The pre-audit, audit-valid and audit-invalid counts are summed into one number, e.g.
            // 2 + 3 + 1 shows 6.
            inVAlidNum = userTaskNum.getPreAuditTaskNum() + userTaskNum.getAuditValidTaskNum() + userTaskNum.getAuditInvalidTaskNum();

            // Row order is the local saved count, that sum, the cancelled count, then the total
            // count. Each dataList row takes the number at its own index.
            numArrays = new int[]{taskCount, inVAlidNum, userTaskNum.getCancelTaskTaskNum(), userTaskNum.getTaskTotalNum()};
            int length = dataList.size();
            for (int i = 0; i < length; i++) {
                dataList.get(i).setNumber(numArrays[i]);
            }

            listAdapter.replaceAll(dataList);
        }
    }

    private void updateEverydayTaskNumber(TaskNum taskNum) {
        if (taskNum != null) {
            int[] numArrays = null;

            // With the legalersonTask title, initData dropped index 1, so only three numbers are
            // given: saved, new and cancelled.
            if (title.equals(getString(R.string.legalersonTask))) {
                numArrays = new int[]{taskCount, taskNum.getNewNum(), taskNum.getCancelNum()};

                int length = dataList.size();
                for (int i = 0; i < length; i++) {
                    dataList.get(i).setNumber(numArrays[i]);
                }
            } else {
                // Otherwise all four rows exist and the edit count goes second.
                numArrays = new int[]{taskCount, taskNum.getEditNum(), taskNum.getNewNum(), taskNum.getCancelNum()};
                int length = dataList.size();
                for (int i = 0; i < length; i++) {
                    dataList.get(i).setNumber(numArrays[i]);
                }
            }

            // Pushing the list to the adapter again redraws the counts.
            listAdapter.replaceAll(dataList);
        }
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        super.onResponseResult(jsonObject, requestCode);
        String msg = HandleNetwrokResultUtils.getResult(jsonObject);
        // An empty result string leaves the counts as they were.
        if (!StringUtils.isEmpty(msg)) {
            switch (requestCode) {
                case 1:
                    UserTaskNum userTaskNum = GsonTools.getObject(msg, UserTaskNum.class);
                    updateTaskNumber(userTaskNum);
                    break;
                case 2:
                    TaskNum taskNum = GsonTools.getObject(msg, TaskNum.class);
                    updateEverydayTaskNumber(taskNum);
                    break;
            }
        }
    }

}
