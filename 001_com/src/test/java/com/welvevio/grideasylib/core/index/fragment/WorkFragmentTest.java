/*
 * Checks the Work tab of MainActivity for a worker and for a leader: which application and
 * reminder tiles appear, the reminder counts, the scrolling bulletin, and which activity and
 * extras each tile's click starts. Setup logs in, grants the phone-state permission, builds
 * MainActivity, answers its permission request with allow(), and waits until the application grid
 * has children and a reminder shows 3. Tiles are found by their label through texts() and clicked
 * with performItemClick. The started intent is read from the shadow application, and React Native
 * targets are also built and their shown text checked by assertReactPage.
 */
package com.welvevio.grideasylib.core.index.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.ContactsActivity;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.index.activity.NoticeActivity;
import com.welvevio.grideasylib.core.multitask.activity.DynamicTaskPreViewActivity;
import com.welvevio.libs.AppConstant;
import com.welvevio.reactnativelibs.common.base.WelvevioReactActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Work tab (MainActivity's tab 0) shows the applications the user's authority allows,
 * the reminder counts and the scrolling bulletins, and each item opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by the leader test after it finishes the first activity, so these always refer to
     * the activity currently under test.
     */
    private MainActivity main;
    private GridView applications;
    private GridView reminders;

    /** A worker of the first grid (no approval, examine or report management authority). */
    @Before
    public void openWorkTab() throws Exception {
        server.login("13800000002", "123456");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        applications = (GridView) main.findViewById(R.id.applicationGridView);
        reminders = (GridView) main.findViewById(R.id.workGridView);
        // allow() must run before the wait. It discards started-for-result intents until it
        // reaches the permission request and then answers that request.
        allow();
        // Both grids load asynchronously, so the wait covers the application tiles and the
        // unread-bulletin count of 3.
        MainLooper.until(() -> applications.getChildCount() > 0 && texts(reminders, R.id.numberTextView).contains("3"), 10000);
    }

    @Test
    public void showsAuthorisedApplicationsRemindersAndBulletins() throws Exception {
        // The worker sees six application tiles. The counts in the last assertion line up position
        // by position with the three reminder names.
        assertEquals(Arrays.asList("考勤打卡", "公告", "任务统计", "快讯", "通讯录", "日报"), texts(applications, R.id.textView));
        assertEquals(Arrays.asList("我的审批", "本月考勤", "未读公告"), texts(reminders, R.id.nameTextView));
        assertEquals(Arrays.asList("0", "0", "3"), texts(reminders, R.id.numberTextView));

        // the bulletins start scrolling 3 s after they arrive
        TextSwitcher bulletin = (TextSwitcher) main.findViewById(R.id.contentTextView);
        MainLooper.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ((TextView) bulletin.getCurrentView()).length() > 0;
        }, 10000);
        assertEquals("五月网格员培训通知", ((TextView) bulletin.getCurrentView()).getText().toString());
    }

    @Test
    public void applicationsOpenTheirPages() {
        assertEquals(NoticeActivity.class.getName(), clickApplication("公告").getComponent().getClassName());

        Intent statistics = clickApplication("任务统计");
        assertEquals(DynamicTaskPreViewActivity.class.getName(), statistics.getComponent().getClassName());
        // The url extra is SERVER_RESOUCE_URL with the statistics page path and first=1 appended.
        assertEquals(AppConstant.SERVER_RESOUCE_URL + "/h5/statistics/statistics.html?first=1", statistics.getStringExtra("url"));

        // contacts first ask for the phone's contacts
        clickApplication("通讯录");
        // allow() returns the names the permission dialog asked for, so this checks that only
        // READ_CONTACTS was requested; after the grant, ContactsActivity is started.
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), allow());
        assertEquals(ContactsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Intent approvals = clickReminder("我的审批");
        assertEquals(AppConstant.SERVER_RESOUCE_URL + "/h5/activiti/userList.html?type=1", approvals.getStringExtra("url"));
        assertEquals(NoticeActivity.class.getName(), clickReminder("未读公告").getComponent().getClassName());
    }

    @Test
    public void reactPagesOpenInTheContainer() {
        // Each pair maps a tile label to the module name the React container must show.
        String[][] pages = {{"考勤打卡", "PunchCard"}, {"快讯", "NewsInfoList"}, {"日报", "WorkReport"}};
        for (String[] page : pages) {
            assertReactPage(clickApplication(page[0]), page[1]);
        }
        assertReactPage(clickReminder("本月考勤"), "AttendanceStatistics");
    }

    @Test
    public void leaderAlsoReviewsAndManagesReports() throws Exception {
        // The worker's activity is finished before the leader logs in and a new MainActivity is
        // built. The leader's grid then holds 9 tiles instead of 6.
        main.finish();
        server.login("13800000001", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        applications = (GridView) main.findViewById(R.id.applicationGridView);
        MainLooper.until(() -> applications.getChildCount() == 9, 10000);

        assertReactPage(clickApplication("审批"), "Review");
        assertReactPage(clickApplication("日报管理"), "WorkReportManage");
        // This tile starts no activity and only shows the R.string.expect toast.
        clickApplication("考核");
        assertEquals(main.getString(R.string.expect), ShadowToast.getTextOfLatestToast());
    }

    /** The user allows what the system's permission dialog, opened last by the app, asks for. */
    private List<String> allow() {
        Intent dialog;
        // If no permission request was started, getNextStartedActivityForResult eventually returns
        // null and reading .intent throws NullPointerException.
        do {
            dialog = shadowOf(main).getNextStartedActivityForResult().intent;
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.getAction()));
        String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // A new int[] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        return Arrays.asList(names);
    }

    private void assertReactPage(Intent intent, String modelName) {
        assertEquals(WelvevioReactActivity.class.getName(), intent.getComponent().getClassName());
        String shown = textOf(Robolectric.buildActivity(WelvevioReactActivity.class, intent).setup().get());
        // The shown text is passed as the assertion message, so a failure prints what the
        // container displayed.
        assertTrue(shown, shown.startsWith("GridRn") && shown.contains("modelName: " + modelName));
    }

    private Intent clickApplication(String name) {
        // A name that is not on the grid gives index -1 from indexOf.
        return click(applications, texts(applications, R.id.textView).indexOf(name));
    }

    private Intent clickReminder(String name) {
        return click(reminders, texts(reminders, R.id.nameTextView).indexOf(name));
    }

    private Intent click(GridView grid, int position) {
        // The position is passed as both the position and the row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(app).getNextStartedActivity();
    }

    private static String textOf(Activity page) {
        // Reads the first child of the page's content frame as a TextView; any other view there
        // throws ClassCastException.
        ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    private static List<String> texts(GridView grid, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
