/*
 * Shows the eID bound to the current account and runs the binding flow while it is not yet
 * authenticated. onCreate loads the binding info, and the bind button opens the eID authorization
 * page, whose result comes back through onActivityResult. The authorization code is exchanged for
 * a token, and the token for an ID card number, through direct VolleyTools calls. The card number
 * is then posted to the app server, and the info is requested again so the new status is shown.
 */
package com.welvevio.grideasylib.core.eid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.UrlContant;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.eid.utils.EIDAuthManager;
import com.welvevio.grideasylib.core.eid.utils.EIDNetworkUitls;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.MD5Utils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.VolleyTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * eID绑定：查看账号绑定的eID，未认证时经eID授权取得身份证号后绑定
 */
@Route(path = "/eid/binding")
public class EidBindingActivity extends BaseRequestActivity {

    /**
     * These request codes let onResponseResult tell the info query from the bind call; any code
     * other than REQUEST_BINDING is read as account info.
     */
    private static final int REQUEST_INFO = 1;
    private static final int REQUEST_BINDING = 2;

    private TextView nameTextView, cardIdTextView, statusTextView;
    private Button bindButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eid_binding_activity);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        setTitleText(R.string.my_eid);
        nameTextView = (TextView) findViewById(R.id.nameTextView);
        cardIdTextView = (TextView) findViewById(R.id.cardIdTextView);
        statusTextView = (TextView) findViewById(R.id.statusTextView);
        bindButton = (Button) findViewById(R.id.bindButton);
        bindButton.setOnClickListener(this);
        requestInfo();
    }

    private void requestInfo() {
        // Called again after a bind so that the name, card number and status shown come from the
        // server.
        sendRequest(0, CommonUtils.getRequestAddressUrl(UrlContant.GET_MY_EID_BINDING_INFO), null, true, REQUEST_INFO);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bindButton) {
            EIDAuthManager.goEIDPage(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5548 matches the number EIDAuthManager uses for the authorization page; the eid_code
        // extra holds the JSON that handleResult parses.
        if (resultCode == 5548) {  // EID认证返回
            String code = EIDAuthManager.handleResult(mContext, data.getStringExtra("eid_code"));
            // A null or empty code ends the flow here; any error text has already been shown
            // inside handleResult.
            if (!StringUtils.isEmpty(code)) {
                requestToken(code);
            }
        }
    }

    /**
     * 授权码换 token，token 换身份证号，再绑定
     */
    private void requestToken(String code) {
        // Sent with VolleyTools directly, so the reply is handled in this listener rather than in
        // onResponseResult; getToken shows the error and returns null when the reply has no token.
        VolleyTools.sendJSONRequest(1, EIDAuthManager.getTokenUrl(), eidParams("auth_code", code), new VolleyTools.NetworkListener() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                super.onResponse(jsonObj);
                String token = EIDNetworkUitls.getToken(mContext, jsonObj);
                if (!StringUtils.isEmpty(token)) {
                    requestTokenInfo(token);
                }
            }
        });
    }

    private void requestTokenInfo(String token) {
        VolleyTools.sendJSONRequest(1, EIDAuthManager.getTokenInfoUrl(), eidParams("token", token), new VolleyTools.NetworkListener() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                super.onResponse(jsonObj);
                // Same pattern as requestToken: a reply without cardId shows its error and stops
                // the flow.
                String cardId = EIDNetworkUitls.getCardId(mContext, jsonObj);
                if (!StringUtils.isEmpty(cardId)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("cardId", cardId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Tagged REQUEST_BINDING so that onResponseResult refreshes the info instead
                    // of parsing this reply as account data.
                    sendRequest(1, CommonUtils.getRequestAddressUrl(UrlContant.GET_MY_EID_BINDING), jsonObject, true, REQUEST_BINDING);
                }
            }
        });
    }

    /**
     * clt_state 为该值的 MD5
     */
    private JSONObject eidParams(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
            jsonObject.put("clt_state", MD5Utils.stringToMd5(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        // The bind reply itself is not read; a fresh info request brings the updated status.
        if (requestCode == REQUEST_BINDING) {
            requestInfo();
            return;
        }
        JSONObject account = jsonObject.optJSONObject("result");
        if (account == null) {
            return;
        }
        int status = account.optInt("eidAuthStatus");
        nameTextView.setText(account.optString("name"));
        cardIdTextView.setText(account.optString("cardId"));
        // Only status 1 counts as authenticated. Example: eidAuthStatus 0, 2 or a missing field
        // (optInt gives 0) all pick entry 0 of eid_auth_status and leave the bind button visible,
        // while status 1 picks entry 1 and hides the button.
        statusTextView.setText(getResources().getStringArray(R.array.eid_auth_status)[status == 1 ? 1 : 0]);
        bindButton.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
    }
}
