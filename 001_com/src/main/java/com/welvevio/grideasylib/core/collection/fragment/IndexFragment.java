/*
 * Builds the collection home tab: a bulletin carousel, a grid of daily collection entries and a
 * grid of special collection entries whose visible items depend on a per-user authority map. When
 * the host activity reports this tab as current (index 1), it requests user info, top bulletins
 * and, if no authority map is cached, that map. onResponseResult routes each reply by request code
 * into the carousel, the stored user state or a rebuild of the special grid. Clicks are matched by
 * tab name and open router pages or React screens. The EID entry first asks for runtime
 * permissions.
 */
package com.welvevio.grideasylib.core.collection.fragment;

import android.Manifest;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.bulletin.BulletinListVo;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.fragment.BaseTabFragment;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.index.adapter.IndexAdapter;
import com.welvevio.grideasylib.core.index.vo.IndexInfoVO;
import com.welvevio.grideasylib.core.multitask.react.utils.ReactNativeManager;
import com.welvevio.grideasylib.utils.GuideViewUtils;
import com.welvevio.grideasylib.utils.SwitchActivityUtils;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.NetWorkUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.widget.CoexitGridView;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.welvevio.libs.widget.flashview.FlashView;
import com.welvevio.libs.widget.flashview.listener.FlashViewListener;
import com.welvevio.user.UserInfo;
import com.ralmerex.permission.Callback.PermissionListener;
import com.ralmerex.permission.PermissionSteward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 采集索引的主页
 */

public class IndexFragment extends BaseTabFragment implements PermissionListener {
    /**
     * Backs specialAdapter. It is refilled in place by initDataSpecial, which filters by showList,
     * or by initDataSpecialExpand, so the adapter, the click handler and the guide view all read
     * this same list object.
     */
    private ArrayList<IndexInfoVO> specialDataList = new ArrayList<IndexInfoVO>();
    /**
     * Backs dailyAdapter and is filled from the daily resource arrays with no authority filtering.
     */
    private ArrayList<IndexInfoVO> dailyDataList = new ArrayList<IndexInfoVO>();
    private View rootView;
    private FlashView flashView;
    private ImageView special_collection;
    private CoexitGridView daily_gridView;
    private CoexitGridView special_gridView;
    private IndexAdapter dailyAdapter;
    private IndexAdapter specialAdapter;
    /**
     * EID authentication status from the last user info reply (request code 6). It stays 0 until
     * that reply arrives, and onSucceed branches on it.
     */
    private int authStatus;
    private LoadingDialogUtils reactLoadingDialog;
    /**
     * True while the special grid shows the authority-filtered entries and false after the arrow
     * expands it. initDataSpecial sets it back to true.
     */
    private boolean mIsShrink = true;//默认是缩进状态
    public static final int REQUEST_INFO = 1;//获取顶部广告数据
    private static final int REQUEST_CODE_SHOW_APPLICATION = 101;//获取应用展示和采集地址
    private List<BulletinListVo> mBulletinListVoList;
    private boolean isAddView = false;
    /**
     * Flags read by initCaijiMap for the show_caiji, show_questionnaire, show_eid and
     * app_collection_address keys, in that order. Flag i selects entry i of the special name,
     * picture and description arrays. The list is empty when no authority map is cached.
     */
    private List<Boolean> showList = new ArrayList<Boolean>();
    private ArrayList<IndexInfoVO> dataList = new ArrayList<IndexInfoVO>();

