package com.welvevio.grideasylib.widget.refreshlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged lists (notices, tasks, contacts): pulling down refreshes page 1, reaching the end
 * asks for the next page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefreshListViewTest {

    private RefreshListView listView;
    private int refreshes;
    private int loadMores;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new RefreshListView(activity, null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            rows.add("row " + i);
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMoreData() {
                loadMores++;
            }
        });
        activity.setContentView(listView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullingDownPastTheHeaderRefreshesOnce() {
        listView.setPullToRefreshEnable(true);

        pull(40);
        assertEquals(0, refreshes);

        pull(400);
        pull(400);
        assertEquals(1, refreshes);

        listView.onRefreshFinish();
        pull(400);
        assertEquals(2, refreshes);
    }

    @Test
    public void reachingTheEndLoadsMoreOnceUntilFinished() {
        listView.setLoadingMoreEnable(true);
        assertEquals(0, loadMores);

        scrollToEnd();
        scrollToEnd();
        assertEquals(1, loadMores);

        listView.onRefreshFinish();
        scrollToEnd();
        assertEquals(2, loadMores);
    }

    private void pull(float distance) {
        listView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        listView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
        listView.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
    }

    private void scrollToEnd() {
        listView.setSelection(listView.getCount() - 2);
        listView.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
