/*
 * Shows a paged list of UserContact entries from the server's active-contact endpoint in a
 * pull-to-refresh list. The page field drives every request: onResume and pull-down set it to 1,
 * and load-more adds one. The response and failure handlers then keep page, step it back, or turn
 * load-more off. userDatas is the list the adapter was built with; it is cleared only for page 1,
 * appended to otherwise, and followed by notifyDataSetChanged.
 */
package com.welvevio.grideasylib.core.index.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvevio.comm.UserContact;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.fragment.BaseRequestFragment;
import com.welvevio.grideasylib.core.index.adapter.CommonContactsAdapter;
import com.welvevio.grideasylib.widget.refreshlistview.OnRefreshListener;
import com.welvevio.grideasylib.widget.refreshlistview.RefreshListView;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 常联系人列表-CommonFragment
 */
public class CommonFragment extends BaseRequestFragment {

    private RefreshListView commonListView;
    private CommonContactsAdapter commonContactsAdapter;
    private View listEmptyView,noContentLayout;

    /**
     * The same list instance is passed to the adapter and is only cleared and appended to, never
     * replaced.
     */
    private List<UserContact> userDatas = new ArrayList<UserContact>();
    private int page = 1;
    private boolean isRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_common_fragment, null);
        mContext = getActivity();
        page = 1;
        initView(view);
        return view;
    }

    private void initView(View view) {
        showNavigationBar(false);
        noContentLayout = view.findViewById(R.id.noContentLayout);
        commonListView = (RefreshListView) view.findViewById(R.id.commonListView);
        commonContactsAdapter = new CommonContactsAdapter(mContext, userDatas, false);
        commonListView.setAdapter(commonContactsAdapter);
        listEmptyView = LayoutInflater.from(mContext).inflate(R.layout.no_content_layout, null);
        listEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) commonListView.getParent()).addView(listEmptyView);
        commonListView.setEmptyView(listEmptyView);
        commonListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts at page 1, and updateList then clears the old rows before
                // adding the new ones.
                page = 1;
                requestCommoncontacts(false);
            }

            @Override
            public void onLoadMoreData() {
                // Page is advanced before the request is sent; a failed request steps it back
                // through onRequestFailed.
                page = page + 1;
                requestCommoncontacts(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is emptied on every resume and reloaded from page 1, so entries from an earlier
        // visit are not kept.
        page = 1;
        userDatas.clear();
        commonContactsAdapter.notifyDataSetChanged();
        requestCommoncontacts(true);
    }

    /**
     * 分页获取常联系人列表
     * '/comm/contacts/activeContactList/{pageNum}.do'
     */
    private void requestCommoncontacts(boolean isShow) {
        // Example: page 3 gives the path /comm/contacts/activeContactList/3.do, which is handed to
        // getRequestAddressUrl.
        String url = CommonUtils.getRequestAddressUrl(String.format("/comm/contacts/activeContactList/%1$s.do", page));
        // Request code 0 is not checked in onResponseResult, which handles every response as part
        // of this list.
        sendRequest(0, url, null, isShow);
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        super.onResponseResult(jsonObject, requestCode);
        String result = HandleNetwrokResultUtils.getResult(jsonObject);
        // A missing or empty result ends the pull or load-more and leaves the list unchanged; a
        // later page is requested again.
        if (StringUtils.isEmpty(result)) {
            onRequestFailed();
            return;
        }
        List<UserContact> userContactList = GsonTools.getObjects(result, UserContact.class);
        if (userContactList != null && userContactList.size() > 0) {
            // When a later page returns exactly one item, page is stepped back once the item is
            // appended.
            updateList(userContactList);
            if (userContactList.size() == 1 && page != 1) {
                --page;
            }
        } else {
            // On page 1 the adapter is refreshed so it reflects the rows onResume cleared; on any
            // page, load-more is switched off because no further rows came back.
            if (page == 1) {
                commonContactsAdapter.notifyDataSetChanged();
            }
            commonListView.onRefreshFinish();
            commonListView.setLoadingMoreEnable(false);
        }
    }

    /**
     * Server errors, network failures and timeouts all go through onRequestFailed, so each undoes
     * a load-more step in the same way.
     */
    @Override
    protected void handlerOnError(int errorResult, int requestType) {
        super.handlerOnError(errorResult, requestType);
        onRequestFailed();
    }

    @Override
    protected void networkFail(int requestCode) {
        super.networkFail(requestCode);
        onRequestFailed();
    }

    @Override
    protected void handlerOnTimeout(int requestType) {
        super.handlerOnTimeout(requestType);
        onRequestFailed();
    }

    private void onRequestFailed() {
        // Example: load-more moved page from 2 to 3 and the request failed, so page returns to 2
        // and the next load-more asks for page 3 again; page 1 is never lowered.
        if (page > 1) {
            page--;
        }
        commonListView.onRefreshFinish();
    }

    private void updateList(List<UserContact> userContactList) {
        commonListView.onRefreshFinish();
        commonListView.setPullToRefreshEnable(true);
        if (page == 1) {
            userDatas.clear();
        }
        // Load-more stays on only when at least 10 rows came back: 10 rows enable it, 7 rows
        // disable it.
        commonListView.setLoadingMoreEnable(userContactList.size() < 10 ? false : true);
        userDatas.addAll(userContactList);
        commonContactsAdapter.notifyDataSetChanged();
    }

}
