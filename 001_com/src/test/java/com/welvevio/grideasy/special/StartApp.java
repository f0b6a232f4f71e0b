/*
 * Runs the whole app once in Robolectric against ServerRule's server and records each screen
 * instead of asserting anything. run walks through the splash, login with the code the server
 * issued, the main screen and each tab. next waits for the screen an activity started and builds
 * it. settle gives server answers real time and looper time to arrive. show prints the visible
 * texts, plus any dialog that is showing, and draws the window to a numbered PNG. NATIVE graphics
 * mode is what lets drawing produce real pixels.
 */
package com.welvevio.grideasy.special;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.welcome.LaunchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README "Start"), not a test: the server stand-in, then the app in Robolectric as a
 * phone runs it: App, the launcher activity, login of the seeded user with the SMS code the server
 * sent, the main screen and each tab. Prints each screen and draws it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The phone and password must match a user in the server's seeded data, or the login step
     * never reaches the main screen.
     */
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "123456";

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * This counter prefixes each PNG name, so the files sort in the order the screens were shown.
     */
    private int screens;

    @Test
    public void run() throws Exception {
        // This is the intent a home screen would send, with the class set explicitly.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.welvevio.grideasy.special", LaunchActivity.class.getName());
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        show(launch, "splash");

        Activity login = next(launch);
        show(login, "login");
        ((EditText) login.findViewById(R.id.nameEditText)).setText(PHONE);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(PASSWORD);
        login.findViewById(R.id.tv_send_auth_code).performClick();
        // The test waits until the send button stops being clickable and only then reads the code
        // the server issued for this phone.
        MainLooper.until(() -> !login.findViewById(R.id.tv_send_auth_code).isClickable(), 5000);
        ((EditText) login.findViewById(R.id.verCodeEditText)).setText(server.server().smsCode(PHONE, "login"));
        show(login, "login-filled");
        login.findViewById(R.id.loginButton).performClick();

        Activity main = next(login);
        GridView tabs = main.findViewById(R.id.gridView);
        for (int i = 0; i < tabs.getCount(); i++) {
            // The test passes position and id i, and the child view may be null if the grid has
            // not laid it out.
            tabs.performItemClick(tabs.getChildAt(i), i, i);
            settle();
            show(main, "main-tab" + i);
            // A first-run guide lies over the tab: tap through it as a user does.
            ViewGroup content = main.findViewById(android.R.id.content);
            // A second child under content is taken as an overlay, and its top child is tapped
            // until it goes. The cap of 20 taps stops a guide that never closes from looping
            // forever.
            for (int taps = 0; content.getChildCount() > 1 && taps < 20; taps++) {
                content.getChildAt(content.getChildCount() - 1).performClick();
            }
        }
    }

    /** Runs the app until the activity starts the next screen, and creates that screen. */
    private Activity next(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        MainLooper.until(() -> {
            // Each poll advances looper time by 200 ms, so delayed posts such as the splash timer
            // fire, within a 15 s real-time limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (next[0] = shadowOf(from).getNextStartedActivity()) != null;
        }, 15000);
        // The class is looked up from the started intent's component, so any screen can follow.
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next[0]).setup().get();
        settle();
        return activity;
    }

    /** Lets answers from the server stand-in arrive and be drawn (one second). */
    private static void settle() throws InterruptedException {
        // Fifty rounds of 20 ms looper time plus 20 ms real sleep give about one second of each.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        // The latest dialog may belong to an earlier screen, so it is listed only while it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.add("| dialog:");
            texts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("== " + activity.getClass().getName() + ": " + String.join(" | ", texts));

        // The window must already be laid out, because a width or height of zero makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third screen shown with name login-filled goes to
        // target/screens/3-login-filled.png, relative to the working directory.
        File file = new File("target/screens/" + (++screens) + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + file);
    }

    /** The texts the user sees (an empty field shows its hint). */
    private static void texts(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so none of its texts are listed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field reports its hint. Otherwise any transformation is applied, so a
            // password field prints its masked form rather than the typed text.
            CharSequence shown = text.getText().length() == 0 ? text.getHint() : text.getTransformationMethod() == null
                    ? text.getText() : new StringBuilder(text.getTransformationMethod().getTransformation(text.getText(), text));
            if (shown != null && shown.length() > 0) {
                // Newlines become spaces so that each screen stays on one printed line.
                texts.add(shown.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
