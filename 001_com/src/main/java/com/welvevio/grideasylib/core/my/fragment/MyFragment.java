/*
 * Shows the user's profile tab: it fetches the current user record from the server, fills in the
 * name, avatar and two certification badges, and sends a tap on each row to another screen or a
 * toast. A refresh uses request id 6 and runs when updateRequestData is called after onCreateView,
 * or in onResume while MainActivity's current index is 3. onResponseResult takes the reply's
 * result field, parses it into a UserInfo and passes it to updateView. The eID and scan rows first
 * request runtime permissions through PermissionSteward. onRequestPermissionsResult forwards the
 * system result so that PermissionSteward calls onSucceed or onFailed with the same request code.
 * authStatus and workCertStatus, kept from the last response, decide what the eID and work
 * certificate rows do.
 */
package com.welvevio.grideasylib.core.my.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.fragment.BaseTabFragment;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.multitask.react.utils.ReactNativeManager;
import com.welvevio.grideasylib.utils.BitmapUtil;
import com.welvevio.grideasylib.utils.SwitchActivityUtils;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.welvevio.libs.widget.RoundImageView;
import com.welvevio.user.UserForm;
import com.welvevio.user.UserInfo;
import com.ralmerex.permission.Callback.PermissionListener;
import com.ralmerex.permission.PermissionSteward;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的主页界面Fragment
 */
public class MyFragment extends BaseTabFragment implements PermissionListener {

    //请求修改昵称
    private static final int REQUEST_CODE_NICKNAME = 2;
    protected static final int MODIFY_NICKNAME = 3;

    private RelativeLayout myDataLayout, myQqLayout, myGuideLayout, myZxingLayout, myAboutLayout;
    private RelativeLayout myEidLayout, myWorkCardLayout;
    private RoundImageView myUserPic;
    private TextView myUserName;
    private LinearLayout myRankingList, myCollectionWeekly;
    private Intent mIntent;
    private ImageView myEidIv, myWorkCardIv;

    private boolean isEID;
    /**
     * eID status from the last response. It starts at 0, so before any response a tap on the eID
     * row takes the not-certified path, and values other than 0 or 1 do nothing on click.
     */
    private int authStatus;
    /**
     * Work certificate status passed to the work certificate screen; it stays -1 until a response
     * arrives, and only 0 to 3 select a badge.
     */
    private int workCertStatus = -1;
    private String groupNames;

    //判断是否已经addView，更新提交数据
    private boolean isAddView = false;