    @Override
    public void updateRequestData() {
        // isAddView keeps requests from running before onCreateView has built the views and
        // adapters. The host is cast to MainActivity, and only tab index 1 triggers a refresh.
        if (isAddView && ((MainActivity) getActivity()).getCurrentIndex() == 1) {
            requestData();//请求后台数据
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        isAddView = true;
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.welvevio_activity_main, null);
        initView();

        initData();

        // Created after initView and initData. failOperate dismisses it, so it must exist before
        // any reply or failure arrives; requests start only from updateRequestData or onResume,
        // which follow this point.
        if (reactLoadingDialog == null) {
            reactLoadingDialog = LoadingDialogUtils.getInstance(mContext);
        }

        // Only when no user info is held in memory: the cached copy is loaded, and a non-empty
        // session id is stored as a cookie string. For example, id abc is stored as JSESSIONID=abc
        // under USER_AUTH_CODE.
        if (!AppUserManager.isHaveUserInfo()) {
            AppUserManager.getCacheUserInfo();

            String authCode = AppUserManager.getSSZID();
            if (!StringUtils.isEmpty(authCode)) {
                authCode = "JSESSIONID=" + authCode;
                SharedPreferencesData.getInstance().putString("USER_AUTH_CODE", authCode);

            }
        }

        return rootView;
    }

    private void requestData() {
        // User info shows the loading dialog and bulletins load silently. Each reply comes back
        // through onResponseResult under its own request code.
        requestUserInfoData(true);
        requestInfo();

        //获取展示和采集地址的权限
        Map<String, String> authMap = AppUserManager.getInstance().getAuthorityMap();
        // Only a null map triggers the authority request. An empty map that is already cached is
        // kept, and showList then stays empty.
        if (authMap == null) {
            requestMyApplication();//权限设置请求
        }
    }

    /**
     * 获取应用展示和采集地址
     */
    private void requestMyApplication() {
        String url = CommonUtils.getRequestAddressUrl("/appUser/myResourceAuth.do");
        sendRequest(0, url, null, true, REQUEST_CODE_SHOW_APPLICATION);
    }

    /**
     * 获取个人用户信息
     */
    private void requestUserInfoData(boolean isShowDialog) {
        String url = CommonUtils.getRequestAddressUrl("/appUser/myUserInfo.do");
        // Request code 6 is matched by the literal case 6 in onResponseResult.
        sendRequest(0, url, null, isShowDialog, 6);
    }

    /**
     * 获取最新数据
     */
    private void requestInfo() {
        String url = CommonUtils.getRequestAddressUrl("/bulletin/queryTopBulletinVos.do");
        sendRequest(0, url, null, false, REQUEST_INFO);
    }

    private void initData() {
        //采集按钮的数据
        initCaijiMap();
        initDataDaily();
        initDataSpecial();

        //被遮罩的view和对应的文字描述
        boolean has = SharedPreferencesData.getInstance().getBoolean("IS_FIRST_LOGIN_COLLECT", true);
        // The preference defaults to true, so the guide appears whenever the key has never been
        // written.
        if (has) {
            //default引导页只显示特殊采集的
            initGuideView(specialDataList);
        }
    }

    /**
     * 依据请求数据填充
     */
    private void initCaijiMap() {
        // Cleared first so that repeated calls from onResponseResult and failOperate do not append
        // a second set of flags.
        showList.clear();
        Map<String, String> authMap = AppUserManager.getInstance().getAuthorityMap();
        // With a null or empty map nothing is added, and every special entry is hidden. A missing
        // key parses as false, because Boolean.parseBoolean returns false for null.
        if ((authMap != null) && (authMap.size() > 0)) {
            showList.add(Boolean.parseBoolean(authMap.get(getString(R.string.show_caiji))));
            showList.add(Boolean.parseBoolean(authMap.get(getString(R.string.show_questionnaire))));
            showList.add(Boolean.parseBoolean(authMap.get(getString(R.string.show_eid))));
            showList.add(Boolean.parseBoolean(authMap.get(getString(R.string.app_collection_address))));
        }
    }

