/*
 * Exposes a native date picker to JavaScript. It opens a dialog set to the current date on the UI
 * thread and reports the chosen day through a callback.
 */
package com.welvevio.grideasylib.core.multitask.react.date;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择模块
 */
public class ReactDateModule extends BaseModule {

    public ReactDateModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 弹出日期选择框（默认今天），选定后回调日期 yyyy-MM-dd
     */
    @ReactMethod
    public void showDatePicker(final Callback callback) {
        // Without a current activity, nothing is shown and the callback is never invoked.
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            // The dialog must be created on the UI thread, and a React method is not called on
            // that thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Calendar calendar = Calendar.getInstance();
                    new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker months are zero-based, so month 0 becomes "01". Locale.US
                            // keeps the digits ASCII. If the dialog is cancelled, this listener
                            // does not run and the callback is not invoked.
                            callback.invoke(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, dayOfMonth));
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        }
    }
}
