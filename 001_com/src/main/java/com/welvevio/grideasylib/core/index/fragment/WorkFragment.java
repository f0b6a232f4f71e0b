/*
 * Builds the work tab: a vertically scrolling notice ticker, a grid of reminder counters and a
 * grid of application entries. onResume (only while tab index 0 is current and the view exists) or
 * updateRequestData fires three requests through sendRequest. onResponseResult routes each reply
 * by request code to refresh the ticker, the authority-driven application grid or the counters.
 * Grid taps are routed by comparing the item's display name with string resources, and permission
 * requests come back through onSucceed/onFailed under codes 202 and 207. One Handler is shared by
 * the statistics countdown, the delayed ticker swap and the guide view, and onDestroyView clears
 * it.
 */
package com.welvevio.grideasylib.core.index.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.bulletin.BulletinListVo;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.fragment.BaseTabFragment;
import com.welvevio.grideasylib.core.index.activity.ContactsActivity;
import com.welvevio.grideasylib.core.index.activity.MainActivity;
import com.welvevio.grideasylib.core.index.utils.WorkTabUtils;
import com.welvevio.grideasylib.core.index.vo.WorkApplicationVO;
import com.welvevio.grideasylib.core.index.vo.WorkRedmineVO;
import com.welvevio.grideasylib.core.multitask.react.utils.ReactNativeManager;
import com.welvevio.grideasylib.utils.DateUtils;
import com.welvevio.grideasylib.utils.EIDUtils;
import com.welvevio.grideasylib.utils.GuideViewUtils;
import com.welvevio.grideasylib.utils.SwitchActivityUtils;
import com.welvevio.grideasylib.widget.VerticalTextview;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.adapter.common.BaseAdapterHelper;
import com.welvevio.libs.adapter.common.QuickAdapter;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.SharedPreferencesData;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.widget.CoexitGridView;
import com.welvevio.user.WorkRemind;
import com.ralmerex.permission.Callback.PermissionListener;
import com.ralmerex.permission.PermissionSteward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 工作Fragment
 */
public class WorkFragment extends BaseTabFragment implements PermissionListener {
    private Context mContext;
    private static final long NOTIE_INTERVAL_TIME = 3 * 1000; //通知间隔时间
    /**
     * Request codes given to sendRequest and matched again in onResponseResult to pick how each
     * reply is parsed and which view it refreshes.
     */
    private static final int REQUEST_CODE_NOITCE_LIST = 100; //获取新闻列表
    private static final int REQUEST_CODE_SHOW_APPLICATION = 101; //我的应用
    private static final int REQUEST_CODE_WORK_REMIND_NUMBER = 102; //查询提醒数量

    /**
     * Message codes for the handler's countdown: TIME counts down one step per second, and FINISH
     * ends the countdown.
     */
    private static final int FINISH = 0;
    private static final int TIME = 2;

    private VerticalTextview contentTextView; //最新消息通知
    private TextView moreTextView; //更多通知
    private CoexitGridView workGridView;
    private CoexitGridView applicationGridView;

    /**
     * Texts shown by the ticker; this list is replaced together with shownNoticeList, never edited
     * in place.
     */
    private ArrayList<String> textList = new ArrayList<>();
    private List<BulletinListVo> noticeList = new ArrayList<>();
    /**
     * noticeList takes each parsed reply at once, while shownNoticeList changes only when the
     * ticker text is swapped. A tap position therefore always refers to the notices actually on
     * screen.
     */
    private List<BulletinListVo> shownNoticeList = new ArrayList<>();
    /**
     * Keeps onResume from asking for the phone permission more than once per fragment instance.
     */
    private boolean isPhonePermissionRequested;
    /**
     * Seconds left in the statistics countdown; it starts at 5 and FINISH resets it to 10 for
     * later runs.
     */
    private int count = 5;
    private boolean isTaskClick = true;//任务统计点击标识
    /**
     * Set once the layout is inflated, so request replies always find adapters and views to
     * update.
     */
    private boolean isAddView;//是否添加完View

    private ArrayList<WorkRedmineVO> workList = new ArrayList<>();
    private ArrayList<WorkApplicationVO> applicationList = new ArrayList<>();
    private QuickAdapter<WorkRedmineVO> workAdapter;
    private QuickAdapter<WorkApplicationVO> applicationAdapter;

