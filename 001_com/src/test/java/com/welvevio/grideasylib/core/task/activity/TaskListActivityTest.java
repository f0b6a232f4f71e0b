/*
 * Opens TaskListActivity for data type 3 with a status and a title, after adding tasks through the
 * server's submit endpoint. Rows are counted as the list count minus headers and footers. One test
 * submits more than a page of tasks and scrolls to the end so the next page loads. The other
 * submits a task with no fields and expects exactly one row with an empty title.
 */
package com.welvevio.grideasylib.core.task.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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

/** My legal-person tasks of one status, page by page. */
@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private ListView open(int status, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class)
                .putExtra("title", title).putExtra("dataType", 3).putExtra("status", status);
        return Robolectric.buildActivity(TaskListActivity.class, intent).setup().get().findViewById(R.id.refreshListView);
    }

    private static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void reachingTheEndLoadsTheNextPage() throws Exception {
        server.login("13800000002", "123456");
        // Eleven submissions plus the two tasks already there make 13, more than the first page of
        // 10.
        for (int k = 1; k <= 11; k++) {
            ServerRule.call("/collection/caiji/submitTask/3/0.do", "{\"parentId\":201,\"moduleType\":2,\"type\":6,"
                    + "\"listFields\":[{\"title\":\"企业名称\",\"value\":\"企业" + k + "\"}]}");
        }
        ListView list = open(0, "新增任务");
        // The first page shows 10 rows.
        MainLooper.until(() -> rows(list) == 10, 5000);
        Screens.layout(list, 200);
        // the last row; the footer below it can't be selected
        list.setSelection(list.getCount() - 2);
        // Laying out again after the selection brings the end of the list on screen.
        Screens.layout(list, 200);
        // 201, 202 and the 11 new ones
        MainLooper.until(() -> rows(list) == 13, 5000);
    }

    @Test
    public void aTaskWithoutFieldsShowsAnEmptyRow() throws Exception {
        server.login("13800000002", "123456");
        // An empty listFields leaves this task with nothing to show as its title.
        ServerRule.call("/collection/caiji/submitTask/3/0.do", "{\"parentId\":201,\"moduleType\":2,\"type\":6,\"listFields\":[]}");
        ListView list = open(0, "新增任务");
        // The two existing tasks plus the new one make 3 rows.
        MainLooper.until(() -> rows(list) == 3, 5000);
        Screens.layout(list);
        int untitled = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.taskTitleTextView);
            // Counts only rows whose title view exists and holds no text; children without that
            // view are skipped.
            untitled += title != null && title.length() == 0 ? 1 : 0;
        }
        assertEquals(1, untitled);
    }
}
