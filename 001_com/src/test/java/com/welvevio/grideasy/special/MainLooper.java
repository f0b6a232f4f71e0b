package com.welvevio.grideasy.special;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Robolectric's main looper is PAUSED: answers that arrive on real threads (Volley, AsyncTask)
 * wait in its queue until a test runs it.
 */
public final class MainLooper {

    private MainLooper() {
    }

    /** Runs the main looper's due tasks until condition holds; fails after timeoutMillis. */
    public static void until(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            Thread.sleep(10);
        }
    }
}