    /**
     * Countdown trace with count 5: the first TIME message arrives 1 s after the tap and each one
     * lowers count by one, reaching 0 at about 5 s. The next TIME message, at about 6 s, sees 0
     * and sends FINISH. FINISH re-enables isTaskClick and stores isLoadWebview as true.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH:
                    count = 10;
                    isTaskClick = true;
                    SharedPreferencesData.getInstance().putBoolean("isLoadWebview", true);
                    break;
                case TIME:
                    if (count > 0) {
                        count--;
                        handler.sendMessageDelayed(handler.obtainMessage(TIME), 1000);
                    } else {
                        handler.sendMessage(handler.obtainMessage(FINISH));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void updateRequestData() {
        // Ignored until onCreateView has run, because replies write into adapters that do not
        // exist before then.
        if (isAddView)
            requestAllTask();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.work_fragment, null, false);
        // setupData must run before setupViews because workAdapter is built around the workList it
        // fills. setupViews must run before setupListeners because the listeners attach to the
        // views it looks up.
        isAddView = true;
        mContext = getActivity();
        setupData();
        setupViews(view);
        setupListeners();
        return view;
    }

    /**
     * Sends three independent requests; their replies may arrive in any order and each is handled
     * on its own in onResponseResult.
     */
    private void requestAllTask() {
        //请求我的应用
        requestMyApplication();
        //请求新闻列表数据
        requestRollNoticeList();
        //请求提醒数量
        requestWorkRemindNumber();
    }

    private void setupData() {
        //设置工作类型
        workList = WorkTabUtils.initWorkList(mContext);

    }

    private void requestWorkRemindNumber() {
        String url = CommonUtils.getRequestAddressUrl("/oa/work/myWorkRemind.do");
        // The reply comes back under REQUEST_CODE_WORK_REMIND_NUMBER and ends in
        // updateWorkRemindNumber.
        sendRequest(0, url, null, true, REQUEST_CODE_WORK_REMIND_NUMBER);
    }

    private void requestMyApplication() {
        String url = CommonUtils.getRequestAddressUrl("/appUser/myResourceAuth.do");
        // The reply carries the authority map that decides which application entries are shown.
        sendRequest(0, url, null, true, REQUEST_CODE_SHOW_APPLICATION);
    }

    private void requestRollNoticeList() {
        String url = CommonUtils.getRequestAddressUrl("/bulletin/queryRollBulletinVos.do");
        LogUtils.d("url=" + url);
        sendRequest(0, url, null, true, REQUEST_CODE_NOITCE_LIST);
    }

    private void setupViews(View view) {
        //设置导航栏标题
        setTitleText(mContext.getResources().getString(R.string.work));
        contentTextView = (VerticalTextview) view.findViewById(R.id.contentTextView);
        moreTextView = (TextView) view.findViewById(R.id.moreTextView);

        workGridView = (CoexitGridView) view.findViewById(R.id.workGridView);
        applicationGridView = (CoexitGridView) view.findViewById(R.id.applicationGridView);

        // Each counter cell shows the item's number above its name. replaceAll later swaps in new
        // items without recreating the adapter.
        workAdapter = new QuickAdapter<WorkRedmineVO>(mContext, R.layout.work_redmine_item, workList) {
            @Override
            protected void convert(BaseAdapterHelper helper, WorkRedmineVO item) {
                helper.setText(R.id.numberTextView, String.valueOf(item.getNum()));
                helper.setText(R.id.nameTextView, item.getName());
            }
        };
        workGridView.setAdapter(workAdapter);

        // Starts with the empty applicationList; entries appear only after the authority reply
        // reaches updateApplicationList.
        applicationAdapter = new QuickAdapter<WorkApplicationVO>(mContext, R.layout.work_application_item, applicationList) {
            @Override
            protected void convert(BaseAdapterHelper helper, WorkApplicationVO item) {
                helper.setText(R.id.textView, item.getName());
                helper.setImageResource(R.id.imageView, item.getPictureId());
                helper.setImageUrl(R.id.imageView, "");
            }
        };
        applicationGridView.setAdapter(applicationAdapter);
        //初始化滚动文字控件
        initScrollText();
    }

    private void initScrollText() {
        //设置内容
        contentTextView.setTextList(textList);
        //设置相关属性
        contentTextView.setText(14, 5, getResources().getColor(R.color.textcolor_grey_999999));
        //设置向上滚动
        contentTextView.setTextStillTime(3000);
        contentTextView.setAnimTime(300);
        contentTextView.startAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only when MainActivity reports tab 0 as current, and the cast assumes the host is
        // MainActivity. Every qualifying resume re-sends all three requests.
        if (((MainActivity) getActivity()).getCurrentIndex() == 0 && isAddView) {
            //如果已启动工作页面，需要重新获取权限信息
            if (PermissionSteward.hasPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
                // With the phone permission already granted, the eid check runs on every
                // qualifying resume.
                eidInfo();
            } else if (!isPhonePermissionRequested) {
                isPhonePermissionRequested = true;
                // Code 202 brings the result back to onSucceed, which runs eidInfo, or to
                // onFailed.
                PermissionSteward.requestPermission(this, 202,
                        new String[]{
                                Manifest.permission.READ_PHONE_STATE});
            }
            requestAllTask();
        }
    }

