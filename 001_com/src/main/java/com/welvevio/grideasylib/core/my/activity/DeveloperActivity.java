/*
 * Lets a developer switch two debug flags, one for the app and one for the React Native side, and
 * keep them. The toggles only update isDebug and isReactDebug. goBack writes both to shared
 * preferences and to the static flags when the screen is left by the back key or the nav bar
 * button. The clear-cache button saves in the same way and then calls AppManager's appExit.
 */
package com.welvevio.grideasylib.core.my.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.reactnativelibs.ReactConstant;

/**
 * 开发者选项
 */
public class DeveloperActivity extends BaseRequestActivity {
    private TextView toggleTextView;
    private ToggleButton toggleButton;
    private Button clearCacheButton;
    private Context mContext;
    /**
     * Pending value for AppConstant.IS_DEBUG; it is applied only in goBack.
     */
    private boolean isDebug;
    private ToggleButton reactToggleButton;
    private TextView reactToggleTextView;
    private boolean isReactDebug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.developer_activity);
        mContext = this;
        setupViews();
        setupListeners();
        // setupData must run after setupListeners. setChecked(true) fires the listener, which
        // copies the current flag into isDebug or isReactDebug. With the order swapped, a flag
        // that starts true would leave its field false, and leaving the screen would turn it off.
        setupData();
    }

    private void setupViews() {
        setTitleText(R.string.developer_choice);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        toggleButton = findViewById(R.id.toggleButton);
        toggleTextView = findViewById(R.id.toggleTextView);
        reactToggleButton = findViewById(R.id.reactToggleButton);
        reactToggleTextView = findViewById(R.id.reactToggleTextView);
        clearCacheButton = findViewById(R.id.clearCacheButton);
    }

    private void setupData() {
        toggleButton.setChecked(AppConstant.IS_DEBUG);
        if (AppConstant.IS_DEBUG) {
            toggleTextView.setText(R.string.open);
        } else {
            toggleTextView.setText(R.string.close);
        }
        reactToggleButton.setChecked(ReactConstant.IS_REACT_DEBUG);
        if (ReactConstant.IS_REACT_DEBUG) {
            reactToggleTextView.setText(R.string.open);
        } else {
            reactToggleTextView.setText(R.string.close);
        }
        // Saves with isFinish false and leaves the rest to appExit.
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack(false);
                AppManager.getInstance().appExit();
            }
        });

    }

    private void setupListeners() {
        // Sends the nav bar back button to onClick, which saves and finishes just like the system
        // back key.
        getNavigationBar().getLeftButton().setOnClickListener(this);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDebug = isChecked;

                if (isChecked) {
                    toggleTextView.setText(R.string.open);
                } else {
                    toggleTextView.setText(R.string.close);
                }
            }
        });
        reactToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isReactDebug = isChecked;
                if (isChecked) {
                    reactToggleTextView.setText(R.string.open);
                } else {
                    reactToggleTextView.setText(R.string.close);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack(true);
    }

    /**
     * Writes each pending flag to shared preferences and to its static constant, so the stored
     * setting and the running process both change. The screen finishes only when isFinish is true.
     */
    private void goBack(boolean isFinish) {
        SharedPreferencesData.getInstance().putBoolean("IS_DEBUG_KEY", isDebug);
        AppConstant.IS_DEBUG = isDebug;

        SharedPreferencesData.getInstance().putBoolean("IS_REAC_DEBUG_KEY", isReactDebug);
        ReactConstant.IS_REACT_DEBUG = isReactDebug;
        if (isFinish) {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.adq_leftButton) {
            goBack(true);
        } else if (id == R.id.clearCacheButton) {
            goBack(false);
            AppManager.getInstance().appExit();
        }
    }
}