    /**
     * Builds the three inputs GuideViewUtils takes: the tab names, one description for each
     * enabled flag, and one view per name that the special grid's adapter creates, keyed by name.
     * Names and descriptions line up only when the list passed in was built by initDataSpecial
     * from the same showList.
     */
    private void initGuideView(ArrayList<IndexInfoVO> specialDataList) {
        List<String> nameList = new ArrayList<>();
        Map<String, View> viewMap = new HashMap<>();
        List<String> desList = new ArrayList<>();
        nameList.clear();
        viewMap.clear();
        desList.clear();

        //被遮罩View的文字内容
        for (IndexInfoVO info : specialDataList) {
            nameList.add(info.getTabName());
        }

        //被遮罩的文字描述
        String[] texts = getResources().getStringArray(R.array.collectionSpecialDesExpand);
        // Uses the same filter as initDataSpecial. With flags [true, false, true, false],
        // descriptions 0 and 2 are kept, matching the two visible tabs.
        for (int i = 0, len = showList.size(); i < len; i++) {
            //对应权限，配置对应的蒙层介绍
            if (showList.get(i)) {
                desList.add(texts[i]);
            }
        }

        //根据各View加文字来初始化GuideView
        for (int i = 0; i < nameList.size(); i++) {
            String name = nameList.get(i);
            int index = nameList.indexOf(name);
            // The adapter is asked for a new view with no parent, not the view already on screen.
            View view = special_gridView.getAdapter().getView(index, null, null);
            viewMap.put(name, view);
        }
        GuideViewUtils.setGuideView(mContext, nameList, desList, viewMap, getNavigationBar().getTitleTextView().getText().toString());
    }

    /**
     * 初始化界面数据
     */
    private void initDataDaily() {
        // Cleared so each call replaces the list instead of appending to it.
        dailyDataList.clear();

        String[] mTextViewArray = getResources().getStringArray(R.array.collectionDailyName);
        TypedArray mImageViewArray = getResources().obtainTypedArray(R.array.collectionDailyPicture);
        TypedArray mImageChoiceArray = getResources().obtainTypedArray(R.array.collectionDailyPicture);
        // The name array sets the count. The picture array is read at the same index, and
        // getResourceId yields 0 where it has no entry.
        for (int i = 0; i < mTextViewArray.length; i++) {
            IndexInfoVO vo = new IndexInfoVO();
            vo.setImageId(mImageViewArray.getResourceId(i, 0));
            vo.setChoiceImageId(mImageChoiceArray.getResourceId(i, 0));
            vo.setTabName(mTextViewArray[i]);
            vo.setMyHint(0);
            dailyDataList.add(vo);
        }
        // TypedArrays must be recycled after use. The ids have already been copied into the value
        // objects.
        mImageViewArray.recycle();
        mImageChoiceArray.recycle();

        dailyAdapter.updateReplace(dailyDataList);
    }

    /**
     * Appends the full, unfiltered special set without clearing the list, so the caller must clear
     * specialDataList first, as onClick does.
     */
    private void initDataSpecialExpand() {
        String[] mTextViewArray = getResources().getStringArray(R.array.collectionSpecialNameExpand);
        TypedArray mImageViewArray = getResources().obtainTypedArray(R.array.collectionSpecialPictureExpand);
        TypedArray mImageChoiceArray = getResources().obtainTypedArray(R.array.collectionSpecialPictureExpand);
        for (int i = 0; i < mTextViewArray.length; i++) {
            IndexInfoVO vo = new IndexInfoVO();
            vo.setImageId(mImageViewArray.getResourceId(i, 0));
            vo.setChoiceImageId(mImageChoiceArray.getResourceId(i, 0));
            vo.setTabName(mTextViewArray[i]);
            vo.setMyHint(0);
            specialDataList.add(vo);
        }

        mImageViewArray.recycle();
        mImageChoiceArray.recycle();
        specialAdapter.updateReplace(specialDataList);
    }

    private void initDataSpecial() {
        specialDataList.clear();
        mIsShrink = true;

        String[] mTextViewArray = getResources().getStringArray(R.array.collectionSpecialName);
        TypedArray mImageViewArray = getResources().obtainTypedArray(R.array.collectionSpecialPicture);
        TypedArray mImageChoiceArray = getResources().obtainTypedArray(R.array.collectionSpecialPicture);
        // Loops over showList rather than the name array, so nothing is added when there are no
        // flags. A true flag at index i adds name i and picture i. For example, [false, true,
        // false, true] shows entries 1 and 3.
        for (int i = 0, len = showList.size(); i < len; i++) {
            //保证根据条件是对应的view展示，其他不展示
            if (showList.get(i)) {
                IndexInfoVO vo = new IndexInfoVO();
                vo.setImageId(mImageViewArray.getResourceId(i, 0));
                vo.setChoiceImageId(mImageChoiceArray.getResourceId(i, 0));
                vo.setTabName(mTextViewArray[i]);
                vo.setMyHint(0);
                specialDataList.add(vo);
            }
        }

        mImageViewArray.recycle();
        mImageChoiceArray.recycle();
        specialAdapter.updateReplace(specialDataList);
    }

