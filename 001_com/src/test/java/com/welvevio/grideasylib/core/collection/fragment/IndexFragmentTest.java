/*
 * Drives the Collect tab of MainActivity against the in-process server from ServerRule, logged in
 * as one of two phone accounts whose authorities decide which special entries the grid lists. Most
 * tests go through openCollectTab, which logs in, builds the activity, answers the permission
 * prompt, switches tabs and waits for the special grid to fill; the guide test does those steps
 * itself because it must first wait on the authority map. The helpers special and names read the
 * grid back as its space-joined tab names, so one assertion compares a whole grid.
 */
package com.welvevio.grideasylib.core.collection.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.PermissionDialog;
import com.welvevio.grideasy.special.Screens;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.index.activity.NoticeDetailActivity;
import com.welvevio.grideasylib.core.index.vo.IndexInfoVO;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.reactnativelibs.common.base.WelvevioReactActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Collect tab: carousel, the special grid by authority, its React Native pages, the guide. */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own ServerRule and
     * data edits such as the bulletin flag do not carry over.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Kept so a test can drive the lifecycle, for example pausing and resuming to leave the tab
     * and come back.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Logs in before the activity is built so MainActivity starts with a session; the account must
     * exist on the server with password 123456.
     */
    private void openCollectTab(String phone) throws Exception {
        server.login(phone, "123456");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        PermissionDialog.grant(main);
        GridView tabs = main.findViewById(R.id.gridView);
        // Position 1 of the tab grid is the Collect tab, as MainActivityTest's tab order confirms;
        // the clicked view may be null because only position and id are used.
        tabs.performItemClick(null, 1, 1);
        // The special entries load after the tab is shown, so this waits up to 5000 ms for a grid
        // that exists and has at least one item.
        MainLooper.until(() -> special() != null && special().getCount() > 0, 5000);
    }

    /**
     * Looked up on each call because the grid is null until the Collect tab's view exists, which
     * the wait in openCollectTab allows for.
     */
    private AdapterView<?> special() {
        return main.findViewById(R.id.special_gridView);
    }

    /**
     * Casts every item to IndexInfoVO, so it only suits grids backed by those; three entries A, B,
     * C give "A B C" once the trailing space is trimmed.
     */
    private String names(AdapterView<?> grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            names.append(((IndexInfoVO) grid.getItemAtPosition(i)).getTabName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void carouselShowsTopBulletinsAndOpensOne() throws Exception {
        // a top bulletin without a picture is left out of the carousel
        server.server().find("bulletins", "bulletinId", 3).addProperty("top", true);
        openCollectTab("13800000002");
        // The carousel fills separately from the grids, so the test waits on its text before
        // checking the grids.
        MainLooper.until(() -> Screens.text(main.findViewById(R.id.flashView)).contains("人口信息核查工作启动"), 5000);
        // a worker may not collect addresses
        assertEquals("数据采集 问卷调查 eID发放", names(special()));
        assertEquals("城市部件 企业法人 人口核查", names((AdapterView<?>) main.findViewById(R.id.daily_gridView)));

        ViewPager pager = main.findViewById(R.id.viewPager);
        // Lays the pager out so its first page view exists as child 0 before it is clicked.
        Screens.layout(pager);
        pager.getChildAt(0).performClick();
        NoticeDetailActivity detail = Screens.open(NoticeDetailActivity.class);
        MainLooper.until(() -> Screens.text(detail.findViewById(android.R.id.content)).contains("即日起开展辖区实有人口信息核查"), 5000);
    }

    @Test
    public void theArrowExpandsTheSpecialGridAndShrinksItBack() throws Exception {
        openCollectTab("13800000002");
        // The arrow toggles between the shrunk grid of three entries and the full grid that adds
        // the fourth.
        main.findViewById(R.id.special_collection).performClick();
        assertEquals("数据采集 问卷调查 eID发放 地址采集", names(special()));
        main.findViewById(R.id.special_collection).performClick();
        assertEquals("数据采集 问卷调查 eID发放", names(special()));

        // back on the tab the grid is shrunk again, and the arrow expands it
        main.findViewById(R.id.special_collection).performClick();
        // Expanding and then pausing and resuming the activity checks that returning to the tab
        // resets the grid to its shrunk form.
        controller.pause().resume();
        assertEquals("数据采集 问卷调查 eID发放", names(special()));
        main.findViewById(R.id.special_collection).performClick();
        assertEquals("数据采集 问卷调查 eID发放 地址采集", names(special()));
    }

    @Test
    public void firstVisitExplainsEachSpecialEntry() throws Exception {
        server.login("13800000001", "123456");
        // Built without openCollectTab, so no permission prompt is answered and the Collect tab is
        // not opened until the authorities are present.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the Work tab, shown first, has fetched the authorities by then
        MainLooper.until(() -> AppUserManager.getInstance().getAuthorityMap() != null, 5000);
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        MainLooper.until(() -> Screens.text(main.findViewById(android.R.id.content)).contains("数据采集：在这里采集任务数据"), 5000);
    }

    @Test
    public void specialCollectionOpensItsReactList() throws Exception {
        openCollectTab("13800000001");
        // This account is allowed the address entry, so position 3 can be clicked; the expected
        // sceneType of 3 matches that entry in this data.
        special().performItemClick(null, 3, 3);
        Intent page = Screens.started(WelvevioReactActivity.class);
        assertEquals("TaskList", page.getStringExtra("modelName"));
        assertEquals(3, page.getIntExtra("sceneType", 0));
        assertEquals("地址采集", page.getStringExtra("title"));
    }

    @Test
    public void eidReleaseWithoutAuthenticationOffersMyEid() throws Exception {
        openCollectTab("13800000002");
        special().performItemClick(null, 2, 2);
        // The prompt is answered again after the click, before the latest dialog is read, so the
        // dialog checked is the eID one.
        PermissionDialog.grant(main);

        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(dialog.getWindow().getDecorView()).contains("您还没有完成eID认证"));
        // The left button of the not-authenticated dialog is the choice that opens the EID React
        // page with type 2.
        dialog.getLeftButton().performClick();
        Intent page = Screens.started(WelvevioReactActivity.class);
        assertEquals("EID", page.getStringExtra("modelName"));
        assertEquals(2, page.getIntExtra("type", 0));
    }
}