    /**
     * 跳转公告页面
     */
    private void goNoticePage() {
        ARouter.getInstance().build("/caiji/notice")
                .navigation();
    }

    private void setupListeners() {
        workGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped cell is identified by its display name, not its position; a name
                // matching no branch does nothing.
                String tabName = workList.get(position).getName();
                if (tabName.equals(getString(R.string.work_mine_approval))) {
                    String url = AppConstant.SERVER_RESOUCE_URL + "/h5/activiti/userList.html?type=1";
                    SwitchActivityUtils.switchWebViewActivity(mContext, url, mContext.getResources().getString(R.string.work_mine_approval));
                } else if (tabName.equals(getString(R.string.work_mine_checkingin))) {

                    SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDefaultBundle(), "AttendanceStatistics");

                } else if (tabName.equals(getString(R.string.work_mine_notice))) {
                    goNoticePage();
                }
            }
        });

        applicationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same name-based dispatch as the counter grid, compared against the application
                // string resources.
                String tabName = applicationList.get(position).getName();

                if (tabName.equals(getString(R.string.work_application_approval))) {
                    SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDefaultBundle(), "Review");
                } else if (tabName.equals(getString(R.string.work_application_checkingin))) {

                    SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDefaultBundle(), "PunchCard");

                } else if (tabName.equals(getString(R.string.work_application_notice))) {
                    goNoticePage();
                } else if (tabName.equals(getString(R.string.work_application_statistics))) {
                    String taskStatisticsUrl = AppConstant.SERVER_RESOUCE_URL + "/h5/statistics/statistics.html?first=1";
                    SwitchActivityUtils.switchWebViewActivity(mContext, taskStatisticsUrl, mContext.getResources()
                            .getString(R.string.task_statistics));
                } else if (tabName.equals(getString(R.string.work_application_examine))) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.expect), Toast.LENGTH_SHORT);
                } else if (tabName.equals(getString(R.string.work_application_newsflash))) {

                    SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDefaultBundle(), "NewsInfoList");

                } else if (tabName.equals(getString(R.string.work_application_contract))) {
                    // The contacts screen opens only from onSucceed under code 207, once
                    // READ_CONTACTS is granted.
                    PermissionSteward.requestPermission(WorkFragment.this, 207,
                            new String[]{
                                    Manifest.permission.READ_CONTACTS});
                } else if (tabName.equals(getString(R.string.work_application_daily))) {

                    SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDefaultBundle(), "WorkReport");

                } else if (tabName.equals(getString(R.string.work_application_manage))) {

                    SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDefaultBundle(), "WorkReportManage");

                }

                // isTaskClick gates only the countdown, not the navigation above. Taps during a
                // running countdown still open statistics but do not start a second timer.
                if (tabName.equals(getString(R.string.work_application_statistics)) && isTaskClick) {
                    isTaskClick = false;
                    handler.sendMessageDelayed(handler.obtainMessage(TIME), 1000);
                }
            }
        });
        //跳转到新闻详情
        contentTextView.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes shownNoticeList, which is swapped together with the text list shown
                // by contentTextView, so both keep the same order and length.
                BulletinListVo vo = shownNoticeList.get(pos);
                if (vo != null) {
                    ARouter.getInstance().build("/caiji/noticeDetail")
                            .withInt("bulletinId", vo.getBulletinId())
                            .withInt("status", vo.getStatus())
                            .navigation();
                }
            }
        });
        //查看更多滚动新闻
        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNoticePage();
            }
        });
    }

    /**
     * 更新滚动新闻列表
     */
    private void updateNoticeList() {
        // An empty reply, or one yielding no texts, leaves the current ticker untouched.
        if (!noticeList.isEmpty()) {
            final ArrayList<String> newTextList = WorkTabUtils.getNoticeList(noticeList);
            // Captured before the delay, because a later reply may replace noticeList before the
            // runnable runs.
            final List<BulletinListVo> newNoticeList = noticeList;
            if (!newTextList.isEmpty()) {
                // Scrolling stops first, and both lists are swapped together 3 s later, so the
                // ticker texts and shownNoticeList never differ in length while a tap could index
                // them.
                contentTextView.stopAutoScroll();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textList = newTextList;
                        shownNoticeList = newNoticeList;
                        contentTextView.setTextList(textList);
                        contentTextView.startAutoScroll();
                    }
                }, 3000);
            }
        }
    }

    /**
     * 登录超时
     */
    @Override
    protected void onHandlerErrorLogin() {
        // After the base class handles the login timeout, all three requests are sent again.
        super.onHandlerErrorLogin();
        requestAllTask();
    }

    /**
     * 更新我的应用
     */
    private void updateApplicationList() {
        //根据返回权限列表，设置展示的应用
        ArrayList<Boolean> authorityList = WorkTabUtils.getWorkShowApplicationList();
        // A null list leaves the application grid as it was.
        if (authorityList != null) {
            applicationList = WorkTabUtils.initApplicationList(mContext, authorityList);
            applicationAdapter.replaceAll(applicationList);

            // The guide is shown only the first time; the stored flag defaults to true and is set
            // to false right after.
            if (SharedPreferencesData.getInstance().getBoolean("IS_FIRST_LOGIN_WORK", true)) {
                initGuideView(applicationList);
                SharedPreferencesData.getInstance().putBoolean("IS_FIRST_LOGIN_WORK", false);
            }
        }
    }


    private void initGuideView(ArrayList<WorkApplicationVO> applicationList) {
        final List<String> nameList = new ArrayList<>();

        final Map<String, View> viewMap = new HashMap<>();

        for (WorkApplicationVO info : applicationList) {
            nameList.add(info.getName());
        }
        final List<String> desList = WorkTabUtils.getApplicationDesList(mContext);

        // Delayed by 500 ms so the grid has laid out its children after replaceAll. getChildAt
        // returns null for an index with no child view, and that null goes into viewMap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < nameList.size(); i++) {
                    String name = nameList.get(i);
                    // indexOf returns the first match, so for unique names it equals i. A
                    // duplicate name maps to the first cell's view.
                    int index = nameList.indexOf(name);
                    View view = applicationGridView.getChildAt(index);
                    viewMap.put(name, view);
                }
                GuideViewUtils.setGuideView(mContext, nameList, desList, viewMap, getNavigationBar().getTitleTextView().getText().toString());
            }
        }, 500);
    }

    /**
     * 更新各种提醒数量
     *
     * @param workRemind
     */
    private void updateWorkRemindNumber(WorkRemind workRemind) {
        // Builds a whole new counter list from the reminder object and replaces the adapter's
        // contents.
        workList = WorkTabUtils.updateWorkList(mContext, workRemind);
        workAdapter.replaceAll(workList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the scroll and removing every pending message and runnable keeps the countdown,
        // the ticker swap and the guide view from touching views that are gone.
        contentTextView.stopAutoScroll(); //关闭自动滚动
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);//清空handler缓存
        }
    }


    @Override
    protected void onResponseResult(JSONObject json, int requestCode) {
        super.onResponseResult(json, requestCode);
        //处理请求数据
        String result = HandleNetwrokResultUtils.getResult(json);
        if (!StringUtils.isEmpty(result)) {
            switch (requestCode) {
                //获取信息的返回结果
                case REQUEST_CODE_NOITCE_LIST:
                    noticeList = GsonTools.getObjects(result, BulletinListVo.class);
                    //更新滚动文字数据
                    updateNoticeList();
                    break;
                //获取我的应用的返回结果
                case REQUEST_CODE_SHOW_APPLICATION:
                    // The map is stored in AppUserManager before updateApplicationList runs.
                    Map<String, String> map = GsonTools.toMap(result);
                    AppUserManager.getInstance().setAuthorityMap(map);
                    updateApplicationList();
                    break;
                //获取提醒数量
                case REQUEST_CODE_WORK_REMIND_NUMBER:
                    WorkRemind workRemind = GsonTools.getObject(result, WorkRemind.class);
                    updateWorkRemindNumber(workRemind);
                    break;
            }
        }
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        Intent intent;
        // Request codes other than 202 and 207 are ignored.
        switch (requestCode) {
            case 202:
                eidInfo();
                break;
            case 207:
                intent = new Intent(mContext, ContactsActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }

    private void eidInfo() {
        //eid认证
        String nextWeekDate = SharedPreferencesData.getInstance().getString("nextWeekTime", "");
        if (null == nextWeekDate || StringUtils.isEmpty(nextWeekDate)) {
            EIDUtils.getEidInfo(mContext);//本一次认证
        } else {

            if (SharedPreferencesData.getInstance().contains("eid_unauthorized")) {
                EIDUtils.getEidInfo(mContext);
            } else {
                if (DateUtils.getTodayDate().equals(nextWeekDate)) {
                    EIDUtils.getEidInfo(mContext);
                }
            }


        }
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        switch (requestCode) {
            case 202:
                ToastUtils.showToast(mContext, "获取电话权限失败", Toast.LENGTH_SHORT);
                break;
            case 207:
                ToastUtils.showToast(mContext, "获取联系人权限失败", Toast.LENGTH_SHORT);
                break;
        }
        // The settings dialog (code 300) follows any denial, including codes that showed no toast.
        PermissionSteward.defaultSettingDialog(this, 300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to PermissionSteward, which reports back through onSucceed or
        // onFailed with the same request code.
        PermissionSteward.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
