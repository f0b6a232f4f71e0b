/*
 * Logs in as an account with one cancelled task on the test server and checks that the suspended
 * list shows it with its name and scene type.
 */
package com.welvevio.grideasylib.core.task.activity;

import static org.junit.Assert.assertTrue;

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

/** My suspended (cancelled) tasks. */
@RunWith(RobolectricTestRunner.class)
public class SuspendedActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void listsMyCancelledTasks() throws Exception {
        server.login("13800000002", "123456");
        SuspendedActivity screen = Robolectric.buildActivity(SuspendedActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.refreshListView);
        // The list fills asynchronously, so the loop waits until exactly one data row remains
        // after headers and footers.
        MainLooper.until(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1, 5000);
        // Layout creates the row views that Screens.text collects the text from.
        Screens.layout(list);
        String shown = Screens.text(list);
        assertTrue(shown, shown.contains("光明路门牌地址核对") && shown.contains("场景类型：地址采集"));
    }
}
