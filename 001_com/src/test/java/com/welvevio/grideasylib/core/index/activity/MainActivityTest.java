/*
 * Checks MainActivity's bottom tab grid, built with an explicit intent after ServerRule logs in.
 * For each of the four positions in order, the test compares the tab label with the expected
 * string, clicks the tab, and drains the main looper so the fragment transaction runs. It then
 * finds the fragment by a tag equal to the position. That fragment must be of the expected class
 * and visible, and the previous tab's must be hidden, so tab order, labels, fragment classes and
 * tags must all stay in step.
 */
package com.welvevio.grideasylib.core.index.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.collection.fragment.IndexFragment;
import com.welvevio.grideasylib.core.index.fragment.WorkFragment;
import com.welvevio.grideasylib.core.my.fragment.MyFragment;
import com.welvevio.grideasylib.core.task.fragment.TaskFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen, opened as LaunchActivity and LoginActivity open it for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    @Test
    public void fourTabsEachShowTheirFragment() throws Exception {
        server.login("13800000001", "123456");
        MainActivity main = open();
        GridView tabs = main.findViewById(R.id.gridView);
        // Parallel arrays indexed by tab position; the entries at position 1 are the Collect label
        // and IndexFragment.
        int[] names = {R.string.tab_work, R.string.tab_collect, R.string.tab_task, R.string.tab_my};
        Class<?>[] fragments = {WorkFragment.class, IndexFragment.class, TaskFragment.class, MyFragment.class};
        assertEquals(4, tabs.getCount());

        for (int i = 0; i < 4; i++) {
            assertEquals(main.getString(names[i]), ((TextView) tabs.getChildAt(i).findViewById(R.id.textview)).getText().toString());
            tabs.performItemClick(tabs.getChildAt(i), i, i);
            // Idling runs the pending fragment transaction; without it the tagged fragment may not
            // be added or shown yet.
            shadowOf(Looper.getMainLooper()).idle();
            // Tags are the position as a string, for example "2" for the task tab.
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            assertTrue(fragments[i].isInstance(shown));
            assertTrue(shown.isVisible());
            // Position 0 has no previous tab to check.
            if (i > 0) {
                assertFalse(main.getSupportFragmentManager().findFragmentByTag(String.valueOf(i - 1)).isVisible());
            }
        }
    }
}