    private void initView() {
        setTitleText(mContext.getResources().getString(R.string.string_collect));
        flashView = (FlashView) rootView.findViewById(R.id.flashView);
        special_collection = (ImageView) rootView.findViewById(R.id.special_collection);
        daily_gridView = (CoexitGridView) rootView.findViewById(R.id.daily_gridView);
        daily_gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Both grids use four columns. Each adapter wraps the list object that the init methods
        // later refill, so updateReplace refreshes the grid.
        daily_gridView.setNumColumns(4);
        dailyAdapter = new IndexAdapter(mContext, dailyDataList);
        daily_gridView.setAdapter(dailyAdapter);

        special_gridView = (CoexitGridView) rootView.findViewById(R.id.special_gridView);
        special_gridView.setNumColumns(4);
        specialAdapter = new IndexAdapter(mContext, specialDataList);
        special_gridView.setAdapter(specialAdapter);

        // This fragment handles the arrow click and the item clicks of both grids, which onClick
        // and onItemClick tell apart by view id.
        special_collection.setOnClickListener(this);
        daily_gridView.setOnItemClickListener(this);
        special_gridView.setOnItemClickListener(this);
    }

    @Override
    protected void onResponseResult(JSONObject object, int requestCode) {
        // An empty result is dropped for every request code, leaving the previous state in place.
        String content = HandleNetwrokResultUtils.getResult(object);
        if (!StringUtils.isEmpty(content)) {
            switch (requestCode) {
                case REQUEST_INFO://获取顶部公告信息
                    mBulletinListVoList = GsonTools.getObjects(content, BulletinListVo.class);
                    updatePage(mBulletinListVoList);
                    break;
                case 6://个人用户信息
                    UserInfo userInfo = GsonTools.getObject(content, UserInfo.class);
                    AppUserManager.setLoginUserInfo(userInfo);
                    // Stored for onSucceed, which chooses between the EID release screen and the
                    // authentication dialog.
                    authStatus = userInfo.getEidAuthStatus();
                    break;
                case REQUEST_CODE_SHOW_APPLICATION:
                    Map<String, String> authMap = GsonTools.toMap(content);
                    AppUserManager.getInstance().setAuthorityMap(authMap);

                    //需要刷新一下对应可显示的view
                    initCaijiMap();
                    initDataSpecial();
                    break;
            }
        }
    }

