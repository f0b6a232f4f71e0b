/*
 * Lets the user search contacts by name, one page at a time, and lists the matches. A tap on the
 * search label clears the list, resets to page 1 and calls searchByTaskName, which posts the
 * keyword and page as JSON. onResponseResult appends each returned page to userDatas and shows
 * either the list or a no-match message. Loading more reuses searchKeyword with pageNumber raised
 * by one, and the timeout and error handlers lower it again when a load-more fails. The
 * TextWatcher methods keep the remove icon in step with the box and cut text longer than 30
 * characters through mHandler.
 */
package com.welvevio.grideasylib.core.index.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvevio.collection.IndexInfo;
import com.welvevio.comm.DeptContacts;
import com.welvevio.comm.UserContact;
import com.welvevio.comm.qo.UserContactsQo;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.index.adapter.CommonContactsAdapter;
import com.welvevio.grideasylib.core.index.vo.ContactsBean;
import com.welvevio.grideasylib.core.multitask.react.utils.ReactNativeManager;
import com.welvevio.grideasylib.utils.SwitchActivityUtils;
import com.welvevio.grideasylib.widget.refreshlistview.OnRefreshListener;
import com.welvevio.grideasylib.widget.refreshlistview.RefreshListView;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.baidu.location.BDLocation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexSearchActivity extends BaseRequestActivity implements TextWatcher {

    private BDLocation location;
    private ImageButton backButton;
    private EditText searchNameEditText;
    private TextView searchButton;
    private ImageView removeButton;
    private List<ContactsBean> mContactsDatas;
    private RelativeLayout noSearchDataLayout;
    private RelativeLayout noHistoryKeysLayout;
    private RelativeLayout searchResultCountLayout;
    private TextView searchCountTextView;
    private TextView noSearchDataTextView;
    private RefreshListView searchListView;
    private List<IndexInfo.TaskVO> listData = new ArrayList<>();



    /**
     * Page sent with the next request: it starts at 1, rises by one per load-more and drops back
     * by one when that load-more times out or fails.
     */
    private int pageNumber = 1;//当前页数
    /**
     * 1 after a new search or refresh and 2 after a load-more; the failure handlers step
     * pageNumber back only when it is 2.
     */
    private int refreshStatus = -1;

    /**
     * Set by the refresh and load-more callbacks; while it is false, responses and failures leave
     * the list's refresh indicator alone.
     */
    private boolean isRefresh = false;

    /**
     * Passed as the last argument of sendRequest: true for a search started by the button, false
     * for refresh and load-more.
     */
    private boolean searchType = false;
    /**
     * Trimmed keyword of the last search or refresh; load-more pages use it instead of the box's
     * current text.
     */
    private String searchKeyword;
    /**
     * List handed to the adapter in setupViews; each search clears it and each non-empty response
     * appends to it, and both are followed by notifyDataSetChanged.
     */
    private List<UserContact> userDatas = new ArrayList<>();
    private DeptContacts mDeptContactsDatas;
    private CommonContactsAdapter commonContactsAdapter;

    /**
     * Message code that mHandler answers by replacing the box text with the shortened string in
     * msg.obj.
     */
    private static final int what_keys_length_over_limit = 0x101;
    /**
     * Longest keyword, in characters, that the box keeps.
     */
    private static final int max_search_length = 30;
    /**
     * Text seen by beforeTextChanged, read afterwards by afterTextChanged to test its length.
     */
    CharSequence temp = null;
    private int state;
    /**
     * Built with the looper of the thread creating the activity; a sent message is queued, so the
     * shortened text is set after the current watcher callback has returned, not inside it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == what_keys_length_over_limit) {
                // The new text is at most 30 characters, so the watcher calls caused by this
                // setText do not pass the limit again.
                searchNameEditText.setText((""+msg.obj).trim());
                searchNameEditText.setSelection((""+msg.obj).trim().length());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_search_activity);
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        getNavigationBar().setVisibility(View.GONE);
        backButton = (ImageButton) findViewById(R.id.backImageButton);
        searchNameEditText = (EditText) findViewById(R.id.searchNameEditText);
        searchButton = (TextView) findViewById(R.id.searchTextView);
        removeButton = (ImageView) findViewById(R.id.removeImageView);
        noSearchDataLayout = (RelativeLayout) findViewById(R.id.noSearchDataLayout);
        noHistoryKeysLayout = (RelativeLayout) findViewById(R.id.noHistoryKeysLayout);
        searchResultCountLayout = (RelativeLayout) findViewById(R.id.searchResultCountLayout);
        searchCountTextView = (TextView) findViewById(R.id.searchCountTextView);
        noSearchDataTextView = (TextView) findViewById(R.id.noSearchDataTextView);
        searchListView = (RefreshListView) findViewById(R.id.searchListView);

        // Paging happens only through load-more; pull-to-refresh is turned off for this list.
        searchListView.setLoadingMoreEnable(true);
        searchListView.setPullToRefreshEnable(false);
        commonContactsAdapter = new CommonContactsAdapter(mContext, userDatas, true);
        searchListView.setAdapter(commonContactsAdapter);
    }

    /**
     * Opens the React "detail" screen with the default bundle plus templateId; the other two
     * arguments are not put in the bundle.
     */
    private void goNextActivity(int templateId, String taskUrl, String isFixedPointGeneralize) {
        Bundle bundle = ReactNativeManager.getDefaultBundle();
        bundle.putInt("templateId" , templateId);
        SwitchActivityUtils.switchReactActivity(mContext, bundle, "detail");
    }

    private void setupListeners() {
        // The activity handles clicks for these three views in onClick and watches the text box
        // through its TextWatcher methods.
        searchButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchNameEditText.addTextChangedListener(this);

        searchListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starts over at page 1 with the box's current trimmed text, which also becomes
                // the kept keyword for later pages.
                isRefresh = true;
                refreshStatus = 1;
                pageNumber = 1;
                searchType = false;
                searchKeyword = searchNameEditText.getText().toString().trim();
                searchByTaskName(pageNumber, searchKeyword);
            }

            @Override
            public void onLoadMoreData() {
                isRefresh = true;
                searchType = false;
                // With no keyword yet, because nothing has been searched, the indicator is closed
                // and no page is requested.
                if (StringUtils.isEmpty(searchKeyword)) {
                    searchListView.onRefreshFinish();
                    return;
                }
                // Marks this as a load-more so that a failed request can undo the page step below.
                refreshStatus = 2;
                pageNumber++;
                // The keyword is kept from the last search rather than read again from the box, so
                // text edited since then does not change the next page's query.
                searchByTaskName(pageNumber, searchKeyword);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    /**
     * Parses the reply's "result" string as a list of UserContact. If the "result" key is missing,
     * getString throws JSONException, which is only printed; the indicator has then been closed
     * and the history layout hidden, and nothing else changes.
     */
    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        try {
            if (isRefresh) {
                searchListView.onRefreshFinish();
            }
            noHistoryKeysLayout.setVisibility(View.GONE);
            String result = jsonObject.getString("result");
            if (result != null) {
                searchListView.setLoadingMoreEnable(true);
                List<UserContact> userContactList = GsonTools.getObjects(result, UserContact.class);
                if (userContactList != null && userContactList.size() > 0) {

                    userDatas.addAll(userContactList);
                    commonContactsAdapter.notifyDataSetChanged();
                    searchListView.setVisibility(View.VISIBLE);
                    searchResultCountLayout.setVisibility(View.GONE);
                    noSearchDataLayout.setVisibility(View.GONE);
                } else {//无数据
                    // An empty page ends paging. On page 1 it also means nothing matched, so the
                    // list is swapped for the no-match message. On a later page, for example page
                    // 3 coming back empty, the rows already shown stay visible.
                    searchListView.setLoadingMoreEnable(false);
                    if (pageNumber == 1) {
                        searchListView.setVisibility(View.GONE);
                        searchResultCountLayout.setVisibility(View.GONE);
                        noSearchDataLayout.setVisibility(View.VISIBLE);
                        // The message shows the box's current text, which differs from
                        // searchKeyword if the user typed after searching.
                        noSearchDataTextView.setText(String.format(getString(R.string.search_key), (""+searchNameEditText.getText()).trim()));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handlerOnTimeout(int requestCode) {
        super.handlerOnTimeout(requestCode);
        if (isRefresh) {
            searchListView.onRefreshFinish();
        }
        // Undoes the increment from onLoadMoreData so the next load-more asks for the same page.
        // For example, a failed page 3 sets pageNumber back to 2, and the next load-more asks for
        // 3 again; a first-page failure leaves it at 1.
        if (refreshStatus == 2 && pageNumber > 1) {
            pageNumber--;
        }
        ToastUtils.showToast(this, "请求超时!", Toast.LENGTH_SHORT);
    }

    @Override
    protected void handlerOnError(int errorCode, int requestCode) {
        super.handlerOnError(errorCode, requestCode);
        if (isRefresh) {
            searchListView.onRefreshFinish();
        }
        // Same page step-back as in the timeout handler.
        if (refreshStatus == 2 && pageNumber > 1) {
            pageNumber--;
        }
        ToastUtils.showToast(this, "请求错误!", Toast.LENGTH_SHORT);
    }


    /**
     *
     * 根据条件搜索
     */
    private void searchByTaskName(int pageNumber, String key) {
        // Nothing is sent for an empty key; every caller passes text that is already trimmed.
        if (StringUtils.isEmpty(key))
            return;

        // Only keys holding a space or '%' are URL-encoded as UTF-8, so "a b" becomes "a+b"; other
        // keys go out unchanged, and the raw key is kept if encoding throws.
        if (key.contains(" ") || key.contains("%")) {
            try {
                key = URLEncoder.encode(key, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String url = CommonUtils.getRequestAddressUrl(String.format("/comm/contacts/searchUserContacts.do"));

        UserContactsQo userContactsQo = new UserContactsQo();
        userContactsQo.setName(key);
        userContactsQo.setPage(pageNumber);
        JSONObject jsonObject = null;
        try {
            // GsonTools turns the query object into JSON text, which is parsed into the JSONObject
            // sent as the request body.
            jsonObject = new JSONObject(GsonTools.class2String(userContactsQo));
            LogUtils.d("jsonObject=" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request code 1 is the only one this screen sends, so onResponseResult does not check it.
        sendRequest(1, url, jsonObject, searchType);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // A new search removes the previous rows at once, restarts paging at 1 and marks the
        // request as user-started. With an empty box the list is still cleared, but
        // searchByTaskName sends nothing.
        if (id == R.id.searchTextView) {//搜索
            searchKeyword = searchNameEditText.getText().toString().trim();

            userDatas.clear();
            commonContactsAdapter.notifyDataSetChanged();
            searchType = true;
            refreshStatus = 1;
            pageNumber = 1;
            if (!StringUtils.isEmpty(searchKeyword)  &&AppUserManager.isLogin()) {
            }
            searchByTaskName(pageNumber, searchKeyword);
            // peekDecorView returns null while the window has no decor view; the keyboard is then
            // left alone.
            View view = getWindow().peekDecorView();
            if (view != null) {
                //从输入框收起软键盘
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } else if (id == R.id.removeImageView) {
            // Emptying the box fires onTextChanged, which hides this icon again.
            searchNameEditText.setText("");
        } else if (id == R.id.backImageButton) {
            back();
        } else if (id == R.id.deleteButton) {
            // Shows the empty-history layout and hides the list, the count line and the no-match
            // message.
            noHistoryKeysLayout.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
            searchResultCountLayout.setVisibility(View.GONE);
            noSearchDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only the reference is kept; afterTextChanged reads it.
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE keeps the icon's space in the layout, unlike GONE.
        if (!StringUtils.isEmpty(s)) {
            removeButton.setVisibility(View.VISIBLE);
        } else
            removeButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length is tested on the trimmed text but cut from the raw text. For example, 35
        // characters with no edge spaces give the first 30, which are posted to mHandler.
        if (((""+temp).trim()).length() > max_search_length) {
            // 超过最大长度时截断内容并设置光标位置
            String resultString = (""+temp).substring(0, max_search_length);
            if (resultString.length() < temp.length()) {
                Message msg = new Message();
                msg.what = what_keys_length_over_limit;
                msg.obj = resultString;
                mHandler.sendMessage(msg);
            }
        }
    }
}
