/*
 * Base screen for networked activities. It tints the status bar and title bar, makes the left
 * title button finish the screen, supplies request cookies, and turns request errors into toasts
 * or a re-login flow. Error codes 1002 and 1003 go through skipLoginActivity, which logs the user
 * out and opens LoginActivity for result 10000. A successful return there reaches the
 * onHandlerErrorLogin hook. The inherited requestConcurrenceSize counter, which subclasses can
 * set, gates that redirect. Click, item-click and response handlers are empty defaults for
 * subclasses to override.
 */
package com.welvevio.grideasylib.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;
import com.welvevio.grideasylib.utils.RequestUtils;
import com.welvevio.libs.ui.activity.BaseNetworkActivity;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.StatusBarCompat;
import com.welvevio.libs.utils.ToastUtils;

import org.json.JSONObject;

/** 网络请求基类 */
public abstract class BaseRequestActivity extends BaseNetworkActivity
    implements View.OnClickListener, AdapterView.OnItemClickListener {

  protected Context mContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // 设置状态栏颜色
    StatusBarCompat.compat(this, getResources().getColor(R.color.title_bg));
    // Set before super.onCreate, so mContext is ready if the parent's setup calls back into
    // overrides such as initNavigationBar, which reads it.
    mContext = this;
    super.onCreate(savedInstanceState);

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  protected void initNavigationBar() {
    getNavigationBar().setBackgroundResource(R.color.title_bg);
    getNavigationBar().getLeftButton().setTextColor(ContextCompat.getColor(mContext,R.color.white));
    getNavigationBar().getRightButton().setTextColor(ContextCompat.getColor(mContext,R.color.white));
    // Replaces any earlier listener on the left button, so back navigation goes through
    // finishActivity.
    getNavigationBar().getLeftButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finishActivity();
      }
    });
  }

  /**
   * Any code other than 1002 or 1003 shows the error text; for example, 500 gives a toast. For
   * 1002 or 1003, the login redirect happens only when requestConcurrenceSize is 0. With 1003 and
   * a count of 2, nothing is shown here at all.
   */
  @Override
  protected void handlerOnError(int errorCode, int requestCode) {
    super.handlerOnError(errorCode, requestCode);
    // 1002: 客户端检测规则不过, 1003: 需要进行认证
    if (errorCode != 1002 && errorCode != 1003) {
      ToastUtils.showToast(this, getErrorMessage(),
          Toast.LENGTH_SHORT);
    } else if (requestConcurrenceSize == 0) {
      // 跳到登陆界面重新登陆
      skipLoginActivity();
    }

  }

  /**
   * 跳转登录界面
   */
  protected void skipLoginActivity() {
    // Clears the stored login before LoginActivity opens, so the login screen starts signed out.
    AppUserManager.loginOut();
    Intent intent = new Intent(this, LoginActivity.class);
    intent.putExtra("type", 1);// 1 重新登录
    // 10000 is the code that onActivityResult checks, so changing it in one place and not the
    // other silently drops the re-login callback.
    startActivityForResult(intent, 10000);
    ToastUtils.showToast(this, getErrorMessage(),
        Toast.LENGTH_SHORT);
  }

  /**
   * 成功返回处理
   */
  @Override
  protected void onResponseResult(JSONObject response, int reqCode) {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both checks are needed: a cancelled login, or a result from another screen, must not trigger
    // onHandlerErrorLogin.
    if (resultCode == RESULT_OK && requestCode == 10000) {
      onHandlerErrorLogin();
    }
  }

  @Override
  protected String getCookies() {
    // Cookies come from RequestUtils for this activity, so every subclass request sends the same
    // stored session.
    return RequestUtils.getCookies(this);
  }

  /**
   * 重新登录成功
   */
  protected void onHandlerErrorLogin() {

  }

  /**
   * The parameter shadows the mContext field. The message is looked up by its resource name at run
   * time through ResourceIdUtils, not through a compiled R id.
   */
  public void showNetWorkFailMessage(Context mContext) {
    ToastUtils.showToast(mContext, getString(
        ResourceIdUtils.getStringId(mContext, "adq_network_fail")),
        Toast.LENGTH_SHORT);
  }

  // 设置当前并发请求数量
  public void setRequestConcurrenceSize(int requestConcurrenceSize) {
    // Writes the inherited counter that handlerOnError checks; a nonzero value suppresses the
    // login redirect for codes 1002 and 1003.
    this.requestConcurrenceSize = requestConcurrenceSize;
  }

}
