/*
 * Wraps a WebView with a network probe, an optional load timeout and a failure callback.
 * startLoading checks connectivity, then checkWebViewUrl requests a check address off the UI
 * thread and loads the target only after a 200 answer. A failed probe, a page error or the
 * 10-second timeout reports through Callback.loadingFail, and all three share timeoutHandler,
 * whose pending check is cleared on failure reports and in destroy. setSettings must run first to
 * install the WebViewClient, which keeps navigation in this view and relays page finish to
 * OnPageFinishedListener.
 */
package com.welvevio.libs.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welvevio.libs.utils.FileUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.ResourceIdUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;

import java.net.HttpURLConnection;
import java.net.URL;

public class BaseWebView extends WebView {

    public static final String CLASS_NAME = "stub";


    // 用来验证当前手机是否连接网络
    public static final String baiduUrl = "https://www.baidu.com/";
    /**
     * Null means failures go unreported; every report checks for it first.
     */
    private Callback callback;
    /**
     * Reset to false by each startLoading and otherwise changed only through setLoadingSuccess.
     * While it stays false, the timeout reports failure.
     */
    private boolean isLoadingSuccess;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, so timeout checks run on
     * that thread.
     */
    private Handler timeoutHandler = new Handler();
    public final int H5_NETWORK_ERROR = 11000;
    private Context mContext;

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseWebView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Without this call, the WebViewClient below is never installed, so neither page errors nor
     * page-finish notices reach the listeners.
     */
    public void setSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        //添加地理位置定位权限
        webSettings.setGeolocationEnabled(true);
        setWebViewClient(new TaskWebChromeClient());
    }

    public void startLoading(final String url, boolean isNeedHandleTimeOut) {

        // With no connection, nothing happens: no load, no callback and no timeout.
        if (NetWorkUtils.isConnectNetWork(mContext)) {
            // Reset before the probe so the timeout judges only this load attempt.
            isLoadingSuccess = false;
            checkWebViewUrl(url);
            if (isNeedHandleTimeOut) {
                // Fires after 10 s (1*10*1000 ms). A new call replaces any pending check, and a
                // reported failure or destroy() removes it.
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isLoadingSuccess) {
                            if (null != callback) {
                                callback.loadingFail();
                            }
                        }
                    }
                }, 1 * 10 * 1000);
            }
        }
    }

    /**
     * 先请求 baiduUrl 检查网络，成功后再加载 url，否则回调加载失败
     *
     * @param url 要加载的地址
     */
    public void checkWebViewUrl(final String url) {
        // A null or empty url returns here without any callback. A timeout that startLoading posts
        // right after still fires and reports failure.
        if (null == url || url.equals("")) {
            return;
        }
        // The probe requests config.properties' checkUrl (baiduUrl when it is not set). The target
        // url is loaded on the UI thread, and only after the probe answers 200.
        new AsyncTask<String, Void, Integer>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Integer doInBackground(String... params) {
                // Stays -1 when anything in the request throws, and onPostExecute treats that like
                // any non-200 code, such as 404.
                int responseCode = -1;
                HttpURLConnection connection = null;
                try {
                    // The properties asset is read on every probe. The check address falls back to
                    // baiduUrl only when checkUrl is absent, and a failure while reading is caught
                    // below.
                    URL url = new URL(FileUtils.getFromAssets(mContext, "config.properties").getProperty("checkUrl", baiduUrl));
                    connection =
                            (HttpURLConnection) url.openConnection();

                    responseCode = connection.getResponseCode();
                } catch (Exception e) {
                    LogUtils.d("Loading webView error:" + e.getMessage());
                } finally {
                    if (connection != null) {
                        // Disconnecting in finally releases the connection on both the success and
                        // the exception path.
                        connection.disconnect();
                    }
                }
                return responseCode;
            }

            @Override
            protected void onPostExecute(Integer responseCode) {
                // onPostExecute runs on the UI thread, so loadUrl and the failure callback are
                // called there.
                if (responseCode != 200) {
                    // Clearing the pending timeout here keeps loadingFail to a single report for
                    // this attempt.
                    timeoutHandler.removeCallbacksAndMessages(null);
                    if (null != callback) {
                        callback.loadingFail();
                    }
                } else {
                    loadUrl(url);
                }
            }
        }.execute(url);
    }

    /**
     * 重新加载
     */
    public void reload(String reloadName) {
        if (!StringUtils.isEmpty(reloadName)) {
            if (NetWorkUtils.isConnectNetWork(mContext)) {
                // Runs reloadName as JavaScript in the current page; for example refresh() is sent
                // as javascript:refresh(). An empty name does nothing.
                this.loadUrl("javascript:" + reloadName);
            } else {
                // The toast text is looked up by resource name through the view's context.
                ToastUtils.showToast(mContext, mContext.getString(ResourceIdUtils.getStringId(mContext, "adq_network_fail")), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 打开调试
     *
     * @param isOpen
     */
    public void openDebug(boolean isOpen) {
        if (isOpen) {
            // WebView.setWebContentsDebuggingEnabled is static, needs API 19 and affects every
            // WebView in the app. Passing false leaves the current setting unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setWebContentsDebuggingEnabled(true);
            }
        }
    }

    /**
     * 同一浏览器内cookie共享，替换为新的cookie值
     *
     * @param context
     * @param url
     * @param cookies
     */
    public void synCookies(Context context, String url, String... cookies) {

        // An empty url skips everything, so existing cookies stay.
        if (!StringUtils.isEmpty(url)) {
            // createInstance must run before CookieSyncManager.getInstance, which otherwise throws
            // IllegalStateException.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            CookieSyncManager.getInstance().startSync();
            cookieManager.setAcceptCookie(true);
            // 移除
            cookieManager.removeAllCookie();
            // 更新最新cookies信息
            if (null != cookies) {
                if (cookies.length > 0) {
                    for (int i = 0; i < cookies.length; i++) {
                        // After all cookies are cleared, each given cookie string is set for this
                        // one url, so only these remain.
                        cookieManager.setCookie(url, cookies[i]);
                    }
                }
            }
            // Flushes the updated cookies to persistent storage.
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void destroy() {
        // Removing the pending timeout first stops loadingFail from being called on a destroyed
        // view.
        timeoutHandler.removeCallbacksAndMessages(null);
        super.destroy();
    }

    public void webViewLoadingError() {
        LogUtils.d("webViewLoadingError()=================================");
    }

    /**
     * 加载成功
     */
    public void loadingSuccess() {
        // Only logs; it leaves isLoadingSuccess unchanged, which only setLoadingSuccess alters.
        LogUtils.d("------ webView loadingSuccess");
    }

    /**
     * 加载失败
     */
    public void loadingFailed() {
        LogUtils.d("------ webView loadingFailed");
    }

    public interface Callback {
        void loadingFail();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Setting true before the 10-second check runs stops the timeout from reporting failure.
     */
    public void setLoadingSuccess(boolean isLoadingSuccess) {
        this.isLoadingSuccess = isLoadingSuccess;
    }

    public boolean isLoadingSuccess() {
        return isLoadingSuccess;
    }

    /**
     * 重写WebViewClient类
     * 解决在webView中跳转第三方浏览器问题
     */
    private class TaskWebChromeClient extends WebViewClient {

        @Override
        // 这样loadUrl就不会丢给系统风格浏览器去执行了
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation loads in this same view, and returning true tells WebView the app
            // has handled it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Called for each page that finishes loading, but it does not set isLoadingSuccess.
            if(pageFinishedListener!=null){
                pageFinishedListener.loadFinish();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only reports the failure. isLoadingSuccess stays false, and the pending timeout is
            // removed so loadingFail is not reported again.
            timeoutHandler.removeCallbacksAndMessages(null);
            if (null != callback) {
                callback.loadingFail();
            }
        }
    }


    /**
     * 加载h5页面完成监听接口
     */
    private OnPageFinishedListener pageFinishedListener;

    /**
     * Null stops page-finish notices; the client checks for it on every call.
     */
    public void setPageFinishedListener(OnPageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    public interface OnPageFinishedListener {
        void loadFinish();
    }

}