    private void showErrorToast() {
        ToastUtils.showToast(mContext, mContext.getString(R.string.adq_downloading_network_fail), Toast.LENGTH_SHORT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this tab rebuilds the special grid from the cached authority map before
        // refreshing, so an expanded grid collapses.
        if (((MainActivity) getActivity()).getCurrentIndex() == 1) {
            initDataSpecial();
            requestData();//请求后台数据
        }
    }

    /**
     * 赋值轮播图
     */
    private void updatePage(final List<BulletinListVo> infos) {
        // A null or empty list leaves the carousel unchanged.
        if ((infos != null) && (infos.size() > 0)) {
            ArrayList<String> imageUrls = new ArrayList<>();
            ArrayList<String> tvDes = new ArrayList<>();
            // Holds the bulletins actually displayed, in the same order as imageUrls, so a
            // carousel position indexes this list even when bulletins are skipped below.
            final List<BulletinListVo> shown = new ArrayList<>();
            for (BulletinListVo info : infos) {
                if (info != null) {
                    String imgPath = info.getImgPath();
                    if (imgPath != null && !StringUtils.isEmpty(imgPath)) {
                        imageUrls.add(imgPath);
                        tvDes.add(info.getBulletinTitle());
                        shown.add(info);
                    } else {
                        // A toast is shown once for each skipped bulletin.
                        showErrorToast();
                    }
                } else {
                    showErrorToast();
                }
            }

            flashView.setImageUris(imageUrls, tvDes);
            //点击处理
            flashView.setOnPageClickListener(new FlashViewListener() {
                @Override
                public void onClick(int position) {
                    // Without a network connection the detail page is not opened, and the generic
                    // network message is shown instead.
                    if (NetWorkUtils.isConnectNetWork(mContext)) {
                        // Position is looked up in the bulletins shown, and the bulletin id and
                        // status are passed to the detail page.
                        BulletinListVo vo = shown.get(position);
                        if (vo != null) {
                            //可以跳转新页面
                            ARouter.getInstance()
                                    .build("/caiji/noticeDetail")
                                    .withInt("bulletinId", vo.getBulletinId())
                                    .withInt("status", vo.getStatus())
                                    .navigation();

                        } else {
                            showErrorToast();
                        }
                    } else {
                        showNetWorkFailMessage(mContext);
                    }
                }
            });
            flashView.setEffect(0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.special_collection) {//箭头
            // The list is cleared before either branch because initDataSpecialExpand appends. Each
            // tap switches between the full set and the filtered set.
            specialDataList.clear();
            //如果是缩进
            if (mIsShrink) {
                initDataSpecialExpand();
                mIsShrink = false;
            } else {
                initDataSpecial();
                mIsShrink = true;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        super.onItemClick(adapterView, view, position, id);

        int viewId = adapterView.getId();
        if (viewId == R.id.daily_gridView) {//每日采集
            // The tapped entry is identified by its displayed name, so names in the daily resource
            // array must match these string resources exactly.
            String dailyTabName = dailyDataList.get(position).getTabName();
            if (dailyTabName.equals(getString(R.string.city_parts))) {
                ARouter.getInstance()
                        .build("/caiji/cityParts")
                        .withString("cityPartsTitle", getString(R.string.city_parts))
                        .withInt("moduleType", 1)
                        .navigation();

            } else if (dailyTabName.equals(getString(R.string.enterprise_legal_person))) {
                // The enterprise and population entries open the same route with the same title
                // and differ only by moduleType, 2 or 3.
                ARouter.getInstance()
                        .build("/caiji/cityParts/gridInfo")
                        .withString("cityPartsTitle", getString(R.string.city_parts_grid_info))
                        .withInt("moduleType", 2)
                        .navigation();

            } else if (dailyTabName.equals(getString(R.string.population_verification))) {
                ARouter.getInstance()
                        .build("/caiji/cityParts/gridInfo")
                        .withString("cityPartsTitle", getString(R.string.city_parts_grid_info))
                        .withInt("moduleType", 3)
                        .navigation();

            } else {
                // Any other daily name shows the expect string as a toast.
                ToastUtils.showToast(mContext, mContext.getString(R.string.expect), Toast.LENGTH_SHORT);
            }
        } else if (viewId == R.id.special_gridView) {//特殊采集
            // Position indexes the list currently shown, which differs between the collapsed and
            // expanded states, so the name lookup stays correct in both.
            String specialTabName = specialDataList.get(position).getTabName();
            if (specialTabName.equals(getString(R.string.data_caiji))) {
                // Each special entry passes its own number (1, 2 or 3) and title to
                // getDynamicListBundle, and each opens the TaskList React screen.
                SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDynamicListBundle(1, getString(R.string.data_caiji)), "TaskList");

            } else if (specialTabName.equals(getString(R.string.questionnaire))) {
                SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDynamicListBundle(2, getString(R.string.questionnaire)), "TaskList");

            } else if (specialTabName.equals(getString(R.string.eid_release))) {
                //申请电话和存储权限
                int requestCode = 206;
                // Request code 206 is matched by the case 206 branches in onSucceed and onFailed.
                PermissionSteward.requestPermission(this, requestCode, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE});

            } else if (specialTabName.equals(getString(R.string.icon_address))) {
                SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDynamicListBundle(3, getString(R.string.icon_address)), "TaskList");
            }
        }
    }

