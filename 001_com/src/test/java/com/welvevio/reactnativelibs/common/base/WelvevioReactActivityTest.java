/*
 * Opens a React page through SwitchActivityUtils.switchReactActivity with the default bundle. With
 * a network, the start is recorded on the application. The test then builds WelvevioReactActivity
 * from that recorded intent and reads its delegate's launch options: the component name, the page
 * name as modelName, and the server root as url. With no active network, nothing is started and a
 * failure toast is shown.
 */
package com.welvevio.reactnativelibs.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.welvevio.grideasylib.core.multitask.react.utils.ReactNativeManager;
import com.welvevio.grideasylib.utils.SwitchActivityUtils;
import com.welvevio.libs.AppConstant;
import com.welvevio.reactnativelibs.ReactConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The React Native container on route /welvevio/commoneReact: a page the native side opens gets
 * the bundle's component, the page name and the server address as its props.
 */
@RunWith(RobolectricTestRunner.class)
public class WelvevioReactActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPageOpensInTheContainerWithItsProps() {
        SwitchActivityUtils.switchReactActivity(app, ReactNativeManager.getDefaultBundle(), "TaskList");
        // The start is recorded on the application shadow because the call is made with the
        // application as its context.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WelvevioReactActivity.class.getName(), intent.getComponent().getClassName());

        WelvevioReactActivity activity = Robolectric.buildActivity(WelvevioReactActivity.class, intent).setup().get();
        // The test is in the activity's package, so it can reach the delegate field directly.
        Bundle props = activity.delegate.getLaunchOptions();
        assertEquals("GridRn", props.getString(ReactConstant.COMPONENT_NAME));
        assertEquals("TaskList", props.getString("modelName"));
        assertEquals(AppConstant.SERVER_URL_ROOT, props.getString("url"));
    }

    @Test
    public void withoutNetworkNoPageOpens() {
        // Setting a null active network makes the connectivity check see no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwitchActivityUtils.switchReactActivity(app, ReactNativeManager.getDefaultBundle(), "PunchCard");
        assertNull(shadowOf(app).getNextStartedActivity());
        // The toast text is compared with the string resource, not a literal.
        assertEquals(app.getString(com.welvevio.grideasylib.R.string.adq_network_fail), ShadowToast.getTextOfLatestToast());
    }
}
