/*
 * Edits developer-only settings: the app debug flag, the React debug flag, and the server root URL
 * built from protocol, host and port. On open, the widgets are filled from the current values in
 * AppConstant and ReactConstant, and the toggle listeners copy each change into fields. goBack
 * writes those fields both to the shared constants and to SharedPreferencesData. Leaving by back
 * press or the navigation button saves and finishes, while the clear-cache button saves and then
 * exits the whole app.
 */
package com.welvevio.grideasylib.core.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.reactnativelibs.ReactConstant;

import java.net.MalformedURLException;
import java.net.URL;

@Route(path = "/mine/develop")
public class WelvevioDeveloperActivity extends BaseRequestActivity {

    /**
     * Compared against URL.getProtocol() and written into the rebuilt URL; a checked protocol
     * toggle means HTTP.
     */
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    /**
     * Arguments are protocol, host and port in that order, and the path suffix is fixed.
     */
    private static final String URL_FORMAT = "%1$s://%2$s:%3$s/YuncaiWeb";

    private ToggleButton toggleButton;
    private TextView toggleTextView;

    private ToggleButton reactToggleButton;
    private TextView reactToggleTextView;

    private Button clearCacheButton;

    private AutoCompleteTextView autoCompleteTextView;
    private EditText portEditText;

    private ToggleButton protocolToggleButton;
    private TextView protocolToggleTextView;


    /**
     * These mirror the toggles and are written only by the checked-change listeners. They start
     * false and are never read from the constants directly.
     */
    private boolean isDebug;
    private boolean isReactDebug;
    private boolean protocolDebug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welvevio_developer_activity);
        mContext = this;
        setupViews();
        setupListeners();
        // setupListeners runs first because setChecked fires a listener only when a toggle's state
        // changes, which is how the loaded values reach isDebug, isReactDebug and protocolDebug. A
        // value equal to the toggle's current state leaves its field at false.
        setupData();
    }

    private void setupViews() {
        setTitleText(R.string.developer_choice);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        toggleButton = (ToggleButton) findViewById(R.id.toggleButton);
        toggleTextView = (TextView) findViewById(R.id.toggleTextView);
        reactToggleButton = (ToggleButton) findViewById(R.id.reactToggleButton);
        reactToggleTextView = (TextView) findViewById(R.id.reactToggleTextView);
        clearCacheButton = (Button) findViewById(R.id.clearCacheButton);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autocompleteUrl);
        portEditText = (EditText) findViewById(R.id.portEditText);
        protocolToggleButton = (ToggleButton) findViewById(R.id.protocolToggleButton);
        protocolToggleTextView = (TextView) findViewById(R.id.protocolToggleTextView);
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

        LogUtils.d("AppConstant.SERVER_URL_ROOT===" + AppConstant.SERVER_URL_ROOT);
        if (!StringUtils.isEmpty(AppConstant.SERVER_URL_ROOT)) {
            try {
                URL url = new URL(AppConstant.SERVER_URL_ROOT);
                if (url.getProtocol().equals(HTTP)) {
                    protocolToggleTextView.setText(HTTP);
                    protocolToggleButton.setChecked(true);
                } else {
                    protocolToggleTextView.setText(HTTPS);
                    protocolToggleButton.setChecked(false);
                }
                // getPort() returns -1 when the URL has no explicit port, and the field is then
                // left blank.
                int port = url.getPort();
                portEditText.setText(port == -1 ? "" : String.valueOf(port));

                String hostName = url.getHost();
                autoCompleteTextView.setText(hostName);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        // No other click listener is set on this button in the code shown, so tapping it saves
        // without finishing and then exits the app through AppManager.
        clearCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(false);
                AppManager.getInstance().appExit();
            }
        });
    }

    private void setupListeners() {
        // Routes the navigation back button to onClick so that leaving this way also saves.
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

        protocolToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                protocolDebug = isChecked;
                if (protocolDebug) {
                    protocolToggleTextView.setText(HTTP);
                } else {
                    protocolToggleTextView.setText(HTTPS);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        goBack(true);
    }

    private void goBack(boolean isFinish) {
        SharedPreferencesData.getInstance().putBoolean("IS_DEBUG_KEY", isDebug);
        AppConstant.IS_DEBUG = isDebug;

        SharedPreferencesData.getInstance().putBoolean("IS_REAC_DEBUG_KEY", isReactDebug);
        ReactConstant.IS_REACT_DEBUG = isReactDebug;

        String port = portEditText.getText().toString().trim();
        String hostName = autoCompleteTextView.getText().toString().trim();
        String protocol = protocolDebug ? HTTP : HTTPS;
        if (!StringUtils.isEmpty(hostName) && !StringUtils.isEmpty(port)) {
            AppConstant.SERVER_URL_ROOT = String.format(URL_FORMAT, protocol, hostName, port);
            LogUtils.d("SERVER_URL_ROOT=======" + AppConstant.SERVER_URL_ROOT);
            SharedPreferencesData.getInstance().putString("SERVER_URL_ROOT_KEY", AppConstant.SERVER_URL_ROOT);
        }
        if (isFinish) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The navigation back button saves and finishes just like onBackPressed, and the
        // clear-cache branch does the same steps as the button's own listener.
        if (id == R.id.adq_leftButton) {
            goBack(true);
        } else if (id == R.id.clearCacheButton) {
            goBack(false);
            AppManager.getInstance().appExit();
        }
    }
}
