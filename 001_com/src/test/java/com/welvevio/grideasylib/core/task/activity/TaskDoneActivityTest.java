/*
 * Opens the submitted-tasks screen with the title and taskType extras that the task type list
 * passes. It checks two accounts: one with three submitted tasks, which are listed under that
 * title, and one with none, which gets the no-content layout.
 */
package com.welvevio.grideasylib.core.task.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.Screens;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My submitted tasks (taskType 5), as the task type list opens them. */
@RunWith(RobolectricTestRunner.class)
public class TaskDoneActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private TaskDoneActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDoneActivity.class)
                .putExtra("title", "待审核任务").putExtra("taskType", 5);
        return Robolectric.buildActivity(TaskDoneActivity.class, intent).setup().get();
    }

    @Test
    public void listsMySubmittedTasks() throws Exception {
        server.login("13800000002", "123456");
        TaskDoneActivity screen = open();
        // The list view is polled for because it may not exist right after setup.
        MainLooper.until(() -> screen.findViewById(R.id.task_lorder_village_listview) != null, 5000);
        ListView list = screen.findViewById(R.id.task_lorder_village_listview);
        // This account has 3 submitted tasks, counted once the request answers.
        MainLooper.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3, 5000);
        Screens.layout(list);
        // The whole content view is read so that the title text is checked along with the rows.
        String shown = Screens.text(screen.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("待审核任务") && shown.contains("社区服务满意度问卷"));
    }

    @Test
    public void noTasksShowNoContent() throws Exception {
        server.login("13800000003", "123456");
        TaskDoneActivity screen = open();
        // This wait is the test's only check: the no-content layout must exist and be shown.
        MainLooper.until(() -> screen.findViewById(R.id.noContentLayout) != null
                && screen.findViewById(R.id.noContentLayout).isShown(), 5000);
    }
}
