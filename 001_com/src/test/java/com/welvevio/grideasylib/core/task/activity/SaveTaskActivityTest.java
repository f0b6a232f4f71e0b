/*
 * Exercises the offline task screen. Tasks are written straight into the local DynamicTaskManager
 * store, the screen lists them, and its right button submits them all at once. Task 1 is accepted
 * by the server and leaves the store. Task 99 is refused and stays, showing the server's error
 * text in its row until the row's delete button removes it.
 */
package com.welvevio.grideasylib.core.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.Screens;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.db.manager.DynamicTaskManager;
import com.welvevio.grideasylib.db.vo.DynamicTaskVO;
import com.welvevio.libs.widget.dialog.BaseDialog;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Tasks saved offline: submitted in a batch, the submitted ones leave the phone. */
@RunWith(RobolectricTestRunner.class)
public class SaveTaskActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds a task for user 2 of the listed type, ending one day (86,400,000 ms) after now, with
     * the form content nested in taskBaseInfo.
     */
    private void save(int taskId, String content) {
        DynamicTaskVO task = new DynamicTaskVO();
        task.setTaskID(taskId);
        task.setUserId(2);
        task.setTaskType("门楼牌任务");
        task.setTaskStoreName("幸福小区人口采集");
        task.setTaskEndTime(System.currentTimeMillis() + 86400000L);
        task.setLongitude("116.404");
        task.setLatitude("39.915");
        task.setTaskSaveTime(1714600000000L);
        // formInfo holds JSON inside a JSON string, so the content is escaped twice: the stored
        // text reads {"formInfo":"[{\"formId\":1,\"content\":\"...\"}]"}.
        task.setTaskBaseInfo("{\"formInfo\":\"[{\\\"formId\\\":1,\\\"content\\\":\\\"" + content + "\\\"}]\"}");
        tasks().addTask(task);
    }

    private static DynamicTaskManager tasks() {
        return new DynamicTaskManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void submitAllSendsTheFormsAndKeepsTheRefusedOneUntilDeleted() throws Exception {
        server.login("13800000002", "123456");
        save(1, "张三");
        save(99, "李四");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveTaskActivity.class)
                .putExtra("taskTypeName", "门楼牌任务");
        SaveTaskActivity screen = Robolectric.buildActivity(SaveTaskActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.refreshListView);
        // The store is read asynchronously, so the loop waits until both saved tasks appear as
        // data rows.
        MainLooper.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2, 5000);

        screen.findViewById(R.id.adq_rightButton).performClick();
        MainLooper.until(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog && ShadowDialog.getLatestDialog().isShowing(), 5000);
        // The summary dialog reports 2 tasks submitted and 1 successful.
        assertTrue(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("共提交2条任务，成功1条"));

        // task 1 now waits for audit on the server, with the saved form; task 99 doesn't exist there
        assertEquals(2, ServerRule.call("/collection/task/getMyUserTaskNum/1.do", null)
                .getJSONObject("result").getInt("preAuditTaskNum"));
        // The accepted task is removed from the store asynchronously, so the loop waits until one
        // task is left.
        MainLooper.until(() -> tasks().queryAllTask("门楼牌任务").size() == 1, 5000);
        List<DynamicTaskVO> left = tasks().queryAllTask("门楼牌任务");
        assertEquals(99, left.get(0).getTaskID());
        assertEquals("任务不存在", left.get(0).getErrorInfo());
        // Laying out the list creates the row views whose text is read next.
        Screens.layout(list);
        assertTrue(Screens.text(list).contains("任务不存在"));

        // The first child after the headers is task 99's row, the only one left.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.deleteButton).performClick();
        MainLooper.until(() -> tasks().queryAllTask("门楼牌任务").isEmpty(), 5000);
    }
}
