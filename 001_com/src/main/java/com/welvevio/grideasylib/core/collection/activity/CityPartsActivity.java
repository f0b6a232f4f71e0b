/*
 * Shows the city-parts category list in a RecyclerView built in code; the list holds a single
 * locally built entry for grid info. Tapping an entry routes through ARouter to the grid-info
 * screen, passing the entry's name as that screen's title and forwarding moduleType unchanged.
 */
package com.welvevio.grideasylib.core.collection.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.collection.adapter.CityPartsAdapter;
import com.welvevio.grideasylib.core.index.vo.IndexInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市部件：城市部件下的分类，网格信息进入网格列表
 */
@Route(path = "/caiji/cityParts")
public class CityPartsActivity extends BaseRequestActivity {

    /**
     * Both autowired fields are filled from the route's extras by the ARouter.inject call in
     * onCreate.
     */
    @Autowired
    String cityPartsTitle;
    @Autowired
    int moduleType;
    private List<IndexInfoVO> dataList = new ArrayList<IndexInfoVO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setTitleText, otherwise cityPartsTitle is still null when the title is
        // set.
        ARouter.getInstance().inject(this);
        setTitleText(cityPartsTitle);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);

        IndexInfoVO vo = new IndexInfoVO();
        vo.setTabName(getString(R.string.city_parts_grid_info));
        // No request is made; this one entry is the whole list, so the click handler only ever
        // sees position 0.
        dataList.add(vo);

        CityPartsAdapter adapter = new CityPartsAdapter(mContext, dataList);
        adapter.setItemClickListener(new CityPartsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // moduleType is forwarded unchanged so the grid-info screen queries grids for the
                // same module.
                ARouter.getInstance()
                        .build("/caiji/cityParts/gridInfo")
                        .withString("cityPartsTitle", dataList.get(position).getTabName())
                        .withInt("moduleType", moduleType)
                        .navigation();
            }
        });
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }
}
