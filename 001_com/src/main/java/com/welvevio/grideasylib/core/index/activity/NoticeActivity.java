package com.welvevio.grideasylib.core.index.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.bulletin.BulletinInfo;
import com.welvevio.bulletin.BulletinListVo;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.index.adapter.NoticeAdapter;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.grideasylib.widget.refreshlistview.OnRefreshListener;
import com.welvevio.grideasylib.widget.refreshlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged list of bulletins, split into an unread tab and a read tab. Opening a row navigates to the
 * notice detail route.
 */
@Route(path = "/caiji/notice")
public class NoticeActivity extends BaseRequestActivity {

    /**
     * These values become the notice type segment of the request URL.
     */
    private static final int NOTICE_UNREAD = 0;//未读公告
    private static final int NOTICE_READ = 1;//已读公告

    private TextView unreadNoticeTextView;
    private TextView readNoticeTextView;
    private RefreshListView refreshListView;
    private View listEmptyView;

    private List<BulletinListVo> list = new ArrayList<>();
    private NoticeAdapter adapter;
    private int pageNumber = 1;
    private int noticeType = 0;//0-未读公告，1-已读公告

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_notice_activity);
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        setTitleText(R.string.work_notice);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        unreadNoticeTextView = (TextView) findViewById(R.id.unreadNoticeTextView);
        readNoticeTextView = (TextView) findViewById(R.id.readNoticeTextView);
        refreshListView = (RefreshListView) findViewById(R.id.refreshListView);

        unreadNoticeTextView.setOnClickListener(this);
        readNoticeTextView.setOnClickListener(this);
        // The unread count shows 0 until the first response arrives.
        unreadNoticeTextView.setText(getString(R.string.work_notice_unread, String.valueOf(0)));
        adapter = new NoticeAdapter(this, list);
        refreshListView.setAdapter(adapter);

        // With a null root the inflated view loses its XML layout params, so MATCH_PARENT is set
        // explicitly. The view is added to the list's parent so that setEmptyView can display it
        // there.
        listEmptyView = LayoutInflater.from(mContext).inflate(R.layout.no_content_layout, null);
        listEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) refreshListView.getParent()).addView(listEmptyView);
        refreshListView.setEmptyView(listEmptyView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests the first page again, with the loading indicator, every time the screen becomes
        // visible, for example when returning from a notice detail.
        pageNumber = 1;
        requestList(true);
    }

    private void setupListeners() {
        refreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                requestList(false);
            }

            @Override
            public void onLoadMoreData() {
                pageNumber++;
                requestList(false);
            }
        });

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of list indexes, so the first bulletin sits at
                // position 1.
                BulletinListVo bulletinListVo = list.get(position - 1);
                if (bulletinListVo != null) {
                    ARouter.getInstance()
                            .build("/caiji/noticeDetail")
                            .withInt("bulletinId", bulletinListVo.getBulletinId())//公告id
                            .withInt("status", bulletinListVo.getStatus())
                            .navigation();
                }
            }
        });
    }

    private void requestList(boolean isShowLoading) {
        // For example, noticeType 1 and pageNumber 2 give "/bulletin/queryBulletinVoList/1/2.do".
        String url = CommonUtils.getRequestAddressUrl(String.format("/bulletin/queryBulletinVoList/%1$s/%2$s.do", noticeType, pageNumber));
        LogUtils.d("url====================" + url);
        sendRequest(0, url, null, isShowLoading);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.unreadNoticeTextView) {
            switchTab(NOTICE_UNREAD);
        } else if (id == R.id.readNoticeTextView) {
            switchTab(NOTICE_READ);
        }
    }

    /**
     * Switching tabs, including tapping the tab already open, restarts at page 1 and clears the
     * list before requesting.
     */
    private void switchTab(int noticeOrder) {
        pageNumber = 1;
        noticeType = noticeOrder;
        if (noticeOrder == NOTICE_UNREAD) {
            unreadNoticeTextView.setTextColor(getResources().getColor(R.color.work_notice_choice_text_color));
            readNoticeTextView.setTextColor(getResources().getColor(R.color.work_notice_default_text_color));
        } else if (noticeOrder == NOTICE_READ) {
            unreadNoticeTextView.setTextColor(getResources().getColor(R.color.work_notice_default_text_color));
            readNoticeTextView.setTextColor(getResources().getColor(R.color.work_notice_choice_text_color));
        }
        list.clear();
        requestList(true);
    }


    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        super.onResponseResult(jsonObject, requestCode);
        String result = HandleNetwrokResultUtils.getResult(jsonObject);
        if (!StringUtils.isEmpty(result)) {
            BulletinInfo info = GsonTools.getObject(result, BulletinInfo.class);
            if (info != null) {
                unreadNoticeTextView.setText(getString(R.string.work_notice_unread, String.valueOf(info.getTotal())));
                List<BulletinListVo> listVos = info.getBulletinVo();
                updateList(listVos);
            }
        }
    }

    /**
     * Page 1 replaces the list and later pages append to it. A page of fewer than 10 items counts
     * as the last one, so 7 items turn load-more off. An empty page 1 still notifies the adapter
     * so that the empty view shows.
     */
    private void updateList(List<BulletinListVo> listVos) {
        refreshListView.onRefreshFinish();
        refreshListView.setPullToRefreshEnable(true);
        if (pageNumber == 1) {//第一页时需要将整个列表清空
            list.clear();
        }
        if (listVos != null && listVos.size() > 0) {
            refreshListView.setLoadingMoreEnable(listVos.size() < 10 ? false : true);
            list.addAll(listVos);
            adapter.notifyDataSetChanged();
        } else {
            if (pageNumber == 1)//第一页时刷新界面
                adapter.notifyDataSetChanged();
            refreshListView.setLoadingMoreEnable(false);
        }
    }
}
