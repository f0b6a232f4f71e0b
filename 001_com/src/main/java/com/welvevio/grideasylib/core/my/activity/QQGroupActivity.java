/*
 * Shows a fixed list of group names and numbers built from two string-array resources, with no
 * network request. onCreate first fills dataList from the arrays and then hands that list to
 * QQGroupAdapter for the refresh list view.
 */
package com.welvevio.grideasylib.core.my.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.my.adapter.QQGroupAdapter;
import com.welvevio.grideasylib.core.my.vo.QQGroupInfo;
import com.welvevio.grideasylib.widget.refreshlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的QQ群界面
 */
@Route(path = "/mine/qqGroups")
public class QQGroupActivity extends BaseRequestActivity {
    /**
     * Filled once in initData before initView runs; the adapter is given this same list object.
     */
    private List<QQGroupInfo> dataList = new ArrayList<>();
    private View noContentLayout;
    private RefreshListView qqGroupListView;
    private QQGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_names);
        ARouter.getInstance().inject(this);
        initData();
        initView();
    }

    /**
     * Builds one QQGroupInfo per name, so the names array sets the count. For example, 3 names and
     * 4 numbers give 3 items, and the 4th number is ignored.
     */
    private void initData() {
        String[] qqNames = getResources().getStringArray(R.array.qqNames);
        String[] qqs = getResources().getStringArray(R.array.qqs);

        // Names and numbers are paired by index. qqs needs at least qqNames.length entries in the
        // same order.
        for (int i = 0; i < qqNames.length; i++) {
            QQGroupInfo vo = new QQGroupInfo();
            vo.setQqName(qqNames[i]);
            vo.setQq(qqs[i]);
            dataList.add(vo);

        }
    }

    private void initView() {
        setTitleText(R.string.my_qq_group);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);

        qqGroupListView = findViewById(R.id.qqGroupListView);
        noContentLayout = findViewById(R.id.noContentLayout);
        if (dataList != null) {
            noContentLayout.setVisibility(View.GONE);
            // initData has already run, so the adapter starts with every name and number pair.
            adapter = new QQGroupAdapter(QQGroupActivity.this, dataList);
            qqGroupListView.setAdapter(adapter);
        } else {
            noContentLayout.setVisibility(View.VISIBLE);
        }
    }
}
