/*
 * Home tab fragment that, once its view exists, asks the server for the user's permissions and
 * shows a two-column grid of entries that open React Native screens or a statistics web page. One
 * Handler does three jobs: it runs the countdown that locks the statistics entry after a tap, it
 * shows the location-failure dialog when the app's location listener reports no address, and it
 * releases the lock. Network results arrive through the base fragment's callbacks. A usable result
 * goes to updateView, and every error, timeout, auth failure or missing result goes to
 * failOperate, and both of these dismiss the loading dialog.
 */
package com.welvevio.grideasylib.core.collection.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welvevio.common.map.LocationUtils;
import com.welvevio.grideasylib.App;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.fragment.BaseTabFragment;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.index.adapter.IndexAdapter;
import com.welvevio.grideasylib.core.index.utils.UserAuthManager;
import com.welvevio.grideasylib.core.index.vo.IndexInfoVO;
import com.welvevio.grideasylib.core.multitask.react.utils.ReactNativeManager;
import com.welvevio.grideasylib.core.my.activity.LoginActivity;
import com.welvevio.grideasylib.core.task.fragment.TaskFragment;
import com.welvevio.grideasylib.utils.SwitchActivityUtils;
import com.welvevio.grideasylib.widget.PunchClockDialog;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.widget.CoexitGridView;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.user.UserAuth;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexFragmentOld extends BaseTabFragment {
    CoexitGridView gridView;
    IndexAdapter indexAdapter;
    private View rootView;
    private Context mContext;
    /**
     * Set only in onCreateView, so updateRequestData sends no request before the view and loading
     * dialog exist.
     */
    private boolean isAddView = false;
    /**
     * True while the statistics entry is unlocked. It is passed to the web view screen and is
     * cleared for the length of the countdown after a tap.
     */
    private boolean isTaskClick = true;
    /**
     * Seconds left in the countdown. FINISH puts it back to 10.
     */
    private int count = 10;
    private ArrayList<IndexInfoVO> dataList = new ArrayList<>();
    /**
     * What codes for gpsHandler: FINISH ends the countdown, GPS shows the location dialog, TIME is
     * one countdown tick.
     */
    private static final int FINISH = 0x0;
    private static final int GPS = 0x1;
    private static final int TIME = 0x2;
    private BaseDialog gpsDialog;
    /**
     * Request codes passed to sendRequest and handed back as requestCode, so the callbacks know
     * which call answered.
     */
    private static final int REQUEST_INDEX3 = 0x4;
    private static final int REQUEST_PUNCH = 0x5;
    private static final String SHOW_ICONS = "showIcons";
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, and all its cases run there.
     */
    private Handler gpsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH:
                    // Unlocks the statistics entry and stores isLoadWebview as true in shared
                    // preferences.
                    count = 10;
                    isTaskClick = true;
                    SharedPreferencesData.getInstance().putBoolean("isLoadWebview", true);
                    break;
                case GPS:
                    showNoLocationDialog(mContext);
                    break;
                case TIME:
                    // Trace from a tap: the first TIME arrives after one second and drops count
                    // from 10 to 9. Each later tick drops it by one, so it reaches 0 at about ten
                    // seconds, and the tick after that sends FINISH.
                    if (count == 0) {
                        gpsHandler.sendMessage(gpsHandler.obtainMessage(FINISH));
                    } else {
                        if (count > 0) {
                            count--;
                            gpsHandler.sendMessageDelayed(gpsHandler.obtainMessage(TIME), 1000);
                        } else {
                            gpsHandler.sendMessage(gpsHandler.obtainMessage(FINISH));
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    };
    private boolean needLocation = false;
    private LoadingDialogUtils reactLoadingDialog;
    private ImageView iv_punch_clock;

    @Override
    public void updateRequestData() {
        // Refreshes only when the view exists, the host MainActivity shows tab 0 and the stored
        // "type" is 1. The cast requires the host to be a MainActivity. updateView writes "type"
        // back to 0, so one refresh happens until something sets it to 1 again.
        if (isAddView && ((MainActivity)getActivity()).getCurrentIndex()==0 && SharedPreferencesData.getInstance().getInt("type",0) == 1){
            requestIndex(false, REQUEST_INDEX3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        isAddView = true;
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.welvevio_activity_main_old, null);
        setupViews();
        setupListeners();
        // Kept across view recreations. It must exist before requestIndex below, which shows it.
        if (reactLoadingDialog == null) {
            //react内加载进度框
            reactLoadingDialog = LoadingDialogUtils.getInstance(mContext);
        }
        // When no user info is in memory, it restores the cached copy and rebuilds the session
        // cookie under USER_AUTH_CODE. For example, an id of abc is stored as JSESSIONID=abc. An
        // empty id leaves the stored value as it was.
        if (!AppUserManager.isHaveUserInfo()) {//加载本地用户信息
            AppUserManager.getCacheUserInfo();
            String auth = AppUserManager.getSSZID();
            if (!StringUtils.isEmpty(auth)) {
                auth = "JSESSIONID=" + auth;
                SharedPreferencesData.getInstance().putString("USER_AUTH_CODE", auth);
            }
        }
        // Runs on every view creation, whatever the stored "type" is.
        requestIndex(false, REQUEST_INDEX3);
        return rootView;
    }

    /**
     * 定位失败弹框提示
     */
    private void showNoLocationDialog(Context context) {
        // The dialog is built once and reused. Later GPS messages only show it again.
        if (gpsDialog == null) {
            gpsDialog = new BaseDialog(context, R.style.baseDialog);
            gpsDialog.setCancelable(false);
            gpsDialog.setTitleText(getString(R.string.location_fail_title));
            gpsDialog.setContentText(getString(R.string.location_fail_hint));
            gpsDialog.setLeftButton(getString(R.string.re_locate), new BaseDialog.ButtonListener() {
                @Override
                public void onClick() {
                    gpsDialog.dismiss();
                    // Asks App for a new fix. If that fix still has no address, the listener from
                    // setupListeners posts GPS again and the dialog comes back.
                    startLocation();
                }
            });
            gpsDialog.setRightButton(getString(R.string.back), new BaseDialog.ButtonListener() {
                @Override
                public void onClick() {
                    gpsDialog.dismiss();
                }
            });
        }
        gpsDialog.show();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        ((App) getActivity().getApplication()).updateLocation();
    }

    private void setupViews() {
        showNavigationBar(false);
        iv_punch_clock = (ImageView) rootView.findViewById(R.id.iv_punch_clock);
        // The punch clock image starts hidden, but this fragment already receives its clicks.
        iv_punch_clock.setVisibility(View.GONE);
        iv_punch_clock.setOnClickListener(this);

        gridView = (CoexitGridView) rootView.findViewById(R.id.gridViewee);
        gridView.setNumColumns(2);
        indexAdapter = new IndexAdapter(mContext, dataList);
        gridView.setAdapter(indexAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Entries are matched by their displayed tab name against localized strings, so a
                // label change in resources must stay in step with the adapter's data.
                String tabName = dataList.get(position).getTabName();
                String url = "";
                if (tabName.equals(getString(R.string.data_caiji))) {
                    SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDynamicListBundle(1, getString(R.string.data_caiji)), "TaskList");
                } else if (tabName.equals(getString(R.string.task_statistics))) {
                    url = AppConstant.SERVER_RESOUCE_URL + "/h5/statistics/taskCount.html";
                    SwitchActivityUtils.switchWebViewActivity(mContext, url, mContext.getResources().getString(R.string.task_statistics), isTaskClick);
                } else if (tabName.equals(getString(R.string.questionnaire))) {
                    SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDynamicListBundle(2, getString(R.string.questionnaire)), "TaskList");
                }
                // The countdown starts only from the unlocked state, so repeated taps within the
                // lock period open the page with the flag false and queue no extra TIME messages.
                if (tabName.equals(getString(R.string.task_statistics))) {
                    if (isTaskClick == true) {
                        isTaskClick = false;
                        gpsHandler.sendMessageDelayed(gpsHandler.obtainMessage(TIME), 1000);
                    }
                }
            }
        });
        LogUtils.e("Latitude = " + LocationUtils.getLatitude());
        LogUtils.e("Longitude = " + LocationUtils.getLongitude());
    }

    private void goNextPage() {
        // Starts from the default React bundle and asks the EID module for its GridRn component in
        // form mode.
        Bundle mBundle = ReactNativeManager.getDefaultBundle();
        mBundle.putString("modelName", "EID");
        mBundle.putString("componentName", "GridRn");
        mBundle.putBoolean("isForm", true);
        SwitchActivityUtils.switchReactActivity(mContext, mBundle, "EID");
    }

    private void setupListeners() {
        ((App) getActivity().getApplication()).setLocationListener(new App.LocationListener() {
            @Override
            public void getLocationInfo() {
                // A known address removes only pending GPS messages, so a running TIME countdown
                // continues.
                if (!LocationUtils.isNullLocationAddress()) {
                    if (gpsHandler != null) {
                        gpsHandler.removeMessages(GPS);
                    }
                } else {
                    if (gpsHandler != null) {
                        // A zero delay still goes through the queue, so the dialog is shown on the
                        // handler's thread after the current work ends.
                        gpsHandler.sendMessageDelayed(gpsHandler.obtainMessage(GPS), 0);
                    }
                }
            }
        });
    }

    private void initData() {
    }

    private void initData(boolean showTaskCount, boolean showDataCaiji, boolean showAskTemplate) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.adq_leftButton) {
            // A user who is not logged in goes through the full logout path to the login screen.
            if (AppUserManager.isLogin()) {//判断是否登录
                Intent mIntent = new Intent(mContext, TaskFragment.class);
                startActivity(mIntent);
            } else {
                loginOut();
            }
        } else if (id == R.id.adq_rightButton) {
            // 右侧按钮无操作
        } else if (id == R.id.iv_punch_clock) {//考勤按钮
            // Opens the PunchCard React screen with the default bundle. The punch reminder
            // dialog's button below opens the same screen.
            SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDefaultBundle(), "PunchCard");
        }
    }

    /**
     * 显示打卡提示弹窗
     */
    private void showPunchClockDialog() {
        PunchClockDialog.Builder builder = new PunchClockDialog.Builder(mContext);
        builder.setPositiveButton("去打卡", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDefaultBundle(), "PunchCard");
                dialog.dismiss();
            }
        });
        builder.setNegativeButtonTop(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Asks for confirmation before logging out. Only the OK button calls loginOut.
     */
    private void showExitDialog() {
        final BaseDialog dialog = new BaseDialog(mContext, R.style.baseDialog);
        dialog.setTitleText(R.string.my_exit);
        dialog.setContentText(R.string.my_exit_text);
        dialog.setLeftButton(getString(R.string.cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(getString(R.string.ok), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                loginOut();
            }
        });
        dialog.show();
    }

    private void loginOut() {
        // Clears the stored session cookie before the user manager logs out, so later requests do
        // not send the old session.
        SharedPreferencesData.getInstance().putString("USER_AUTH_CODE", "");
        AppUserManager.loginOut();
        // 让登录时第一次联网
        AppUserManager.setIsFirst(true);
        AppUserManager.setUserName("");
        /**
         * 退出登录时清空缓存
         * **/
        SharedPreferencesData.getInstance().putString("COMMENT_CONTENT", "");
        // Province, city and login time go back to fixed defaults rather than being removed.
        SharedPreferencesData.getInstance().putInt("PROVINCE", 18);
        SharedPreferencesData.getInstance().putInt("CITY", 2);
        SharedPreferencesData.getInstance().putLong("LOGIN_TIME", 0);

        Intent mIntent = new Intent(mContext, LoginActivity.class);
        startActivity(mIntent);
        // Finishes the host activity so Back from the login screen cannot return to the logged-in
        // home.
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SharedPreferencesData.getInstance().getString("USER_NAME", "");
        if (resultCode != Activity.RESULT_OK && requestCode == 100) {
            try {
                data.getStringExtra("read");
            } catch (Exception e) {

            }
        }
    }

    private void requestIndex(boolean isShowDialog, int requetStatus) {
        // The loading dialog is shown before the request, and only the two known request codes
        // send one. updateView or failOperate later dismisses it.
        reactLoadingDialog.show();

        // REQUEST_INDEX3 fetches the permissions that build the grid. REQUEST_PUNCH calls the
        // attendance reminder endpoint.
        if (requetStatus == REQUEST_INDEX3) {
            /***请求用户权限***/
            String url = CommonUtils.getRequestAddressUrl(String.format("/appUser/myUserAuth.do"));
            sendRequest(0, url, null, isShowDialog, requetStatus);
        } else if (requetStatus == REQUEST_PUNCH) {
            /***考勤接口***/
            String url = CommonUtils.getRequestAddressUrl(String.format("/tick/warnTick"));
            sendRequest(0, url, null, isShowDialog, requetStatus);
        }
    }

    @Override
    protected void onResponseResult(JSONObject response, int requestCode) {
        // Responses without a "result" field are handled as a failure.
        if (response.has("result")) {
            try {
                String result = response.getString("result");
                // An error code of 10001 goes to loadingError, which adds a network-failure
                // message to the usual failure handling. Any other code, including success, goes
                // to updateView with the raw result string.
                if (HandleNetwrokResultUtils.errorCode(response) == 10001) {
                    loadingError();
                } else {
                    updateView(result, requestCode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A result field that cannot be read as a string is treated as a failed request.
                failOperate();
            }
        } else {
            failOperate();
        }
    }

    private void updateView(String result, int requestCode) {
        // The dialog is dismissed first, so a REQUEST_PUNCH response only closes it and changes
        // nothing else.
        reactLoadingDialog.dismiss();
        if (requestCode == REQUEST_INDEX3) {
            // Resetting "type" to 0 stops updateRequestData from repeating the permissions
            // request.
            SharedPreferencesData.getInstance().putInt("type",0);
            // Gson maps the result JSON onto UserAuth. The audit flag is kept in the
            // UserAuthManager singleton so other screens can read it.
            UserAuth userAuth = GsonTools.getObject(result, UserAuth.class);
            boolean showTaskCount = userAuth.isShowTaskCount();
            boolean showDataCaiji = userAuth.isShowTaskCaiJi();
            boolean showAskTemplate = userAuth.isShowAskTemplate();
            boolean showAudit = userAuth.isShowAudit();
            UserAuthManager.getInstance().setShowAudit(showAudit);
            // The old entries are dropped before the flags are applied, so entries from an earlier
            // response do not remain.
            dataList.clear();

            LogUtils.e("abc", "showTaskCount = " + showTaskCount);
            LogUtils.e("abc", "showDataCaiji = " + showDataCaiji);
            LogUtils.e("abc", "ShowAskTemplate = " + showAskTemplate);
            initData(showTaskCount, showDataCaiji, showAskTemplate);
        }
    }

    /**
     * 加载失败的情况下所有的操作
     */
    private void loadingError() {
        // Clears the grid data and dismisses the loading dialog through failOperate before the
        // message is shown.
        failOperate();
        showNetWorkFailMessage(mContext);
    }

    @Override
    protected void handlerOnError(int errorCode, int requestCode) {
        // Each failure callback below lets the base fragment handle the error first, then resets
        // this screen through failOperate.
        super.handlerOnError(errorCode, requestCode);
        failOperate();
    }

    @Override
    protected void handlerOnTimeout(int requestCode) {
        super.handlerOnTimeout(requestCode);
        failOperate();
    }

    @Override
    protected void handlerOnAuthFailure(int requestCode) {
        super.handlerOnAuthFailure(requestCode);
        failOperate();
    }

    @Override
    protected void networkFail(int requestCode) {
        super.networkFail(requestCode);
        failOperate();
    }

    private void failOperate() {
        // Shared by every failure path. It empties the data and dismisses the loading dialog shown
        // by requestIndex.
        dataList.clear();
        initData();
        reactLoadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gpsHandler != null) {
            // Passing null removes every pending message, so countdown ticks and GPS dialogs
            // cannot run after the fragment is gone. The listener's null checks cover location
            // updates that arrive after the field is cleared.
            gpsHandler.removeCallbacksAndMessages(null);
        }
        gpsHandler = null;
    }
}
