/*
 * Drives the page's common native modules the way JavaScript would: a resumed TaskList page is
 * opened before each test, and ReactPage.call invokes @ReactMethods by their JS module names.
 * Results show up in two ways. Some are Robolectric-visible side effects: the latest dialog, the
 * latest toast, the next started activity, or the activity finishing. Others arrive through the
 * Answer callback, whose recorded arguments each assertion reads. The Geocoding shadow is
 * installed for the whole class so the location test gets a fixed city and address line, and
 * ServerRule supplies the login used by the user test.
 */
package com.welvevio.grideasylib.core.multitask.react.common;

import static com.welvevio.grideasylib.core.multitask.react.ReactPage.call;
import static com.welvevio.grideasylib.core.multitask.react.ReactPage.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.bridge.ReadableMap;
import com.welvevio.AppConstants;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.core.multitask.react.ReactPage;
import com.welvevio.grideasylib.core.multitask.react.ReactPage.Answer;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.libs.widget.dialog.SingleButtonDialog;
import com.welvevio.reactnativelibs.common.base.WelvevioReactActivity;
import com.welvevio.user.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The common modules a React Native page calls: CommonModule, ToastModule, LocationModule, UserModule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReactPage.Geocoding.class)
public class CommonModulesTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own rule as
     * well as its own page and Answer.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can inspect the activity itself, for example whether back made it finish.
     */
    private ActivityController<WelvevioReactActivity> page;
    /**
     * Calls accumulate across several module calls within one test, so assertions read last() or
     * count the recorded calls.
     */
    private final Answer answer = new Answer();

    @Before
    public void openPage() {
        // Every test needs an opened page first, because call() looks modules up in the host's
        // current React context.
        page = ReactPage.open("TaskList");
    }

    @Test
    public void showLoadingShowsThenHidesTheLoadingDialog() throws Exception {
        // true shows the loading dialog. That same dialog instance is kept so the false call is
        // checked against it rather than against whatever dialog happens to be latest.
        call("CommonModule", "showLoading", true);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        call("CommonModule", "showLoading", false);
        assertFalse(loading.isShowing());
    }

    @Test
    public void backClosesThePage() throws Exception {
        // back takes no callback; its only observable effect is the hosting activity finishing.
        call("CommonModule", "back");
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void showMessageToastsOrAsksAndAnswersTheButtonPressed() throws Exception {
        // The message is a JSON string wrapped under the key result. dialogType 1 is expected to
        // toast only and not answer JS, so the callback list must still be empty.
        call("CommonModule", "showMessage", map("result", "{\"dialogType\":1,\"msg\":\"已保存\"}"), answer);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.calls.isEmpty());

        // dialogType 2 is expected to show a SingleButtonDialog; pressing its button answers a map
        // whose result is 0.
        call("CommonModule", "showMessage", map("result", "{\"dialogType\":2,\"dialogTitle\":\"提示\",\"msg\":\"表单未填完\"}"), answer);
        ((SingleButtonDialog) ShadowDialog.getLatestDialog()).getButton().performClick();
        assertEquals(0, ((ReadableMap) answer.last()[0]).getInt("result"));

        // dialogType 3 carries a button list. The button with index 1 is expected on the right,
        // and pressing it answers that index and closes the dialog.
        call("CommonModule", "showMessage", map("result", "{\"dialogType\":3,\"dialogTitle\":\"提示\",\"msg\":\"确定提交吗？\","
                + "\"result\":{\"buttons\":[{\"name\":\"取消\",\"index\":0},{\"name\":\"提交\",\"index\":1}]}}"), answer);
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        assertEquals("提交", dialog.getRightButton().getText().toString());
        dialog.getRightButton().performClick();
        assertEquals(1, ((ReadableMap) answer.last()[0]).getInt("result"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void isConnectNetWorkAnswersTheConnectionState() throws Exception {
        // Robolectric's default connectivity reports an active network, so the first answer is
        // true.
        call("CommonModule", "isConnectNetWork", answer);
        assertEquals(true, answer.last()[0]);

        // Clearing the active network info is what turns the answer to false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        call("CommonModule", "isConnectNetWork", answer);
        assertEquals(false, answer.last()[0]);
    }

    @Test
    public void goPageOpensTheRouteWithItsParams() throws Exception {
        // goPage takes a JSON string rather than a map. The goActivity entry names the route,
        // isReactPage marks it as a React page, and each goParams entry becomes an extra whose
        // valueType picks its type. That is why reportId arrives as the int 7 and not as a string.
        // Every entry carries its value under the key vaule.
        call("CommonModule", "goPage", "{\"type\":\"goto\",\"paramList\":["
                + "{\"key\":\"\",\"keyType\":\"goActivity\",\"valueType\":\"String\",\"vaule\":\"/welvevio/commoneReact\"},"
                + "{\"key\":\"\",\"keyType\":\"isReactPage\",\"valueType\":\"String\",\"vaule\":\"true\"},"
                + "{\"key\":\"modelName\",\"keyType\":\"goParams\",\"valueType\":\"String\",\"vaule\":\"WorkReport\"},"
                + "{\"key\":\"reportId\",\"keyType\":\"goParams\",\"valueType\":\"int\",\"vaule\":\"7\"}]}");
        // The page started by goPage is read from the application's started-activity queue.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WelvevioReactActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("WorkReport", intent.getStringExtra("modelName"));
        assertEquals(7, intent.getIntExtra("reportId", 0));
    }

    @Test
    public void getDeviceIdAnswersThePhonesId() throws Exception {
        // The permission is granted and the shadow given a device id before the call, and that id
        // is what the module must answer.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("866123045678901");
        call("CommonModule", "getDeviceId", answer);
        assertEquals("866123045678901", answer.last()[0]);
    }

    @Test
    public void toastModuleShowsPlainPictureAndCenteredToasts() throws Exception {
        call("ToastModule", "showToast", "已提交", Toast.LENGTH_SHORT);
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());

        // showPictureToast builds a custom view; its text is expected as the second child of the
        // view's first child group.
        call("ToastModule", "showPictureToast", "打卡成功", Toast.LENGTH_SHORT, "ic_launcher");
        ViewGroup box = (ViewGroup) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals("打卡成功", ((TextView) box.getChildAt(1)).getText().toString());

        // Unlike showToast, this call is also checked for CENTER gravity.
        call("ToastModule", "showToastAtCenter", "请先定位", Toast.LENGTH_SHORT);
        assertEquals("请先定位", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void locationModuleAnswersTheHostsFixAndGpsState() throws Exception {
        // a first request, before the app holds a fix, is answered once by the host's fix
        ReactPage.fix(39.915, 116.404);
        // With AppConstants.bdLocation cleared the app holds no location, so startLocation cannot
        // answer at once and has to wait for the next host location.
        AppConstants.bdLocation = null;
        call("LocationModule", "startLocation", answer);
        assertTrue(answer.calls.isEmpty());
        // The idle lets the location request start before the second simulated location arrives.
        // That location is expected to produce exactly one answer.
        shadowOf(Looper.getMainLooper()).idle();
        ReactPage.fix(39.915, 116.404);
        assertEquals(1, answer.calls.size());
        assertEquals(39.915, ((ReadableMap) answer.last()[0]).getDouble("Latitude"), 1e-9);

        // getLoactionInfo answers at once with the stored coordinates plus the city and address
        // line from the Geocoding shadow.
        call("LocationModule", "getLoactionInfo", answer);
        ReadableMap info = (ReadableMap) answer.last()[0];
        assertEquals(39.915, info.getDouble("Latitude"), 1e-9);
        assertEquals(116.404, info.getDouble("Longitude"), 1e-9);
        assertEquals(ReactPage.Geocoding.CITY, info.getString("City"));
        assertEquals(ReactPage.Geocoding.ADDRESS, info.getString("AddrStr"));

        // Now that a location is held, another startLocation answers after one idle with no new
        // location, making the third recorded call.
        call("LocationModule", "startLocation", answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, answer.calls.size());
        assertEquals(39.915, ((ReadableMap) answer.last()[0]).getDouble("Latitude"), 1e-9);

        // GPS was enabled by the location helper, so the answer is true. With both the GPS and
        // network providers then turned off, the answer is false and a dialog is showing.
        call("LocationModule", "isGPSOpen", answer);
        assertEquals(true, answer.last()[0]);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        call("LocationModule", "isGPSOpen", answer);
        assertEquals(false, answer.last()[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void userModuleAnswersTheLoggedInUser() throws Exception {
        // Logging in through the server gives the user the module must report. The answer is a
        // JSON string, not a map, so it is parsed before checking the id and name.
        UserInfo user = server.login("13800000001", "123456");
        call("UserModule", "getUserInfo", answer);
        JSONObject json = new JSONObject((String) answer.last()[0]);
        assertEquals(user.getId(), json.getInt("id"));
        assertEquals("张伟", json.getString("userName"));
    }
}