    /**
     * 判断是否有该权限
     */
    private boolean getRightDepartment(String deptName) {
        boolean isHaveRight = false;
        if (!StringUtils.isEmpty(deptName)) {
            //只有深圳市-市网格办和XX街道才有权限登陆
            if (deptName.contains(";")) {
                //可能是一个数组
                String[] array = deptName.split(";");
                for (int i = 0; i < array.length; i++) {
                    if (array[i].equals("深圳市-市网格办") || array[i].contains("民治街道")) {
                        isHaveRight = true;
                        break;
                    }
                }
            } else {
                //直接判断包含关系即可
                if (deptName.contains("民治街道") || deptName.equals("深圳市-市网格办")) {
                    isHaveRight = true;
                }
            }
        }
        return isHaveRight;
    }

    private void loadingError() {
        failOperate();
        showNetWorkFailMessage(mContext);
    }

    @Override
    protected void handlerOnError(int errorCode, int requestCode) {
        super.handlerOnError(errorCode, requestCode);
        // Every failure path runs the base handling first and then failOperate.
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

    /**
     * Rebuilds both grids from resources using whatever authority map is cached, runs the
     * first-login guide check again, and dismisses the loading dialog.
     */
    private void failOperate() {
        //因请求数据而来
        dataList.clear();
        dailyDataList.clear();
        specialDataList.clear();
        initData();
        reactLoadingDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantedPermissionList) {
        //动态权限申请，同意后的操作
        switch (requestCode) {
            case 206: {
                // Only statuses 0 and 1 are handled, and any other value does nothing. Until the
                // user info reply arrives authStatus is 0, so the dialog is shown.
                if (authStatus == 0) {
                    //没有权限 跳转到‘我的EID’页面
                    showEIDAuthDialog();
                } else if (authStatus == 1) {
                    //已认证，进入EID发布页面
                    SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDefaultBundle(), "EIDRelease");
                }
            }
            break;
            default:
                break;
        }
    }

    private void showEIDAuthDialog() {
        final BaseDialog dialog = new BaseDialog(mContext, R.style.baseDialog);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.setTitleText(getString(R.string.hint));
        dialog.setContentText(getString(R.string.eid_auth_fail_content));
        dialog.setLeftButton(getString(R.string.ok), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                // The confirm button opens the EID React screen with a list bundle titled my_eid
                // plus type 2.
                Bundle bundle = ReactNativeManager.getDynamicListBundle(1, getString(R.string.my_eid));
                bundle.putInt("type", 2);
                SwitchActivityUtils.switchReactActivity(mContext,bundle, "EID");
            }
        });
        //需要监听dialog点击事件
        dialog.setRightButton(getString(R.string.cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissionList) {
        switch (requestCode) {
            case 206:
                // Two denials means both permissions were refused. Otherwise one denial is
                // assumed, and its first entry shows which permission it was.
                if (deniedPermissionList.size() == 2) {
                    //存储权限和电话权限都没获取到
                    ToastUtils.showToast(mContext, "获取电话、存储权限失败", Toast.LENGTH_SHORT);
                } else {
                    if (deniedPermissionList.get(0).equals(Manifest.permission.READ_PHONE_STATE)) {
                        //获取存储权限成功，获取电话权限失败
                        ToastUtils.showToast(mContext, "获取存储权限成功、获取电话权限失败", Toast.LENGTH_SHORT);
                    } else {
                        //获取电话权限成功，获取存储权限失败
                        ToastUtils.showToast(mContext, "获取电话权限成功、获取存储权限失败", Toast.LENGTH_SHORT);
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every request code after the toast, opening PermissionSteward's default
        // settings dialog with code 300.
        PermissionSteward.defaultSettingDialog(this, 300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to PermissionSteward, passing this fragment as the listener that
        // implements onSucceed and onFailed.
        PermissionSteward.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
