/*
 * Shows a web page in a BaseWebView and connects it to native code through an injected "stub"
 * object, which the page calls to report its own load result, start network requests, show or hide
 * the navigation bar, open other screens or close. Request results go back to the page through
 * sendResponse2JS with the callback id, the quoted JSON and the last recorded error code. On the
 * statistics screen a handler-driven progress bar steps toward 100 until a load success posts
 * FINISH. Load failures and timeouts replace the web view with a layout the user taps to retry.
 */
package com.welvevio.grideasylib.core.multitask.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.multitask.utils.WebViewUtils;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.libs.widget.webview.BaseWebView;
import com.welvevio.reactnativelibs.utils.ArouterSwitchActivityUtils;

import org.json.JSONObject;

/**
 *文件名称: DynamicTaskPreViewActivity
 * <p>
 *描述: 任务详情界面
 */
@Route(path = "/caiji/commonH5")
public class DynamicTaskPreViewActivity extends BaseRequestActivity implements View.OnClickListener {

    private BaseWebView webView;
    /**
     * Callback id of the latest page request; also used as the request code when the web view
     * itself reports a loading failure. Starts at -1.
     */
    private int mRequestCode = -1;
    /**
     * Error code sent as the third argument of sendResponse2JS; reset to -1 before each
     * page-started request and overwritten by the timeout or network code on failure.
     */
    private int requestErrorCode = -1;
    private int requestTimeoutError = 30001;
    private int requestNetworkError = 30002;
    private int updateUiCode = 666609;
    /**
     * Taken from the page's flag on each sendRequest; when true, a page-finished event also calls
     * webView.loadingSuccess().
     */
    private boolean isSendRequestLoadingDialogShow = true;
    private Context mContext;
    String title = "";
    private LinearLayout noNetworkLayout;
    private ProgressBar progressBar;            //进度条
    private static final int FINISH = 0;        //完成状态
    private static final int TIME = 2;         //进度刷新
    /**
     * Set only after a successful load, so onResume asks the page to refresh the amount only once
     * content exists.
     */
    private boolean isRefreshEarnMoney = false;
    /**
     * Progress value before the current step, used as the start value of the step animation.
     */
    private int currentProgress = 0;
    /**
     * How far the secondary progress runs ahead of the main progress, capped at 100.
     */
    private int progressBarLength = 6;
    /**
     * Progress counter raised by 10 on each TIME message and reset to 0 when the bar is dismissed.
     */
    private int count = 0;
    private String url;
    /**
     * Intent flag for the statistics screen: true loads the page at once alongside the bar, false
     * postpones loading until the bar reaches 100.
     */
    private boolean isLoadWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.multi_taskpreview_activity);

        mContext = this;
        getIntentExtras();
        // setupViews reads title from the intent, so it must run before the title comparison
        // below.
        setupViews();
        //如果是统计页面，进度条动画
        if (mContext.getResources().getString(R.string.task_statistics).equals(title)) {
            if (isLoadWebview) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(TIME), 0);
                setWebView();
            } else {
                // The page is not loaded here. The first TIME arrives at 500 ms and each of ten
                // steps adds 10, so the eleventh message, about 5.5 s in, sees count 100 and
                // triggers setWebView.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(TIME), 500);
            }
        } else {
            setWebView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (title.equals(mContext.getString(R.string.my_earn_money)) && isRefreshEarnMoney) {
            // Calls the page's own updateAmount() function to refresh the figure whenever the
            // screen returns after a successful load.
            webView.loadUrl("javascript:updateAmount()");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Every return from the stopped state makes the page run its reload() function rather than
        // reloading the URL.
        webView.loadUrl("javascript:reload()");
    }

    private void getIntentExtras() {
        url = getIntent().getStringExtra("url");
        isLoadWebview = getIntent().getBooleanExtra("isLoadWebview", false);
        LogUtils.d("DynamicTaskPreViewActivity url = " + url);
    }

    private void setupViews() {
        webView = (BaseWebView) this.findViewById(R.id.mWebView);
        // The intent must carry "title"; the equals calls in this class are made on this value.
        title = this.getIntent().getStringExtra("title");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.setTitleText(title);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        if (title.equals(mContext.getString(R.string.my_earn_money)) && AppUserManager.isLogin()) {
            this.getNavigationBar().getRightLayout().setVisibility(View.VISIBLE);
            this.getNavigationBar().getRightButton().setText(this.getString(R.string.earn_money_detail));
            this.getNavigationBar().getRightButton().setOnClickListener(this);
        }

        noNetworkLayout = (LinearLayout) findViewById(R.id.noNetworkLayout);

        // A failure reported by the web view is handled as a timeout for the last callback id.
        webView.setCallback(new BaseWebView.Callback() {
            @Override
            public void loadingFail() {
                webViewLoadingError(mRequestCode, requestTimeoutError);
            }
        });

        webView.setPageFinishedListener(new BaseWebView.OnPageFinishedListener() {
            @Override
            public void loadFinish() {
                // loadingSuccess() is only called when the latest page request asked for a loading
                // indicator.
                webView.setLoadingSuccess(true);
                if (isSendRequestLoadingDialogShow) {
                    webView.loadingSuccess();
                }
                webViewLoadingSuccess();
            }
        });

        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying only reloads the stored url when a connection exists; otherwise the
                // network failure message is shown again.
                if (!NetWorkUtils.isConnectNetWork(DynamicTaskPreViewActivity.this)) {
                    showNetWorkFailMessage(mContext);
                } else {
                    webView.startLoading(url, true);
                }
            }
        });
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        super.onResponseResult(jsonObject, requestCode);
        if (jsonObject != null) {
            String result = jsonObject.toString();
            // JSONObject.quote wraps the JSON in a quoted, escaped JavaScript string, e.g.
            // requestCode 5 and {"a":1} give javascript:sendResponse2JS(5,"{\"a\":1}",-1).
            webView.loadUrl("javascript:sendResponse2JS(" + requestCode + "," + JSONObject.quote(result) + "," + requestErrorCode + ")");
            webView.loadingSuccess();
        }
    }

    @Override
    protected void handlerOnTimeout(int requestCode) {
        super.handlerOnTimeout(requestCode);
        webViewLoadingError(requestCode, requestTimeoutError);
    }

    @Override
    protected void handlerOnError(int errorCode, int requestCode) {
        super.handlerOnError(errorCode, requestCode);
        // Only parse errors switch to the failure layout; other error codes are left to the base
        // class.
        if (errorCode == AppConstant.PARSE_ERROR) {
            webViewLoadingError(requestCode, errorCode);
        }
    }

    @Override
    protected void networkFail(int requestCode) {
        super.networkFail(requestCode);
        // Only records the callback id and network error code; the page stays visible.
        webViewLoadingError2(requestCode, requestNetworkError);
    }

    /**
     * Runs the progress bar. TIME advances and reschedules itself every 500 ms, and FINISH stops
     * the loop and fades the bar out from its current value.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH:
                    // Cancels the pending step so the loop cannot restart the bar after it has
                    // been dismissed.
                    mHandler.removeMessages(TIME);
                    progressBar.setProgress(count);
                    startDismissAnimation(progressBar.getProgress());
                    count = 0;
                    break;
                case TIME:
                    currentProgress = progressBar.getProgress();
                    if (count >= 100) {
                        progressBar.setProgress(count);
                        startDismissAnimation(progressBar.getProgress());
                        count = 0;
                        // The stored preference defaults to true, so the page loads at 100 unless
                        // it is disabled or a load has already succeeded.
                        boolean handleIsLoadWebview = SharedPreferencesData.getInstance().getBoolean("isLoadWebview", true);
                        if (handleIsLoadWebview && !isLoadSuccess) {
                            setWebView();
                        }
                    } else {
                        count = count + 10;

                        // The bar can be GONE after an earlier dismiss animation, so it is shown
                        // again before stepping.
                        if (View.GONE == progressBar.getVisibility()) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        startProgressAnimation(count);
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(TIME), 500);
                    }
                    break;
            }
        }
    };

    /**
     * Animates the main progress from currentProgress to newProgress over 300 ms, with the
     * secondary progress 6 ahead and capped at 100: from 30 to 40 the secondary runs 36 to 46, and
     * from 98 to 100 it stays at 100.
     */
    private void startProgressAnimation(int newProgress) {
        ObjectAnimator animator = ObjectAnimator
                .ofInt(progressBar, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();

        ObjectAnimator secondAnimator = ObjectAnimator
                .ofInt(progressBar, "secondaryProgress",
                        currentProgress+progressBarLength > 100 ? 100 : currentProgress + progressBarLength,
                        newProgress + progressBarLength <= 100 ? newProgress + progressBarLength : 100);
        secondAnimator.start();
    }

    /**
     * Fades the bar out over 1.5 s while filling it to 100. With progress 40 at fraction 0.5 it
     * shows 40 + 60 × 0.5 = 70. At the end it resets to 0 and hides.
     */
    private void startDismissAnimation(final int progress) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(progressBar, "alpha", 1f, 0f);
        anim.setDuration(1500);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();
                int offset = 100 - progress;
                progressBar.setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
            }
        });
        anim.start();
    }

    /**
     * Builds a dialog that cannot be cancelled, so the JsResult is confirmed only when OK is
     * tapped and the page stays blocked until then.
     */
    private void showHintDialog(final JsResult result, String message) {
        final BaseDialog dialog = new BaseDialog(mContext, ResourceIdUtils.getStyleId(mContext, "baseDialog"), false, false);
        dialog.setTitleText(mContext.getString(ResourceIdUtils.getStringId(mContext, "hint")));
        dialog.setCancelable(false);
        dialog.setContentText(message);
        dialog.setLeftButton(mContext.getString(ResourceIdUtils.getStringId(mContext, "ok")), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                result.confirm();
            }
        });
        dialog.show();
    }

    /**
     * Written only on the UI thread in webViewLoadingSuccess; the TIME loop checks it so the page
     * is not loaded a second time.
     */
    private boolean isLoadSuccess = false;

    /**
     * 网页加载成功时调用
     */
    public void webViewLoadingSuccess() {
        // Methods marked @JavascriptInterface run off the main thread, so the view and handler
        // work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLoadSuccess = true;
                mHandler.sendMessage(mHandler.obtainMessage(FINISH));
                noNetworkLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                isRefreshEarnMoney = true;
                // The navigation bar button is set up again after the load, so it appears if the
                // user is now logged in.
                Message msg = new Message();
                msg.what = updateUiCode;
                updateUIHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 跳转页面出错时调用
     *
     * @param requestError
     */
    private void webViewLoadingError(int requestCode, int requestError) {
        webView.loadingFailed();
        this.mRequestCode = requestCode;
        requestErrorCode = requestError;
        noNetworkLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        // A hidden navigation bar is shown again so the user can still leave the error screen.
        if (getNavigationBar().getVisibility() == View.GONE) {
            this.showNavigationBar(true);
        }
        showNetWorkFailMessage(mContext);
    }

    private void webViewLoadingError2(int requestCode, int requestError) {
        this.mRequestCode = requestCode;
        requestErrorCode = requestError;
    }

    /**
     * 设置webview
     */
    private void setWebView() {
        // With an empty url, nothing is configured or loaded.
        if (!StringUtils.isEmpty(url)) {
            webView.openDebug(AppConstant.IS_DEBUG);
            webView.setSettings();
            webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
            webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
            // Multi-touch events are consumed, which blocks pinch gestures. Move, up and cancel
            // events are kept at the X of the finger-down point, so swipes only act vertically.
            // Returning false lets the WebView handle the event.
            webView.setOnTouchListener(new View.OnTouchListener() {
                float m_downX = 0;//定义水平方向手指按下，滑动的X坐标
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getPointerCount() > 1) {
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN://按下时记录X坐标值
                            m_downX = event.getX();
                            break;
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            event.setLocation(m_downX, event.getY());
                            break;
                    }
                    return false;
                }
            });
            //把Java对象注入到网页的JavaScript中
            webView.addJavascriptInterface(new JsToJava(), "stub");
            // Cookies are synced before startLoading so the first request carries them.
            webView.synCookies(mContext, url, WebViewUtils.getTaskCookies(mContext));
            webView.startLoading(url, true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.adq_rightButton) {
        }
    }

    /**
     * Repeats the right-button setup from setupViews after each successful load, because the login
     * state may have changed since onCreate.
     */
    private Handler updateUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == updateUiCode) {
                if (title.equals(DynamicTaskPreViewActivity.this.mContext.getString(R.string.my_earn_money)) && AppUserManager.isLogin()) {
                    getNavigationBar().getRightLayout().setVisibility(View.VISIBLE);
                    getNavigationBar().getRightButton().setText(getString(R.string.earn_money_detail));
                    getNavigationBar().getRightButton().setOnClickListener(DynamicTaskPreViewActivity.this);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the login screen started from showWebViewContent. After a
        // successful login, cookies are refreshed and the page reloads itself.
        if (resultCode == RESULT_OK && requestCode == 1) {
            WebViewUtils.setCookies(mContext);
            webView.loadUrl("javascript:reload()");
        }
    }

    /**
     * Exposed to the page as window.stub; its public annotated methods are the only calls the page
     * can make.
     */
    private class JsToJava {

        @JavascriptInterface
        public void showWebViewContent(String jsonResult) {
            // The page reports its own data result. Success counts as a load success, 10000 opens
            // login for a result, and 11000 shows the error message or a network-failure text.
            if (HandleNetwrokResultUtils.isSuccess(jsonResult)) {
                webViewLoadingSuccess();
            } else if (HandleNetwrokResultUtils.errorCode(jsonResult) == 10000) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 1);
                ToastUtils.showToast(mContext, HandleNetwrokResultUtils.getErrorMessage(jsonResult), Toast.LENGTH_LONG);
            } else if (HandleNetwrokResultUtils.errorCode(jsonResult) == 11000) {
                String errorMessage = HandleNetwrokResultUtils.getErrorMessage(jsonResult);
                if (!StringUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(mContext, errorMessage, Toast.LENGTH_LONG);
                } else {
                    ToastUtils.showToast(mContext, DynamicTaskPreViewActivity.this.getString(R.string.adq_downloading_network_fail), Toast.LENGTH_LONG);
                }
            } else {
                // For any other code, an error message is shown as a toast, and a result with no
                // message is treated as success.
                String errorMessage = HandleNetwrokResultUtils.getErrorMessage(jsonResult);
                if (!StringUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(mContext, errorMessage, Toast.LENGTH_LONG);
                } else {
                    webViewLoadingSuccess();
                }
            }
        }

        @JavascriptInterface
        public void sendRequest(final String url, final String data, final int requestType, final boolean flag, final int callBackId) {
            // These fields are written on the JavaScript thread before the request is posted to
            // the UI thread.
            mRequestCode = callBackId;
            isSendRequestLoadingDialogShow = flag;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared first so a later response reports -1 unless a failure sets it again.
                    requestErrorCode = -1;
                    if (NetWorkUtils.isConnectNetWork(DynamicTaskPreViewActivity.this)) {
                        DynamicTaskPreViewActivity.this.sendRequest(requestType, url, null, flag, callBackId, false, false);
                    } else {
                        webViewLoadingError2(callBackId, requestNetworkError);
                    }
                }
            });
        }

        @JavascriptInterface
        public void controlTitle(final boolean control) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hiding the bar also changes back-button handling in onBackPressed.
                    showNavigationBar(control);
                }
            });
        }

        @JavascriptInterface
        public void commonAnalysis(String data) {

        }

        @JavascriptInterface
        public void commonSwitch(final String data) {
            if (!StringUtils.isEmpty(data)) {
                // An empty string is ignored; anything else is passed to the router helper to open
                // a screen.
                ArouterSwitchActivityUtils.switchActivity(mContext, data);
            }
        }

        @JavascriptInterface
        public void goBack() {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While the page has hidden the navigation bar, back is forwarded to the page's
        // preventAndroidEvent() instead of closing the screen.
        if (getNavigationBar().getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            webView.loadUrl("javascript:preventAndroidEvent()");
        }
    }

    @Override
    protected void onDestroy() {
        // Pending progress and UI messages are dropped so no handler touches views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        updateUIHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            WebViewUtils.setCookies(this);
            ((ViewGroup) webView.getParent()).removeView(webView);
            // The web view is saved to cookies and detached from its parent before removeAllViews
            // and destroy.
            webView.removeAllViews();
            webView.destroy();
        }

        super.onDestroy();
    }
}
