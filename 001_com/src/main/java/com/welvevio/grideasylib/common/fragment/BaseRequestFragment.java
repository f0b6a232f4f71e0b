/*
 * Base fragment for screens that make network requests, layered over BaseCustomFragment and
 * BaseNetWorkFragment. It styles the navigation bar, supplies request cookies from RequestUtils,
 * and turns request errors into either a toast or a forced re-login. On a login-expired code it
 * logs the user out and opens LoginActivity with request code 10000. A RESULT_OK return with that
 * code reaches the onHandlerErrorLogin hook so subclasses can retry. Click and item-click handlers
 * are empty so subclasses override only what they use.
 */
package com.welvevio.grideasylib.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;
import com.welvevio.grideasylib.utils.RequestUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.ToastUtils;

import org.json.JSONObject;

public abstract class BaseRequestFragment extends BaseCustomFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    @Override
    protected void initNavigationBar() {
        // The left button's text is set white so it stays readable on the title background colour.
        getNavigationBar().setBackgroundResource(R.color.title_bg);
        getNavigationBar().getLeftButton().setTextColor(
                ContextCompat.getColor(getActivity(), R.color.white));
    }

    @Override
    protected void onResponseResult(JSONObject json, int requestType) {
    }

    @Override
    protected void handlerOnError(int errorResult, int requestType) {
        super.handlerOnError(errorResult, requestType);
        // 1002 / 1003: login expired, go back to login once no request is pending
        if (errorResult == 1002 || errorResult == 1003) {
            if (requestConcurrenceSize == 0) {
                skipLoginActivity();
            }
        } else {
            // Every other error code only shows the message from getErrorMessage as a short toast.
            ToastUtils.showToast(getActivity(), getErrorMessage(), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Clears the stored login before opening LoginActivity, passing extra "type" = 1 and request
     * code 10000, which onActivityResult matches.
     */
    protected void skipLoginActivity() {
        AppUserManager.loginOut();
        ToastUtils.showToast(getActivity(), getErrorMessage(), Toast.LENGTH_SHORT);
        Intent i = new Intent(getActivity(), LoginActivity.class);
        i.putExtra("type", 1);
        // When nested, the parent fragment starts the login screen, so Android delivers the result
        // to the parent's onActivityResult rather than this one.
        if (getParentFragment() != null) {
            getParentFragment().startActivityForResult(i, 10000);
        } else {
            startActivityForResult(i, 10000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the code and RESULT_OK must match, so a cancelled login never reaches
        // onHandlerErrorLogin.
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            onHandlerErrorLogin();
        }
    }

    @Override
    protected String getCookies() {
        return RequestUtils.getCookies(getActivity());
    }

    /**
     * Empty hook, run after a successful re-login; override it to reload data.
     */
    protected void onHandlerErrorLogin() {

    }

    public void showNetWorkFailMessage(Context mContext) {
        // The message text is looked up by the resource name "adq_network_fail" through
        // ResourceIdUtils, not through a generated R id.
        ToastUtils.showToast(mContext, getString(ResourceIdUtils.getStringId(mContext, "adq_network_fail")), Toast.LENGTH_SHORT);
    }

}
