/*
 * Shows the about screen with the app version and a fixed support number, and opens the developer
 * settings page after repeated taps on the version text. The tap count is one field of the
 * activity. It grows with taps made at any pace and restarts only when it reaches the threshold or
 * when a new activity instance is created.
 */
package com.welvevio.grideasylib.core.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.libs.utils.AppInfoUtils;

/**
 * @description：关于我们的页面
 */
@Route(path = "/mine/platform")
public class AboutPlatform extends BaseRequestActivity {
    /**
     * 进入开发者页面所需的连续点击次数
     */
    private static final int LAST_TIME = 10;

    /**
     * 客服热线
     */
    private static final String TELEPHONE = "000-00000000";

    private TextView versionTextView;
    private TextView telephoneTextView;

    /**
     * Counts version taps since the developer page was last opened, starting at 0 for each new
     * activity instance.
     */
    private int time = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_platform_activity);
        ARouter.getInstance().inject(this);
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        setTitleText(mContext.getResources().getString(R.string.my_about_platform));
        versionTextView = (TextView) findViewById(R.id.versionTextView);
        telephoneTextView = (TextView) findViewById(R.id.telephoneTextView);
        versionTextView.setText(getString(R.string.app_name_version, AppInfoUtils.getAppVersionName(this)));
        telephoneTextView.setText(getString(R.string.my_feedback_telephone, TELEPHONE));
    }

    private void setupListeners() {
        versionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time++;
                // An equality check is enough because the counter is zeroed when it hits
                // LAST_TIME. Taps 1 to 9 do nothing, tap 10 opens the page, and tap 11 counts as 1
                // again.
                if (time == LAST_TIME) {
                    time = 0;
                    Intent intent = new Intent(AboutPlatform.this, WelvevioDeveloperActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


}
