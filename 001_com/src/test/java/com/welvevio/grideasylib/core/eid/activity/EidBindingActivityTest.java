/*
 * Follows eID binding from the profile screen: the eID row must start an activity, and its intent
 * is reused to build EidBindingActivity, which loads the not-authenticated status. The bind button
 * starts a page for a result. The test fetches that page's URI from the test server with a card
 * number appended, and hands the response back as the eid_code extra. It then waits for the
 * authenticated status and checks the shown card number and the hidden bind button.
 */
package com.welvevio.grideasylib.core.eid.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.my.activity.UserDataActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class EidBindingActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The profile's eID row opens /eid/binding; the holder's eID consent binds the card to the account. */
    @Test
    public void bindsTheEid() throws Exception {
        server.login("13800000002", "123456");
        UserDataActivity profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        profile.findViewById(R.id.eidLayout).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EidBindingActivity activity = Robolectric.buildActivity(EidBindingActivity.class, opened).setup().get();
        TextView status = activity.findViewById(R.id.statusTextView);
        MainLooper.until(() -> "未认证".equals(status.getText().toString()), 5000);

        activity.findViewById(R.id.bindButton).performClick();
        Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;
        String consent;
        // The started intent's data URI is fetched directly with the card number as a query
        // parameter, and the body read as UTF-8 becomes the consent string.
        try (InputStream in = new URL(page.getData() + "?cardId=110101199002022345").openStream()) {
            consent = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // 5548 is the result code; Robolectric finds the pending request by matching the intent
        // taken from getNextStartedActivityForResult.
        shadowOf(activity).receiveResult(page, 5548, new Intent().putExtra("eid_code", consent));
        MainLooper.until(() -> "已认证".equals(status.getText().toString()), 5000);

        assertEquals("110101199002022345", ((TextView) activity.findViewById(R.id.cardIdTextView)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bindButton).getVisibility());
    }
}
