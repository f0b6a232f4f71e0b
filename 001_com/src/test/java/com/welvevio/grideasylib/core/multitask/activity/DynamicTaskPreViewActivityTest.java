/*
 * Runs the H5 container (DynamicTaskPreViewActivity) opened from Work tab tiles, as a logged-in
 * user. open() builds MainActivity, clicks the tile with the given label and builds the container
 * from the started intent. js() then calls the WebView's registered "stub" interface by
 * reflection, just as page script would. Results are read from the URLs the shadow WebView last
 * loaded, from view visibility and from started activities.
 */
package com.welvevio.grideasylib.core.multitask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.index.activity.NoticeActivity;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;
import com.welvevio.libs.AppConstant;
import com.welvevio.user.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The H5 container opens the server's pages with the session's cookies, and the
 * page's "stub" bridge reaches the app (requests answered through sendResponse2JS, title, page
 * switch, back).
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicTaskPreViewActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private UserInfo user;
    private DynamicTaskPreViewActivity page;
    private WebView web;

    @Before
    public void logIn() throws Exception {
        user = server.login("13800000001", "123456");
    }

    @Test
    public void approvalsPageTalksToTheAppThroughTheBridge() throws Exception {
        String url = AppConstant.SERVER_RESOUCE_URL + "/h5/activiti/userList.html?type=1";
        open(R.id.workGridView, R.id.nameTextView, "我的审批");
        // The page URL is loaded asynchronously. Once it is, the cookies for that URL must hold
        // the session id from user.getSszId and the server root.
        MainLooper.until(() -> url.equals(shadowOf(web).getLastLoadedUrl()), 10000);
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("JSESSIONID=" + user.getSszId()) && cookies.contains("serverUrl=" + AppConstant.SERVER_URL_ROOT));
        // Fetches the same page from the server to confirm that its script uses the stub bridge.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("stub.sendRequest"));
        }
        // Fires the page-finished client callbacks so the activity treats the page as loaded
        // before the bridge is used.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();

        // what the page's script does: ask for the approvals, show them, hide the title
        js("sendRequest", AppConstant.SERVER_URL_ROOT + "/oa/work/myApprovals/1.do", "", 0, true, 1);
        MainLooper.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:sendResponse2JS(1,"), 10000);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("请假申请（3天）"));
        js("showWebViewContent", "{\"success\":true,\"result\":[]}");
        assertEquals(View.GONE, page.findViewById(R.id.noNetworkLayout).getVisibility());
        // Hiding the title is posted to the main looper, so the looper is idled before the
        // navigation bar's visibility is checked.
        js("controlTitle", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.getNavigationBar().getVisibility());

        // with the title hidden, back goes to the page first
        page.onBackPressed();
        assertEquals("javascript:preventAndroidEvent()", shadowOf(web).getLastLoadedUrl());
        js("commonSwitch", "{\"paramList\":[{\"key\":\"page\",\"keyType\":\"goActivity\",\"vaule\":\"/caiji/notice\"}]}");
        assertEquals(NoticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        js("goBack");
        assertTrue(page.isFinishing());
    }

    @Test
    public void statisticsLoadAfterTheProgressRuns() throws Exception {
        String url = AppConstant.SERVER_RESOUCE_URL + "/h5/statistics/statistics.html?first=1";
        open(R.id.applicationGridView, R.id.textView, "任务统计");
        // Nothing is loaded at first. The URL only loads after the main looper has advanced 6 s.
        assertNull(shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        MainLooper.until(() -> url.equals(shadowOf(web).getLastLoadedUrl()), 10000);
    }

    @Test
    public void sessionEndedOnThePageAsksForLogin() throws Exception {
        open(R.id.workGridView, R.id.nameTextView, "我的审批");
        // A failure result with code 10000 starts LoginActivity for a result, with type 1.
        js("showWebViewContent", "{\"success\":false,\"code\":10000,\"msg\":\"请重新登录\"}");
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0));
    }

    /** Opens the page from the Work tab's item of that name. */
    private void open(int gridId, int textId, String name) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(gridId);
        MainLooper.until(() -> grid.getChildCount() > 0, 10000);
        // Every tile whose label matches is clicked, and the container is built from the next
        // started intent.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(textId)).getText().toString())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        page = Robolectric.buildActivity(DynamicTaskPreViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        web = (WebView) page.findViewById(R.id.mWebView);
    }

    /** Calls the "stub" bridge as the page's script does. */
    private void js(String method, Object... args) throws Exception {
        Object stub = shadowOf(web).getJavascriptInterface("stub");
        // All public methods with this name are tried, including any overloads. Method.invoke
        // unboxes the boxed arguments, and an overload whose parameters do not match throws
        // IllegalArgumentException.
        for (Method m : stub.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                // setAccessible lets the call go through even when the bridge's class itself is
                // not public.
                m.setAccessible(true);
                m.invoke(stub, args);
            }
        }
    }
}
