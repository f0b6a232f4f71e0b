/*
 * Tests BanInfoActivity, the list screen used for each level of a grid's collection tree. It is
 * opened with the extras the grid list passes, and rows are read back from its RecyclerView. Each
 * test logs in a seeded user and waits through MainLooper for the adapter to hold an expected
 * count. It then acts on a row: opening the next level, paging, searching, deleting, or starting
 * the React task form. After a click, Screens.open builds the started activity into screen. All
 * row counts and texts come from the server's seeded data.
 */
package com.welvevio.grideasylib.core.collection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.Screens;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.reactnativelibs.common.base.WelvevioReactActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The collection tree of a grid: levels, paging, search, delete, visit and add. */
@RunWith(RobolectricTestRunner.class)
public class BanInfoActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * This always holds the most recently opened level, and it is replaced after each click that
     * starts a new one.
     */
    private BanInfoActivity screen;

    /** The first level of a grid, as the grid list opens it. */
    private void openGrid(int moduleType, int gridId) throws Exception {
        server.login("13800000002", "123456");
        // moduleType picks the kind of tree and id the grid whose first level is listed;
        // cityPartsTitle is passed as the grid list passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BanInfoActivity.class)
                .putExtra("cityPartsTitle", "实有楼栋信息")
                .putExtra("moduleType", moduleType)
                .putExtra("id", gridId);
        screen = Robolectric.buildActivity(BanInfoActivity.class, intent).setup().get();
    }

    private RecyclerView list() {
        return screen.findViewById(R.id.y_recyclerView);
    }

    private void waitRows(int count) throws InterruptedException {
        // This requires an exact count within 5 s, so a list that overshoots the count times out
        // as well.
        MainLooper.until(() -> list().getAdapter().getItemCount() == count, 5000);
    }

    private String rowText(int position) {
        // Screens.row lays the list out on a 480 by 800 area first, because the paused looper
        // draws nothing by itself.
        return Screens.text(Screens.row(list(), position));
    }

    @Test
    public void itemOpensTheNextLevel() throws Exception {
        openGrid(1, 1);
        waitRows(2);
        assertTrue(rowText(0).contains("幸福小区1号楼"));
        Screens.row(list(), 0).findViewById(R.id.item_content).performClick();

        screen = Screens.open(BanInfoActivity.class);
        assertEquals("门牌信息", Screens.text(screen.findViewById(R.id.tv_title)).trim());
        waitRows(1);
        assertTrue(rowText(0).contains("幸福路1号-1"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        server.login("13800000003", "123456");
        // User 3 submits eleven records under parent 2, module 3, before the screen opens, so the
        // grid has more rows than one page holds.
        for (int k = 1; k <= 11; k++) {
            ServerRule.call("/collection/caiji/submitTask/5/0.do", "{\"parentId\":2,\"moduleType\":3,\"type\":1,"
                    + "\"listFields\":[{\"title\":\"房屋地址\",\"value\":\"光明路" + k + "号\"}]}");
        }
        openGrid(3, 2);
        // The first page shows 10 rows. Scrolling must fetch a second page that brings the total
        // to 12.
        waitRows(10);
        // ten rows overflow a short screen
        Screens.layout(list(), 200);
        // A 200 px tall layout leaves rows off screen, and scrolling by a large amount reaches the
        // end, which is what asks for the next page.
        list().scrollBy(0, 100000);
        waitRows(12);
    }

    @Test
    public void emptyLevelShowsNoContent() throws Exception {
        // Grid 104 has no first-level entries in the seeded data, so the list comes back empty.
        openGrid(1, 104);
        MainLooper.until(() -> screen.findViewById(R.id.noContentLayout).isShown(), 5000);
    }

    @Test
    public void searchListsMatchesBelowTheGridAndAHitOpensItsNextLevel() throws Exception {
        openGrid(2, 1);
        screen.findViewById(R.id.rl_search).performClick();
        screen = Screens.open(BanInfoActivity.class);
        ((EditText) screen.findViewById(R.id.searchNameEditText)).setText("幸福");
        screen.findViewById(R.id.searchTextView).performClick();
        waitRows(2);
        // The results come from different levels below the grid, a building first and then a
        // person, and opening the first hit shows that building's next level.
        assertTrue(rowText(0).contains("幸福大厦"));
        assertTrue(rowText(1).contains("孙明"));

        Screens.row(list(), 0).findViewById(R.id.item_content).performClick();
        screen = Screens.open(BanInfoActivity.class);
        assertEquals("楼栋企业法人信息", Screens.text(screen.findViewById(R.id.tv_title)).trim());
        waitRows(1);
        assertTrue(rowText(0).contains("孙明"));
    }

    @Test
    public void emptyKeywordIsRefused() throws Exception {
        openGrid(2, 1);
        screen.findViewById(R.id.rl_search).performClick();
        screen = Screens.open(BanInfoActivity.class);
        screen.findViewById(R.id.searchTextView).performClick();
        // The refusal happens at once, without a request, so the toast is read without waiting.
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteConfirmedRemovesTheRow() throws Exception {
        openGrid(1, 1);
        waitRows(2);
        Screens.row(list(), 0).findViewById(R.id.delete).performClick();
        ((BaseDialog) ShadowDialog.getLatestDialog()).getLeftButton().performClick();
        waitRows(1);
        assertTrue(rowText(0).contains("幸福小区2号楼"));
    }

    @Test
    public void deleteRefusedByTheServerKeepsTheRow() throws Exception {
        openGrid(1, 1);
        waitRows(2);
        // cancelled meanwhile from elsewhere
        ServerRule.call("/collection/caiji/cancelTask/2/101.do", null);
        Screens.row(list(), 0).findViewById(R.id.delete).performClick();
        ((BaseDialog) ShadowDialog.getLatestDialog()).getLeftButton().performClick();
        MainLooper.until(() -> "任务不存在或已注销".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // After the refusal toast the list must still hold both rows.
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void visitAndAddOpenTheTaskForm() throws Exception {
        // The permission and an enabled GPS provider are set before the screen exists, so whatever
        // it reads of them when it starts already sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        openGrid(1, 1);
        waitRows(2);
        Screens.row(list(), 0).findViewById(R.id.item_content).performClick();
        screen = Screens.open(BanInfoActivity.class);
        waitRows(1);

        Screens.row(list(), 0).findViewById(R.id.visit).performClick();
        Intent visit = Screens.started(WelvevioReactActivity.class);
        assertEquals("TaskForm", visit.getStringExtra("modelName"));
        // A visit opens the form for the row's own record (102) with type 0, and passes that
        // record's data as generalTask.
        assertEquals(102, visit.getIntExtra("id", 0));
        assertEquals(0, visit.getIntExtra("type", -1));
        assertTrue(visit.getStringExtra("generalTask").contains("幸福路1号-1"));

        View add = screen.findViewById(R.id.addInfoBtn);
        assertEquals("新增门牌信息", Screens.text(add).trim());
        add.performClick();
        Intent form = Screens.started(WelvevioReactActivity.class);
        assertEquals(1, form.getIntExtra("type", 0));
        // Adding uses the opened parent (101) with type 1 and caijiType 2, and passes no
        // generalTask.
        assertEquals(101, form.getIntExtra("id", 0));
        assertEquals(2, form.getIntExtra("caijiType", 0));
        assertFalse(form.hasExtra("generalTask"));
    }
}
