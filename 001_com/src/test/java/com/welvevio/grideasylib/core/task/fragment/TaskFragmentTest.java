/*
 * Drives the Task tab of MainActivity with a logged-in user. Tapping grid position 2 shows the
 * tab, then the test waits until its expandable list exists and lays it out so both group and
 * child titles can be read. Clicks then use flat list positions, where groups and their expanded
 * children are counted in one sequence. One child starts TaskTypeActivity with the category's
 * extras; a later one only shows a toast.
 */
package com.welvevio.grideasylib.core.task.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.Screens;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.task.activity.TaskTypeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The Task tab: special and daily categories, each opening its task types. */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void categoryOpensItsTaskTypes() throws Exception {
        server.login("13800000002", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
        // The list is null until the tab's view is attached, so the test polls for up to 5 s
        // instead of reading it at once.
        MainLooper.until(() -> main.findViewById(R.id.expandableListView) != null, 5000);
        ExpandableListView categories = main.findViewById(R.id.expandableListView);
        Screens.layout(categories);
        String shown = Screens.text(categories);
        assertTrue(shown, shown.contains("专项任务") && shown.contains("门楼牌任务") && shown.contains("日常任务")
                && shown.contains("法人信息采集"));

        // flat positions: group 0, its 3 children, group 1, then 城市部件采集, 法人信息采集, ...
        categories.performItemClick(null, 6, 0);
        Intent types = Screens.started(TaskTypeActivity.class);
        // These four extras match what TaskTypeActivityTest.open supplies for the same category.
        assertEquals(2, types.getIntExtra("taskType", 0));
        assertEquals(3, types.getIntExtra("dataType", 0));
        assertEquals(2, types.getIntExtra("sceneType", 0));
        assertEquals("法人信息采集", types.getStringExtra("title"));

        // Position 8 is a child with no screen behind it, so no activity is started and a toast
        // appears instead.
        categories.performItemClick(null, 8, 0);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
