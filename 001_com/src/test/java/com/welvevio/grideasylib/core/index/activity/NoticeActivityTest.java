/*
 * Drives the notice list and notice detail screens under Robolectric against the server that
 * ServerRule provides, logging in before each test. Most tests call open(), which routes through
 * ARouter, builds NoticeActivity from the intent that was started and waits in MainLooper.until
 * for the adapter to hold rows; rows() and text() then read the adapter's titles and the tab
 * labels. Bulletins are added directly to server.server().data() before open() or before a
 * refresh, so each expected count is the seeded data plus what the test adds. The detail checks go
 * through assertDetail, which builds NoticeDetailActivity from the captured intent and waits for
 * its content.
 */
package com.welvevio.grideasylib.core.index.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvevio.bulletin.BulletinListVo;
import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The notice list (/caiji/notice, opened from the Work tab) with its unread and read
 * tabs, paging and pull to refresh; the notice detail (/caiji/noticeDetail) opened from the list,
 * the Work tab's scrolling bulletins and the Collect tab's carousel.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can drive the lifecycle (pause, stop, restart, start, resume) to mimic coming
     * back from the detail screen; it is null until open() runs.
     */
    private ActivityController<NoticeActivity> controller;
    private NoticeActivity notice;
    private ListView list;

    /** The grid leader; bulletin 1 is read already. */
    @Before
    public void logIn() throws Exception {
        server.login("13800000001", "123456");
    }

    @Test
    public void unreadAndReadTabs() throws Exception {
        open();
        // The seeded data gives two unread rows, and the tab label shows that count.
        assertEquals("未读（2）", text(notice, R.id.unreadNoticeTextView));
        assertEquals(Arrays.asList("五月网格员培训通知", "人口信息核查工作启动"), rows());

        // The read tab loads its rows asynchronously, so the test polls until exactly one row is
        // present before comparing titles.
        notice.findViewById(R.id.readNoticeTextView).performClick();
        MainLooper.until(() -> rows().size() == 1, 10000);
        assertEquals(Arrays.asList("幸福街道网格化管理平台上线"), rows());
    }

    @Test
    public void pagesOfTenAndPullToRefresh() throws Exception {
        // This array is the server's live data, so bulletins added here appear in its later
        // responses.
        JsonArray bulletins = server.server().data().getAsJsonArray("bulletins");
        // Ids 10 to 20 add 11 unread bulletins; with the 2 seeded ones that makes 13, of which the
        // first page holds 10.
        for (int id = 10; id < 21; id++) {
            bulletins.add(bulletin(id));
        }
        open();
        assertEquals("未读（13）", text(notice, R.id.unreadNoticeTextView));
        assertEquals(10, rows().size());

        // One more bulletin makes 14 unread. The page is still 10 rows after the pull, so a
        // refresh replaces the list instead of appending to it.
        bulletins.add(bulletin(21));
        pullDown();
        MainLooper.until(() -> "未读（14）".equals(text(notice, R.id.unreadNoticeTextView)), 10000);
        assertEquals(10, rows().size());

        // Selecting the second-to-last row and laying out again triggers loading of the next page,
        // which brings the remaining 4 rows (10 + 4 = 14).
        list.setSelection(list.getCount() - 2);
        list.requestLayout();
        MainLooper.until(() -> rows().size() == 14, 10000);
    }

    @Test
    public void detailFromTheListMarksTheNoticeRead() throws Exception {
        open();
        // Position 1 is the second row, and the detail it opens is bulletin 3.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertDetail(shadowOf(app).getNextStartedActivity(), 3, "5月10日上午9点在街道会议室举行网格员业务培训，请准时参加。");

        // The lifecycle round trip stands for returning from the detail. The list reloads, and the
        // notice that was opened has left the unread tab (2 becomes 1).
        controller.pause().stop().restart().start().resume();
        MainLooper.until(() -> "未读（1）".equals(text(notice, R.id.unreadNoticeTextView)), 10000);
        assertEquals(Arrays.asList("人口信息核查工作启动"), rows());
    }

    @Test
    public void comingBackFromADetailAfterPagingShowsAFreshFirstPage() throws Exception {
        JsonArray bulletins = server.server().data().getAsJsonArray("bulletins");
        // Ids 10 to 19 add 10 bulletins, giving 12 unread: a first page of 10, then a second page
        // of 2.
        for (int id = 10; id < 20; id++) {
            bulletins.add(bulletin(id));
        }
        open();
        list.setSelection(list.getCount() - 2);
        list.requestLayout();
        MainLooper.until(() -> rows().size() == 12, 10000);

        // The first title is kept so the test can check afterwards that it has gone from the
        // unread list.
        String read = rows().get(0);
        list.performItemClick(list.getChildAt(0), 1, 1);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waiting for the detail's content lets its load finish before the list is resumed.
        MainLooper.until(() -> text(detail, R.id.contentTextView).length() > 0, 10000);

        controller.pause().stop().restart().start().resume();
        // 12 unread minus the one read gives 11. The list is back to a single page of 10, without
        // the second page loaded earlier.
        MainLooper.until(() -> "未读（11）".equals(text(notice, R.id.unreadNoticeTextView)), 10000);
        assertEquals(10, rows().size());
        assertFalse(rows().contains(read));
    }

    @Test
    public void detailFromTheScrollingBulletinAndTheCarousel() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextSwitcher bulletin = (TextSwitcher) main.findViewById(R.id.contentTextView);
        // The bulletin switcher stays empty until its delayed start. Each poll advances the main
        // looper by 1 s so that the delay can pass.
        MainLooper.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ((TextView) bulletin.getCurrentView()).length() > 0;
        }, 10000);
        bulletin.getCurrentView().performClick();
        assertDetail(shadowOf(app).getNextStartedActivity(), 3, "5月10日上午9点在街道会议室举行网格员业务培训，请准时参加。");

        GridView tabs = (GridView) main.findViewById(R.id.gridView);
        // Tab item 1 switches MainActivity to the screen with the carousel. Its viewPager only
        // exists once that view is created, hence the null check before reading children.
        tabs.performItemClick(tabs.getChildAt(1), 1, 1);
        MainLooper.until(() -> main.findViewById(R.id.viewPager) != null
                && ((ViewPager) main.findViewById(R.id.viewPager)).getChildCount() > 0, 10000);
        ((ViewPager) main.findViewById(R.id.viewPager)).getChildAt(0).performClick();
        assertDetail(shadowOf(app).getNextStartedActivity(), 2, "即日起开展辖区实有人口信息核查，请各网格按计划完成采集。");
    }

    /** Opens the notice list as the Work tab does and waits for its first page. */
    private void open() throws InterruptedException {
        // Navigating records a started activity on the shadow application. Building NoticeActivity
        // from that intent keeps any extras the route added.
        ARouter.getInstance().build("/caiji/notice").navigation();
        controller = Robolectric.buildActivity(NoticeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        notice = controller.get();
        list = (ListView) notice.findViewById(R.id.refreshListView);
        MainLooper.until(() -> !rows().isEmpty(), 10000);
    }

    private void assertDetail(Intent intent, int bulletinId, String content) throws InterruptedException {
        // getIntExtra defaults to 0, so a missing bulletinId fails the id comparison rather than
        // throwing.
        assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(bulletinId, intent.getIntExtra("bulletinId", 0));
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        MainLooper.until(() -> content.equals(text(detail, R.id.contentTextView)), 10000);
    }

    private void pullDown() {
        // A synthetic 400-pixel downward drag (y goes from 10 to 410 over 20 ms) that the list
        // treats as a pull to refresh.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 410, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 410, 0));
    }

    /**
     * Builds a bulletin in the server's JSON shape, with a title and content derived from the id,
     * for example id 12 gives title 通知12.
     */
    private static JsonObject bulletin(int id) {
        JsonObject bulletin = new JsonObject();
        bulletin.addProperty("bulletinId", id);
        bulletin.addProperty("bulletinTitle", "通知" + id);
        bulletin.addProperty("content", "内容" + id);
        return bulletin;
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Null adapter items are skipped. Every other item is cast to BulletinListVo, so an item
        // of any other type would throw ClassCastException.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row != null) {
                rows.add(((BulletinListVo) row).getBulletinTitle());
            }
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        // Throws NullPointerException if the id is missing from the activity's layout, and
        // ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
