/*
 * A bare activity whose only job is to show the welvevio_hijack_activity layout when it is
 * created.
 */
package com.welvevio.core.activity;

import android.app.Activity;
import android.os.Bundle;

import com.welvevio.R;

public class WelvevioHijackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welvevio_hijack_activity);
    }
}