    @Override
    public void updateRequestData() {
        // updateView writes into the views found in setupViews, so a refresh is skipped until
        // onCreateView has run and set this flag.
        if (isAddView) {
            requestUserInfoData(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        isAddView = true;
        mContext = getActivity();
        View view = inflater.inflate(R.layout.my_fragment, null);
        setupViews(view);
        setupListeners();
        return view;
    }

    private void setupViews(View view) {
        // 获取屏幕密度
        DisplayMetrics dm = new DisplayMetrics();
        // The display metrics are used only for the two log lines below; none of the later layout
        // code reads them.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int densityDpi = dm.densityDpi; // 屏幕密度（每寸像素：120/160/240/320）
        String s = "屏幕的分辨率为：" + dm.widthPixels + "*" + dm.heightPixels;
        LogUtils.e("s = " + s);
        LogUtils.e("densityDpi = " + densityDpi);

        setTitleText(mContext.getResources().getString(R.string.my));
        myDataLayout = (RelativeLayout) view.findViewById(R.id.my_data_layout);
        myUserPic = (RoundImageView) view.findViewById(R.id.my_pic);
        myUserName = (TextView) view.findViewById(R.id.my_data_tv);
        myRankingList = (LinearLayout) view.findViewById(R.id.my_ranking_list);
        myCollectionWeekly = (LinearLayout) view.findViewById(R.id.my_collection_weekly);
        myQqLayout = (RelativeLayout) view.findViewById(R.id.my_qq_layout);
        myGuideLayout = (RelativeLayout) view.findViewById(R.id.my_guide_layout);
        myZxingLayout = (RelativeLayout) view.findViewById(R.id.my_zxing_layout);
        myAboutLayout = (RelativeLayout) view.findViewById(R.id.my_about_layout);
        myEidLayout = (RelativeLayout) view.findViewById(R.id.my_eid_layout);
        myEidIv = (ImageView) view.findViewById(R.id.my_eid_iv);
        myWorkCardLayout = (RelativeLayout) view.findViewById(R.id.my_work_card_layout);
        myWorkCardIv = (ImageView) view.findViewById(R.id.my_work_card_iv);
    }

    private void setupListeners() {
        myDataLayout.setOnClickListener(this);
        myQqLayout.setOnClickListener(this);
        myGuideLayout.setOnClickListener(this);
        myZxingLayout.setOnClickListener(this);
        myAboutLayout.setOnClickListener(this);
        myEidLayout.setOnClickListener(this);
        myRankingList.setOnClickListener(this);
        myCollectionWeekly.setOnClickListener(this);
        myWorkCardLayout.setOnClickListener(this);
    }

    /**
     * Request id 6 must match the case in onResponseResult, or the reply is ignored; isProgress is
     * passed straight to sendRequest.
     */
    private void requestUserInfoData(boolean isProgress) {
        String requestAddressUrl = CommonUtils.getRequestAddressUrl("/appUser/myUserInfo.do");
        // 0: GET
        sendRequest(0, requestAddressUrl, null, isProgress, 6);
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestId) {
        switch (requestId) {
            case 6:
                try {
                    // If the reply has no result key, getString throws, the stack trace is printed
                    // and updateView is never called, so the views keep their old values.
                    String result = jsonObject.getString("result");
                    UserInfo userInfo = GsonTools.getObject(result, UserInfo.class);
                    updateView(userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be MainActivity, and the data is refreshed only while its
        // current index is 3.
        if (((MainActivity)getActivity()).getCurrentIndex() == 3) {
            requestUserInfoData(true);
        }
    }

    private void updateView(UserInfo userInfo) {
        // A null UserInfo or a signed-out state both go to the login route and return before any
        // view or stored user is changed.
        if (userInfo == null || !AppUserManager.isLogin()) {
            //跳转到登录界面
            ARouter.getInstance().build("/mine/login").navigation();
            return;
        }

        LogUtils.e("sszid", "sszid = " + userInfo.getSszId());

        // The parsed user is saved through AppUserManager before any view is updated.
        AppUserManager.setLoginUserInfo(userInfo);
        String userName = userInfo.getUserName();
        String userPhone = userInfo.getPhone();
        String headerUrl = userInfo.getIconUrl();
        authStatus = userInfo.getEidAuthStatus();

        // Name and avatar change only when the user name is non-null and non-empty; otherwise both
        // keep their previous contents.
        if (userName != null && !StringUtils.isEmpty(userName)) {
            myUserName.setText(getString(R.string.my_user) + userName);

            //获取头像
            if (headerUrl == null || StringUtils.isEmpty(headerUrl)) {
                Bitmap bitmap = BitmapUtil.GetUserImageByNickName(mContext, userName, userPhone);
                myUserPic.setImageBitmap(bitmap);
            } else {
                getHeaderImage(headerUrl);
            }
        }
        boolean isWorkCert = userInfo.isShowWorkcert();
        if (isWorkCert) {
            myWorkCardLayout.setVisibility(View.VISIBLE);
        } else {
            myWorkCardLayout.setVisibility(View.GONE);
        }

        //eID数字身份认证状态显示
        if (authStatus == 0) {
            myEidIv.setImageResource(R.drawable.wrz_biaoqian);
        } else if (authStatus == 1){
            myEidIv.setImageResource(R.drawable.yrz_biaoqian);
        } else {
            myEidIv.setImageResource(R.drawable.wrz_biaoqian);
        }
        workCertStatus = userInfo.getWorkCertStatus();
        // A status outside 0 to 3 leaves the work certificate badge as it was.
        switch (workCertStatus) {
            case 0: //未提交
                myWorkCardIv.setImageResource(R.drawable.dtj_biaoqian);
                break;
            case 1: //待审核
                myWorkCardIv.setImageResource(R.drawable.dsh_biaoqian);
                break;
            case 2: //审核失败
                myWorkCardIv.setImageResource(R.drawable.shsb_biaoqian);
                break;
            case 3: //审核成功
                myWorkCardIv.setImageResource(R.drawable.shtg_biaoqian);
                break;
        }
    }

    /**
     * 获取用户头像
     */
    private void getHeaderImage(String url) {
        // The bitmap is set in this callback, which can run after updateView has already returned.
        VolleyTools.sendBitmapRequest(url, new VolleyTools.BitmapNetworkListener() {
            @Override
            public void onResponse(Bitmap result) {
                LogUtils.d("result=" + result.toString());
                myUserPic.setImageBitmap(result);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class handler runs before this method matches the clicked view's id.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.my_data_layout) {//个人资料页
            ARouter.getInstance().build("/mine/userData").navigation();
        } else if (id == R.id.my_qq_layout) {//QQ群列表页
            ARouter.getInstance().build("/mine/qqGroups").navigation();
        } else if (id == R.id.my_ranking_list) {//积分排行榜页
            // The ranking, weekly report and guide rows only show a short toast with the expect
            // string; they open no screen.
            ToastUtils.showToast(mContext, mContext.getString(R.string.expect), Toast.LENGTH_SHORT);
        } else if (id == R.id.my_collection_weekly) {//我的周报
            ToastUtils.showToast(mContext, mContext.getString(R.string.expect), Toast.LENGTH_SHORT);
        } else if (id == R.id.my_guide_layout) {//引导页
            ToastUtils.showToast(mContext, mContext.getString(R.string.expect), Toast.LENGTH_SHORT);
        } else if (id == R.id.my_eid_layout) {//我的eID数字身份认证
            // Status 0 requests phone state and storage permissions under code 206, and the eID
            // screen opens from onSucceed. Status 1 shows a toast, and any other status does
            // nothing.
            if (authStatus == 0) { //未认证
                PermissionSteward.requestPermission(this, 206,
                        new String[] {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"});
            } else if (authStatus == 1) { //已认证
                ToastUtils.showToast(mContext, "您的eID数字身份已通过认证，无需再次认证!", Toast.LENGTH_SHORT);
            }
        } else if (id == R.id.my_zxing_layout) {//扫一扫页面
            // The camera permission is requested under code 201, and the scan screen opens only
            // from onSucceed.
            PermissionSteward.requestPermission(this, 201,
                    new String[] {"android.permission.CAMERA"});
        } else if (id == R.id.my_about_layout) {//关于平台页
            ARouter.getInstance().build("/mine/platform").navigation();
        } else if (id == R.id.my_work_card_layout) { //工作证
            // The last known work certificate status goes to the next screen as an extra, which is
            // -1 if no user info has arrived yet.
            ARouter.getInstance().build("/eid/workcert").withInt("workCertStatus", workCertStatus).navigation();
        }
    }

    private void showNickNameDialog() {
    }

    /**
     * 更改昵称网络请求
     */
    private void requestModifyInfo(int type, int requestId, String info) {
        UserForm userForm = new UserForm();
        userForm.setName(info);
        JSONObject paramsMap = null;
        try {
            paramsMap = new JSONObject(GsonTools.class2String(userForm));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestAddressUrl = CommonUtils.getRequestAddressUrl("/security/modifyBaseInfo.do");

        // 1: POST
        sendRequest(1, requestAddressUrl, paramsMap, true, requestId);

    }

    @Override
    public void onSucceed(int requestCode, List<String> grantedPermissions) {
        // These request codes are the ones onClick passes to requestPermission.
        switch (requestCode) {
            case 201: //照相机权限
                ARouter.getInstance().build("/mine/scanCode").navigation();
                break;
            case 206: //电话、存储权限
                // Code 206 opens a React Native screen named EID, with the dynamic list bundle
                // built for the my_eid title and type set to 2.
                Bundle bundle = ReactNativeManager.getDynamicListBundle(1, this.getResources().getString(R.string.my_eid));
                bundle.putInt("type", 2);
                SwitchActivityUtils.switchReactActivity(mContext, bundle, "EID");
                break;
        }
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        switch (requestCode) {
            case 201: //照相机权限
                ToastUtils.showToast(mContext, "获取相机权限失败", Toast.LENGTH_SHORT);
                break;
            case 206: //电话、存储权限
                // Two permissions were requested, so a size of 2 means both were denied. Otherwise
                // the name of the first denied permission picks which of the two mixed messages is
                // shown.
                if (deniedPermissions.size() == 2) {
                    ToastUtils.showToast(mContext, "获取电话、存储权限失败", Toast.LENGTH_SHORT);
                } else {
                    if (deniedPermissions.get(0).equals("android.permission.READ_PHONE_STATE")) {
                        ToastUtils.showToast(mContext, "获取存储权限成功、获取电话权限失败", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(mContext, "获取电话权限成功、获取存储权限失败", Toast.LENGTH_SHORT);
                    }
                }
                break;
        }
        // After a denial under either code, PermissionSteward's default settings dialog is shown
        // with request code 300.
        PermissionSteward.defaultSettingDialog(MyFragment.this, 300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding, PermissionSteward would never call onSucceed or onFailed for
        // requests made from this fragment.
        PermissionSteward.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
