/*
 * Lists the grids visible to the current user for one moduleType, fetched once in onCreate and
 * shown in a RecyclerView built in code. The reply is parsed with GsonTools into GridInfo items
 * that are appended to dataList. Tapping a grid routes to the building-info screen with the grid's
 * id, the same moduleType and a fixed title string.
 */
package com.welvevio.grideasylib.core.collection.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.collection.GridInfo;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.collection.adapter.GridInfoAdapter;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 网格信息：本人可见的网格，网格进入其实有楼栋信息
 */
@Route(path = "/caiji/cityParts/gridInfo")
public class GridInfoActivity extends BaseRequestActivity {

    @Autowired
    String cityPartsTitle;
    @Autowired
    int moduleType;
    /**
     * Shared by the adapter and the click handler, which indexes it by adapter position; it only
     * grows, because replies are appended to it.
     */
    private List<GridInfo> dataList = new ArrayList<GridInfo>();
    private GridInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setTitleText(cityPartsTitle);
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);

        adapter = new GridInfoAdapter(mContext, dataList);
        adapter.setItemClickListener(new GridInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The grid is the parent of the first level, so its id is the "id" of that level.
                ARouter.getInstance()
                        .build("/caiji/cityParts/banInfo")
                        .withString("cityPartsTitle", getString(R.string.city_parts_ban_info))
                        .withInt("moduleType", moduleType)
                        .withInt("id", dataList.get(position).getId())
                        .navigation();
            }
        });
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);

        // Example: moduleType 3 gives the path /collection/caiji/queryGridInfoList/3.do, which
        // CommonUtils.getRequestAddressUrl turns into the full request URL.
        String url = CommonUtils.getRequestAddressUrl(String.format("/collection/caiji/queryGridInfoList/%1$s.do", moduleType));
        // onResponseResult does not check the request code, so it treats every reply as the grid
        // list.
        sendRequest(0, url, null, true, 0);
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        super.onResponseResult(jsonObject, requestCode);
        String result = HandleNetwrokResultUtils.getResult(jsonObject);
        // When the result is empty or GsonTools returns null, the list stays as it is; nothing is
        // cleared before addAll, so each reply adds to the rows already shown.
        if (!StringUtils.isEmpty(result)) {
            List<GridInfo> grids = GsonTools.getObjects(result, GridInfo.class);
            if (grids != null) {
                dataList.addAll(grids);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
