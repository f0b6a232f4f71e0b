/*
 * Tests the task-type screen against the ServerRule fake server, with a user logged in. Each test
 * first stores a draft on the phone through a DynamicTaskManager or EverydayTaskManager. It then
 * opens the screen with the four extras and polls the main looper until the list rows, flattened
 * by counts into title and count pairs, match the expected text. Finally it clicks the first data
 * row and checks the screen that is started. The counts shown mix the phone's saved drafts with
 * the numbers the fake server returns for the login.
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
import com.welvevio.grideasylib.core.task.vo.TaskChildVO;
import com.welvevio.grideasylib.db.manager.DynamicTaskManager;
import com.welvevio.grideasylib.db.manager.EverydayTaskManager;
import com.welvevio.grideasylib.db.vo.DynamicTaskVO;
import com.welvevio.grideasylib.db.vo.EverydayTaskVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Task types of a category with the server's and the phone's counts, and the saved drafts. */
@RunWith(RobolectricTestRunner.class)
public class TaskTypeActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Builds the activity through Robolectric's full create, start and resume. The extra keys are
     * the ones TaskFragmentTest checks the task tab sends, so this open matches a real tap.
     */
    private TaskTypeActivity open(int taskType, int dataType, int sceneType, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskTypeActivity.class)
                .putExtra("taskType", taskType).putExtra("dataType", dataType)
                .putExtra("sceneType", sceneType).putExtra("title", title);
        return Robolectric.buildActivity(TaskTypeActivity.class, intent).setup().get();
    }

    private static String counts(ListView rows) {
        StringBuilder counts = new StringBuilder();
        // Skips header and footer views so that only adapter items are read. For example, with one
        // header, no footer and four rows, getCount is 5 and i runs from 1 to 4.
        for (int i = rows.getHeaderViewsCount(); i < rows.getCount() - rows.getFooterViewsCount(); i++) {
            // Every adapter item is assumed to be a TaskChildVO. Any other item type fails here
            // with a ClassCastException.
            TaskChildVO row = (TaskChildVO) rows.getItemAtPosition(i);
            counts.append(row.getTitle()).append(' ').append(row.getNumber()).append(' ');
        }
        // Trim drops the space appended after the last number, so the string can be compared
        // exactly. An empty list gives "".
        return counts.toString().trim();
    }

    @Test
    public void specialTaskCountsComeFromServerAndPhone() throws Exception {
        // Counts come from the server for the logged-in user. The saved count of 1 expected below
        // relies on the draft with user id 2 being counted for this login.
        server.login("13800000002", "123456");
        DynamicTaskVO saved = new DynamicTaskVO();
        saved.setTaskID(1);
        saved.setUserId(2);
        // The task type is the same text as the title passed to open below.
        saved.setTaskType("门楼牌任务");
        new DynamicTaskManager(RuntimeEnvironment.getApplication()).addTask(saved);

        TaskTypeActivity screen = open(1, 0, 1, "门楼牌任务");
        ListView rows = screen.findViewById(R.id.refreshListView);
        // Polls for up to 5000 ms. Only "已保存任务 1" comes from the draft stored above; the other
        // counts are those the fake server returns.
        MainLooper.until(() -> counts(rows).equals("已保存任务 1 已提交任务 2 已挂起任务 0 全部任务 2"), 5000);

        // List positions include header views. The test expects this row to start SaveTaskActivity
        // and carry the title over as taskTypeName.
        rows.performItemClick(null, 1, 0);
        assertEquals("门楼牌任务", Screens.started(SaveTaskActivity.class).getStringExtra("taskTypeName"));
    }

    @Test
    public void savedLegalPersonDraftsAreListed() throws Exception {
        server.login("13800000002", "123456");
        EverydayTaskVO draft = new EverydayTaskVO();
        draft.setTaskKey("2_202_0");
        draft.setUserId(2);
        draft.setId(202);
        draft.setDataType(3);
        // A JSON array of title/value pairs. The assertion below expects the first value as a
        // heading, then one "title：value" line per pair, joined with a full-width colon.
        draft.setDisplayInfo("[{\"title\":\"企业名称\",\"value\":\"幸福科技有限公司\"},{\"title\":\"法定代表人\",\"value\":\"孙明\"}]");
        new EverydayTaskManager(RuntimeEnvironment.getApplication()).addTask(draft);

        TaskTypeActivity screen = open(2, 3, 2, "法人信息采集");
        ListView rows = screen.findViewById(R.id.refreshListView);
        // This category shows different rows from the special one: saved, new and cancelled.
        MainLooper.until(() -> counts(rows).equals("已保存任务 1 新增任务 2 注销任务 0"), 5000);

        rows.performItemClick(null, 1, 0);
        EverydaySaveTaskActivity drafts = Screens.open(EverydaySaveTaskActivity.class);
        ListView list = drafts.findViewById(R.id.refreshListView);
        // A ListView creates its row views only during layout, so it is laid out before its text
        // is read.
        Screens.layout(list);
        String shown = Screens.text(list);
        assertTrue(shown, shown.contains("幸福科技有限公司\n企业名称：幸福科技有限公司\n法定代表人：孙明"));
    }
}
