/*
 * Submits a work certificate starting from the My tab, opened through MyFragmentTest.openMyTab
 * after logging in. The row click must start an intent with workCertStatus 0, and WorkCertActivity
 * is built from that intent. Once its status reads the not-submitted text and the name is filled
 * in from the account, the test types a number and a range, submits, and waits for the
 * pending-review status.
 */
package com.welvevio.grideasylib.core.eid.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvevio.grideasy.special.MainLooper;
import com.welvevio.grideasy.special.ServerRule;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.my.fragment.MyFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkCertActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The My tab's work card row opens /eid/workcert; a card not yet submitted is filled in and sent for review. */
    @Test
    public void submitsTheWorkCard() throws Exception {
        server.login("13800000002", "123456");
        MainActivity main = MyFragmentTest.openMyTab().get();
        main.findViewById(R.id.my_work_card_layout).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The default of -1 lets the assertion tell a missing extra apart from status 0.
        assertEquals(0, opened.getIntExtra("workCertStatus", -1));
        WorkCertActivity activity = Robolectric.buildActivity(WorkCertActivity.class, opened).setup().get();
        TextView status = activity.findViewById(R.id.statusTextView);
        MainLooper.until(() -> "未提交".equals(status.getText().toString()), 5000);
        assertEquals("李娜", ((TextView) activity.findViewById(R.id.nameTextView)).getText().toString());

        ((EditText) activity.findViewById(R.id.workNumEditText)).setText("GZ0002");
        ((EditText) activity.findViewById(R.id.workRangeEditText)).setText("第一网格");
        activity.findViewById(R.id.submitButton).performClick();
        MainLooper.until(() -> "待审核".equals(status.getText().toString()), 5000);

        // After submitting, the button is hidden and the typed work number stays in its field.
        assertEquals(View.GONE, activity.findViewById(R.id.submitButton).getVisibility());
        assertEquals("GZ0002", ((TextView) activity.findViewById(R.id.workNumEditText)).getText().toString());
    }
}
