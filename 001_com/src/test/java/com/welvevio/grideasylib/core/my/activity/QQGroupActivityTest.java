/*
 * Checks that the group list screen, opened from the My tab after a login, shows one row per entry
 * of the qqNames array and fills the last row with the last name and the last entry of the paired
 * qqs array. The screen is reached by the real row click, and the intent that click records is
 * used to build the activity.
 */
package com.welvevio.grideasylib.core.my.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.my.fragment.MyFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QQGroupActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The My tab's QQ row lists every group of the arrays, the last one too. */
    @Test
    public void listsEveryGroup() throws Exception {
        server.login("13800000001", "123456");
        MainActivity main = MyFragmentTest.openMyTab().get();
        main.findViewById(R.id.my_qq_layout).performClick();
        // Under Robolectric the click only records the intent, so it is passed to buildActivity,
        // which keeps any extras the row put on it.
        QQGroupActivity activity = Robolectric.buildActivity(QQGroupActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        ListView list = activity.findViewById(R.id.qqGroupListView);
        ListAdapter adapter = list.getAdapter();
        String[] names = activity.getResources().getStringArray(R.array.qqNames);
        String[] numbers = activity.getResources().getStringArray(R.array.qqs);
        // The adapter also counts header and footer views, so they are subtracted to get data
        // rows; for example, one header, five names and one footer give 7 - 1 - 1 = 5.
        assertEquals(names.length, adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Data positions start after the headers, so the last row is at headers + length - 1.
        View last = adapter.getView(list.getHeaderViewsCount() + names.length - 1, null, list);
        assertEquals(names[names.length - 1], ((TextView) last.findViewById(R.id.tv_qq_group)).getText().toString());
        // The name and number of the last row come from the same index of their two arrays.
        assertEquals(numbers[numbers.length - 1], ((TextView) last.findViewById(R.id.tv_qq)).getText().toString());
    }
}
