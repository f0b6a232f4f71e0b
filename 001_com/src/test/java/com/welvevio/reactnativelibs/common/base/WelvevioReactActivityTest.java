package com.welvevio.reactnativelibs.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevio.grideasylib.core.multitask.react.utils.ReactNativeManager;
import com.welvevio.grideasylib.utils.SwitchActivityUtils;
import com.welvevio.libs.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The React Native container on route /welvevio/commoneReact: each page the native side opens
 * shows the bundle's component with the page name and props it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class WelvevioReactActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachPageOpensInTheContainerWithItsProps() {
        String[] pages = {"TaskList", "TaskForm", "detail", "EID", "EIDRelease", "PunchCard", "AttendanceStatistics",
                "Review", "NewsInfoList", "WorkReport", "WorkReportManage"};
        for (String page : pages) {
            SwitchActivityUtils.switchReactActivity(app, ReactNativeManager.getDefaultBundle(), page);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(WelvevioReactActivity.class.getName(), intent.getComponent().getClassName());

            WelvevioReactActivity activity = Robolectric.buildActivity(WelvevioReactActivity.class, intent).setup().get();
            TextView root = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("GridRn\ncomponentName: GridRn\nmodelName: " + page + "\nurl: " + AppConstant.SERVER_URL_ROOT,
                    root.getText().toString());
        }
    }

    @Test
    public void withoutNetworkNoPageOpens() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwitchActivityUtils.switchReactActivity(app, ReactNativeManager.getDefaultBundle(), "PunchCard");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(com.welvevio.grideasylib.R.string.adq_network_fail), ShadowToast.getTextOfLatestToast());
    }
}
