/*
 * Shows one level of a drill-down list of collection tasks, or, when opened with isGridInfo, a
 * keyword search over them, and opens the next level as a new instance of itself. onCreate injects
 * the route extras, initView binds views and the adapter over banInfoDatas, and initData uses
 * moduleType and the current title to choose which bars show, the breadcrumb labels, the next
 * title and the add kind. List pages load through requestBanInfo and onResponseResult, while
 * searches use their own Volley listeners. Both append through updateList and share the page
 * counter.
 */
package com.welvevio.grideasylib.core.collection.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvevio.collection.GeneralTask;
import com.welvevio.grideasylib.AppUserManager;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.collection.InfoType;
import com.welvevio.grideasylib.core.collection.adapter.BanInfoAdapter;
import com.welvevio.grideasylib.core.multitask.react.utils.ReactNativeManager;
import com.welvevio.grideasylib.utils.DevicesUtils;
import com.welvevio.grideasylib.utils.PopupUtils;
import com.welvevio.grideasylib.utils.SwitchActivityUtils;
import com.welvevio.grideasylib.widget.recyclerview.YRecyclerView;
import com.welvevio.libs.common.AppManager;
import com.welvevio.libs.network.AuthFailureError;
import com.welvevio.libs.network.Request;
import com.welvevio.libs.network.Response;
import com.welvevio.libs.network.VolleyError;
import com.welvevio.libs.network.toolbox.StringRequest;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.HandleNetwrokResultUtils;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.libs.utils.VolleyTools;
import com.welvevio.libs.widget.dialog.BaseDialog;
import com.ralmerex.permission.Callback.PermissionListener;
import com.ralmerex.permission.PermissionSteward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item clicks and the search bar route back to this same path, so each level and the search screen
 * run as separate instances of this activity.
 */
@Route(path = "/caiji/cityParts/banInfo")
public class BanInfoActivity extends BaseRequestActivity implements PermissionListener {

    /**
     * These request codes let onResponseResult and the timeout and error hooks tell a list page
     * (100) from a delete (101); 102 tags the trip to the location settings.
     */
    private static final int REQUEST_BAN_INFO = 100;
    private static final int REQUEST_CANCEL_TASK = 101;
    private static final int GPS_REQUEST_CODE = 102;
    /**
     * Holds the 1-based page of the list or the search. It is reset to 1 before every fresh load,
     * raised by load-more, and stepped back when a later page fails.
     */
    private int page = 1;
    /**
     * Holds the title of this level, shown in the header and compared in initData with string
     * resources to find which level this is. initData calls equals on it outside the search
     * screen, so list screens must receive it.
     */
    @Autowired
    String cityPartsTitle;
    /**
     * Holds the rows shown by the adapter. It is passed to the adapter once at construction, then
     * only cleared, appended to or trimmed in place, each time followed by notifyDataSetChanged.
     */
    private List<GeneralTask> banInfoDatas = new ArrayList<>();
    private YRecyclerView yRecyclerView;
    private BanInfoAdapter adapter;
    private View noContentLayout;
    /**
     * Holds the form extras for the last tapped item. They are kept in a field so onSucceed can
     * still open that form after the location permission for code 205 is granted.
     */
    private Bundle bundle;

    /**
     * type and dataType, together with moduleType, page and id_2, form the path of the list
     * request in requestBanInfo.
     */
    @Autowired
    int type;
    @Autowired
    int dataType;
    /**
     * Selects the module's hierarchy in initData and in item clicks. Values 1, 2 and 3 each have
     * their own labels and leaf type; any other value leaves datas empty and title unset.
     */
    @Autowired
    int moduleType;

    /**
     * Set only when this screen is opened as a search, from the list screen's id_2. It is used as
     * the last path segment of the search URL.
     */
    @Autowired
    int parentId;
    /**
     * Holds the row index confirmed in the delete dialog. It is read back when the cancel-task
     * response arrives, because that response carries only the request code.
     */
    private int deletePosition;
    private Button addInfoBtn;
    /**
     * Holds the add form's extras, kept so onSucceed can open that form once code 208 is granted.
     */
    private Bundle addBundle;
    /**
     * Holds the task kind sent to the add form as caijiType. initData sets it, and it stays 0 when
     * no title branch matches.
     */
    private int addType;
    private EditText searchNameEditText;
    private LoadingDialogUtils loadingDialog;
    /**
     * Holds the title handed to the next level when an item is opened. initData computes it for
     * list screens; search screens compute it per tapped item.
     */
    private String title;
    private TextView tvGoNext;
    private RelativeLayout rlTitle;
    /**
     * Holds the breadcrumb labels for the tv_go_next popup, from the top down to the parent of
     * this level. Each deeper level has one more label than the level above it.
     */
    private List<String> datas = new ArrayList<>();
    private int transmitType;
    private RelativeLayout rlSearch;
    /**
     * Holds the id of the item this level was opened from, filled from the "id" extra. It goes
     * into the list URL, the add form's id, and the parentId of a search opened from here.
     */
    @Autowired
    int id_2;
    /**
     * True for the search screen. The list does not reload on resume, load-more runs the keyword
     * search, and the next title comes from each hit's type.
     */
    @Autowired
    boolean isGridInfo;
    private RelativeLayout rlSearchTitle;
    private RelativeLayout addInfoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_parts);
        // Must run before initView and initData, which read cityPartsTitle, moduleType and
        // isGridInfo from the injected fields.
        ARouter.getInstance().inject(this);
        loadingDialog = LoadingDialogUtils.getInstance(mContext);
        // initView must come first, because initData sets visibility and text on the views that
        // initView looks up.
        initView();
        initData();
    }

    private void initData() {
        // On the search screen only the search bar and the empty layout show until results arrive.
        // The title bar, the global search button and the add area are hidden.
        if(isGridInfo){
            rlSearchTitle.setVisibility(View.VISIBLE);
            noContentLayout.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.GONE);
            rlSearch.setVisibility(View.GONE);
            addInfoLayout.setVisibility(View.GONE);
        }else{

            rlSearchTitle.setVisibility(View.GONE);
            rlTitle.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.VISIBLE);

            // Module 1 has four levels, told apart by the current title. Each deeper level appends
            // the previous level's label to datas, sets the next title and the add button's kind.
            // At the doorplate title, for example, datas gets four labels and the next title is
            // the building info.
            if(moduleType == 1){
                rlSearch.setVisibility(View.GONE); // 隐藏网格信息三级页面的全局搜索按钮
                datas.add(getString(R.string.string_collect));
                datas.add(getString(R.string.city_parts));
                datas.add(getString(R.string.city_parts_grid_info));
                addInfoBtn.setText(InfoType.BAN.getDes());
                // The ban-info title marks the first level of every module, where the add area is
                // hidden.
                if(cityPartsTitle.equals(getString(R.string.city_parts_ban_info))){
                    transmitType = InfoType.DOORPLATE.getType();
                    title = getString(R.string.city_parts_doorplate_info);
                    addInfoLayout.setVisibility(View.GONE);
                }else if(cityPartsTitle.equals(getString(R.string.city_parts_doorplate_info))){
                    datas.add(getString(R.string.city_parts_ban_info));
                    addType = InfoType.DOORPLATE.getType();
                    transmitType = InfoType.BUILDING.getType();
                    title = getString(R.string.city_parts_building_info);
                    addInfoBtn.setText(InfoType.DOORPLATE.getDes());
                }else if(cityPartsTitle.equals(getString(R.string.city_parts_building_info))){
                    datas.add(getString(R.string.city_parts_ban_info));
                    datas.add(getString(R.string.city_parts_doorplate_info));
                    addType = InfoType.BUILDING.getType();
                    title = getString(R.string.city_parts_unit_info);
                    transmitType = InfoType.UNIT.getType();
                    addInfoBtn.setText(InfoType.BUILDING.getDes());
                }else if(cityPartsTitle.equals(getString(R.string.city_parts_unit_info))){
                    datas.add(getString(R.string.city_parts_ban_info));
                    datas.add(getString(R.string.city_parts_doorplate_info));
                    datas.add(getString(R.string.city_parts_building_info));
                    addInfoBtn.setText(InfoType.UNIT.getDes());
                    addType = InfoType.UNIT.getType();
                }
            }else if(moduleType == 2){
                datas.add(getString(R.string.string_collect));
                datas.add(getString(R.string.city_parts_grid_info));
                addInfoBtn.setText(InfoType.LEGALPERSON.getDes());
                if(cityPartsTitle.equals(getString(R.string.city_parts_ban_info))){
                    title = getString(R.string.building_and_enterprise_legal_person_info);
                    addInfoLayout.setVisibility(View.GONE);
                    addType = InfoType.LEGALPERSON.getType();
                }else if(cityPartsTitle.equals(getString(R.string.building_and_enterprise_legal_person_info))){
                    datas.add(getString(R.string.city_parts_ban_info));
                    title = getString(R.string.enterprise_legal_person_info);
                    addType = InfoType.LEGALPERSON.getType();
                }else if(cityPartsTitle.equals(getString(R.string.enterprise_legal_person_info))){
                    datas.add(getString(R.string.city_parts_ban_info));
                    datas.add(getString(R.string.building_and_enterprise_legal_person_info));
                }
            }else if(moduleType == 3){
                datas.add(getString(R.string.string_collect));
                datas.add(getString(R.string.city_parts_grid_info));
                addInfoBtn.setText(InfoType.REAL_POPULATION.getDes());

                if(cityPartsTitle.equals(getString(R.string.city_parts_ban_info))){
                    title = getString(R.string.house_info);
                    addInfoLayout.setVisibility(View.GONE);
                    addType = InfoType.LEGALPERSON.getType();
                }else if(cityPartsTitle.equals(getString(R.string.house_info))){
                    datas.add(getString(R.string.city_parts_ban_info));
                    addInfoLayout.setVisibility(View.GONE);
                    title = getString(R.string.population_info);
                    addType = InfoType.LEGALPERSON.getType();
                }else if(cityPartsTitle.equals(getString(R.string.population_info))){
                    datas.add(getString(R.string.city_parts_ban_info));
                    datas.add(getString(R.string.house_info));
                    addType = InfoType.REAL_POPULATION.getType();
                }

            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The search screen keeps its results across resumes. A list screen reloads from page 1
        // each time it returns to the foreground, for example after the task form closes, so edits
        // made there show up.
        if(!isGridInfo){
            page = 1;
            banInfoDatas.clear();
            // The adapter is notified before the request, so it never draws rows that have just
            // been cleared.
            adapter.notifyDataSetChanged();
            requestBanInfo(true);
        }
    }

    private void initView() {

        rlSearchTitle = findViewById(R.id.rl_search_title);

        rlTitle = findViewById(R.id.rl_title);

        rlSearch = findViewById(R.id.rl_search);
        searchNameEditText = findViewById(R.id.searchNameEditText);
        addInfoLayout = findViewById(R.id.addInfoLayout);
        // The activity itself is the click listener; onClick dispatches on the view id.
        findViewById(R.id.searchTextView).setOnClickListener(this);
        findViewById(R.id.removeImageView).setOnClickListener(this);
        findViewById(R.id.rl_search).setOnClickListener(this);
        findViewById(R.id.backImageButton).setOnClickListener(this);

        // The base class's navigation bar is hidden, because this layout supplies its own title
        // bar and back buttons.
        getNavigationBar().setVisibility(View.GONE);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(cityPartsTitle);
        findViewById(R.id.btn_back).setOnClickListener(this);

        tvGoNext = findViewById(R.id.tv_go_next);
        tvGoNext.setOnClickListener(this);

        yRecyclerView = findViewById(R.id.y_recyclerView);
        noContentLayout = findViewById(R.id.noContentLayout);
        addInfoBtn = findViewById(R.id.addInfoBtn);
        addInfoBtn.setOnClickListener(this);
        // The adapter receives this list and moduleType. Taps inside a row come back through
        // setItemClickListener below, keyed by the tapped view's id.
        adapter = new BanInfoAdapter(this, banInfoDatas, moduleType);
        yRecyclerView.setAdapter(adapter);
        yRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off, which is why onRefresh is empty; only load-more fetches data.
        yRecyclerView.setRefreshEnabled(false);
        yRecyclerView.setRefreshAndLoadMoreListener(new YRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request. The failure paths step it back when it is
                // above 1, so the same page is asked for again.
                page++;
                if(isGridInfo){
                    requestSearchInfo(false);
                }else {
                    requestBanInfo(false);
                }

            }
        });

        adapter.setItemClickListener(new BanInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view,final int position) {
                int viewId = view.getId();
                // The position is handed to the dialog, whose confirm button stores it and sends
                // the delete.
                if (viewId == R.id.delete) {
                    showDeleteDialog(position);
                } else if (viewId == R.id.visit) {
                    GeneralTask info = banInfoDatas.get(position);
                    bundle = ReactNativeManager.getDefaultBundle();
                    bundle.putInt("id", info.getId());
                    bundle.putInt("dataType", info.getDataType());
                    // Type 0 marks opening an existing task, whereas the add button sends type 1.
                    bundle.putInt("type", 0);
                    bundle.putString("title", cityPartsTitle);
                    bundle.putString("generalTask", GsonTools.getJsonString(info));
                    if (info != null) {
                        // Only tasks with location enabled need the permission and GPS. All other
                        // tasks open the form at once.
                        if(info.isLocationEnable()){
                            if (PermissionSteward.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                                boolean open = DevicesUtils.checkGPSIsOpen(mContext);
                                if (open) {
                                    toTaskFormReactActivity();
                                } else {
                                    showGPSDialog();
                                }
                            } else {
                                // Code 205 makes onSucceed open the stored task form once the
                                // permission is granted, and makes onFailed show a toast
                                // otherwise.
                                PermissionSteward.requestPermission(BanInfoActivity.this, 205, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                            }
                        }else{
                            toTaskFormReactActivity();
                        }
                    }
                } else if (viewId == R.id.item_content) {
                    GeneralTask info1 = banInfoDatas.get(position);
                    if(info1!=null){
                        // A search hit has no level of its own here: its type tells its level (a
                        // building, type 1, lies on each module's first level; module 1's doorplates
                        // and building plates one level deeper each), and title names the next one.
                        if(isGridInfo){
                            if(info1.getType() == InfoType.DOORPLATE.getType()){
                                title = getString(R.string.city_parts_building_info);
                            }else if(info1.getType() == InfoType.BUILDING.getType()){
                                title = getString(R.string.city_parts_unit_info);
                            }else if(moduleType == 1){
                                title = getString(R.string.city_parts_doorplate_info);
                            }else if(moduleType == 2){
                                title = getString(R.string.building_and_enterprise_legal_person_info);
                            }else if(moduleType == 3){
                                title = getString(R.string.house_info);
                            }
                        }
                        // Each module has one leaf type (4, 6 and 7 for modules 1, 2 and 3) that
                        // opens no further level. Any other item routes to a new instance of this
                        // screen, with the item's id arriving there as id_2.
                        if(moduleType == 1){
                            if(info1.getType() != 4){
                                ARouter.getInstance()
                                        .build("/caiji/cityParts/banInfo")
                                        .withString("cityPartsTitle", title)
                                        .withInt("type", info1.getType())
                                        .withInt("dataType", info1.getDataType())
                                        .withInt("moduleType", moduleType)
                                        .withInt("id",info1.getId())
                                        .navigation();
                            }
                        }else if(moduleType == 2){
                            if(info1.getType() != 6){
                                ARouter.getInstance()
                                        .build("/caiji/cityParts/banInfo")
                                        .withString("cityPartsTitle", title)
                                        .withInt("type", info1.getType())
                                        .withInt("dataType", info1.getDataType())
                                        .withInt("moduleType", moduleType)
                                        .withInt("id",info1.getId())
                                        .navigation();
                            }
                        }else if(moduleType == 3 ){
                            if(info1.getType() != 7){
                                ARouter.getInstance()
                                        .build("/caiji/cityParts/banInfo")
                                        .withString("cityPartsTitle", title)
                                        .withInt("type", info1.getType())
                                        .withInt("dataType", info1.getDataType())
                                        .withInt("moduleType", moduleType)
                                        .withInt("id",info1.getId())
                                        .navigation();
                            }

                        }
                    }
                } else if (viewId == R.id.issue) {
                    // Code 206 asks for phone and storage access together; onSucceed then checks
                    // the user's eID status.
                    PermissionSteward.requestPermission(BanInfoActivity.this, 206, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            }
        });
        /*搜索框输入回车时的监听*/
        searchNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                /*首先判断actionId以及按键的事件，这里最好是多判断一个，因为虚拟键盘也是使用的事件的方式，
                而有的手机会生成两个事件，一个DOWN一个UP，这样会回调两次。*/
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_NULL && (event == null || event.getAction() == KeyEvent.ACTION_DOWN))) {
                    String keytag = searchNameEditText.getText().toString().trim();
                    // An empty keyword only shows a toast and falls through to return false, so
                    // the action is not marked as handled.
                    if (!StringUtils.isEmpty(keytag)) {
                        page = 1;
                        banInfoDatas.clear();
                        adapter.notifyDataSetChanged();
                        // An earlier search may have ended with no more data or with load-more
                        // off, so both flags are reset before the new search.
                        yRecyclerView.setNoMoreData(false);
                        yRecyclerView.setLoadMoreEnabled(true);
                        requestSearchInfo(true);
                        return true;
                    } else {
                        Toast.makeText(BanInfoActivity.this, "搜索关键字不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

    }

    /**
     * The dialog cannot be dismissed with back or an outside touch, so one of its two buttons must
     * close it. Only confirm sends the delete.
     */
    private void showDeleteDialog(final int position) {
        final BaseDialog dialog = new BaseDialog(mContext, R.style.baseDialog);
        dialog.setCancelable(false);
        dialog.setTitleText(getString(R.string.hint));
        dialog.setContentText(getString(R.string.collection_delete_des));
        dialog.setLeftButton(getString(R.string.ok), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                // Stored in a field because onResponseResult receives only the request code, not
                // the row.
                deletePosition = position;
                requestCancelTask(true, position);
            }
        });
        dialog.setRightButton(getString(R.string.cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the bundle of the last tapped item, so a visit click must have set it first.
     */
    private void toTaskFormReactActivity() {
        SwitchActivityUtils.switchReactActivity(mContext, bundle, "TaskForm");
    }

    private void toAddTaskFormReactActivity() {
        SwitchActivityUtils.switchReactActivity(mContext, addBundle, "TaskForm");
    }

    /**
     * Offers the system location settings. Their result returns under GPS_REQUEST_CODE to
     * onActivityResult, which passes every result to the base class only.
     */
    private void showGPSDialog() {
        final BaseDialog dialog = new BaseDialog(mContext, R.style.baseDialog);
        dialog.setCancelable(false);
        dialog.setTitleText(getString(R.string.gps_no_open_title));
        dialog.setContentText(getString(R.string.gps_no_open_hint));
        dialog.setLeftButton(getString(R.string.ok), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, GPS_REQUEST_CODE); //此为设置完成后返回到获取界面
            }
        });
        dialog.setRightButton(getString(R.string.cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requestBanInfo(boolean isShow) {
        // The path segments are moduleType, dataType, type, page and id_2, in that order. For
        // example, module 1, dataType 2, type 0, page 1 and id 15 give
        // .../queryGeneralTaskList/1/2/0/1/15.do. The reply comes back to onResponseResult under
        // REQUEST_BAN_INFO.
        String url = CommonUtils.getRequestAddressUrl(String.format("/collection/caiji/queryGeneralTaskList/%1$s/%2$s/%3$s/%4$s/%5$s.do", moduleType, dataType, type, page,id_2));
        sendRequest(0, url, null, isShow, REQUEST_BAN_INFO);
    }

    private void requestCancelTask(boolean isShow, int position) {
        GeneralTask info = banInfoDatas.get(position);
        if (info != null) {
            // The task is cancelled by the row's own dataType and id. The row leaves the list only
            // after the server reports success.
            String url = CommonUtils.getRequestAddressUrl(String.format("/collection/caiji/cancelTask/%1$s/%2$s.do", info.getDataType(), info.getId()));
            sendRequest(0, url, null, isShow, REQUEST_CANCEL_TASK);
        } else {
            ToastUtils.showToast(mContext, "请求失败!", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        super.onResponseResult(jsonObject, requestCode);
        String result = HandleNetwrokResultUtils.getResult(jsonObject);
        // An empty result string skips both branches, leaving the screen unchanged.
        if (!StringUtils.isEmpty(result)) {
            if (requestCode == REQUEST_BAN_INFO) {
                List<GeneralTask> infos = GsonTools.getObjects(result, GeneralTask.class);
                // A non-empty page is appended. An empty first page shows the empty layout and
                // turns off load-more, while an empty later page marks the end; for example, if
                // page 3 returns empty, no-more-data is set and the first two pages stay.
                if (infos != null && infos.size() > 0) {
                    updateList(infos);
                } else {
                    if (page == 1) {
                        noContentLayout.setVisibility(View.VISIBLE);
                        yRecyclerView.setLoadMoreEnabled(false);
                    } else {
                        yRecyclerView.setNoMoreData(true);
                    }
                }
            } else if (requestCode == REQUEST_CANCEL_TASK) {
                try {
                    // Success of the delete is read from the top-level success flag of the
                    // response rather than from the result.
                    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        removeData(deletePosition);
                    } else {
                        ToastUtils.showToast(mContext, "请求失败!", Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void handlerOnTimeout(int requestCode) {
        super.handlerOnTimeout(requestCode);
        // Ends the load-more spinner so the list can ask again. page steps back so the failed page
        // is requested again.
        if (requestCode == REQUEST_BAN_INFO && page > 1) {
            page--;
        }
        yRecyclerView.setloadMoreComplete();
    }

    @Override
    protected void handlerOnError(int errorCode, int requestCode) {
        super.handlerOnError(errorCode, requestCode);
        // Same recovery as a timeout: a failed later page of the list steps the page back, so the
        // next load-more asks for it again.
        if (requestCode == REQUEST_BAN_INFO && page > 1) {
            page--;
        }
        yRecyclerView.setloadMoreComplete();
    }

    /**
     * Shared by list and search replies. It appends the page, hides the empty layout and ends the
     * load-more state.
     */
    private void updateList(List<GeneralTask> infos) {
        noContentLayout.setVisibility(View.GONE);
        banInfoDatas.addAll(infos);
        adapter.notifyDataSetChanged();
        yRecyclerView.setloadMoreComplete();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();
        if (viewId == R.id.addInfoBtn) {
            // The add form gets this level's id_2, dataType and moduleType, type 1, and addType as
            // caijiType. It passes the same permission and GPS checks as opening a task, but under
            // code 208.
            addBundle = ReactNativeManager.getDefaultBundle();
            addBundle.putInt("id", id_2);
            addBundle.putInt("dataType", dataType);
            addBundle.putInt("moduleType", moduleType);
            addBundle.putInt("type", 1);
            addBundle.putInt("caijiType", addType);
            addBundle.putString("title", cityPartsTitle);
            if (PermissionSteward.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
                boolean open = DevicesUtils.checkGPSIsOpen(mContext);
                if (open) {
                    toAddTaskFormReactActivity();
                } else {
                    showGPSDialog();
                }
            } else {
                PermissionSteward.requestPermission(this, 208, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
            }
        } else if (viewId == R.id.btn_back) {
            finish();
        } else if (viewId == R.id.backImageButton) {
            finish();
        } else if (viewId == R.id.tv_go_next) {

            // The last label is the parent level, so choosing it just finishes this screen. An
            // earlier label passes datas.size() minus its index to finishActivities; with four
            // labels, for example, tapping index 1 passes 3.
            PopupUtils popupUtils = PopupUtils.getInstance();
            popupUtils.showTopPopupWindow(datas, this, tvGoNext);
            popupUtils.setItemClickListener(new PopupUtils.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    if (postion == datas.size() - 1) {
                        finish();
                    } else {
                        AppManager.getInstance().finishActivities(datas.size() - postion);
                    }
                }
            });
        } else if (viewId == R.id.rl_search) {
            // Opens this screen again as a search screen for the same module and type, with this
            // level's id_2 as parentId. No title is passed.
            ARouter.getInstance()
                    .build("/caiji/cityParts/banInfo")
                    .withBoolean("isGridInfo", true)
                    .withInt("moduleType", moduleType)
                    .withInt("type", type)
                    .withInt("parentId",id_2)
                    .navigation();

        } else if (viewId == R.id.searchTextView) {
            // Same reset as the keyboard search action; here requestSearchInfo itself rejects an
            // empty keyword.
            page = 1;
            banInfoDatas.clear();
            adapter.notifyDataSetChanged();
            yRecyclerView.setNoMoreData(false);
            yRecyclerView.setLoadMoreEnabled(true);
            requestSearchInfo(true);
        } else if (viewId == R.id.removeImageView) {
            // Only the text is cleared; results already shown stay in the list.
            searchNameEditText.setText("");
        }
    }
    /**
     * Posts the keyword as the form field keyword to a paged search URL built from moduleType,
     * type, page and parentId. Unlike requestBanInfo, it builds its own Volley request and handles
     * the reply in the listeners below instead of in onResponseResult.
     */
    private void requestSearchInfo(final boolean isShow){
        // The keyword is read once and captured for getParams, so edits made after queuing do not
        // change a request already sent.
        final String searchKeyword = searchNameEditText.getText().toString().trim();
        if (!StringUtils.isEmpty(searchKeyword)) {
            // Only a fresh search passes true and shows the loading dialog; load-more passes
            // false.
            if (isShow) {
                loadingDialog.show();
            }
            String url = CommonUtils.getRequestAddressUrl(String.format("/collection/caiji/generalListSearchByPage/%1$s/%2$s/%3$s/%4$s.do",moduleType, type, page,parentId));
            try {
                StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadingDialog.dismiss();
                        LogUtils.e("response = " + response);
                        String result = HandleNetwrokResultUtils.getResult(response);
                        if (!StringUtils.isEmpty(result)) {
                            List<GeneralTask> infos = GsonTools.getObjects(result, GeneralTask.class);
                            // Paging follows the list reply, except that an empty first page also
                            // asks the user to try another keyword.
                            if (infos != null && infos.size() > 0) {
                                updateList(infos);
                            } else {
                                if (page == 1) {
                                    noContentLayout.setVisibility(View.VISIBLE);
                                    yRecyclerView.setLoadMoreEnabled(false);
                                    ToastUtils.showToast(BanInfoActivity.this, "没有搜索到内容,请换关键字再进行搜索!", Toast.LENGTH_LONG);
                                } else {
                                    yRecyclerView.setNoMoreData(true);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.e("volleyError = " + volleyError);
                        loadingDialog.dismiss();
                        // A failed later page is stepped back and the load-more state ends, so the
                        // next scroll asks for the same page again.
                        if (page > 1) {
                            page--;
                        }
                        yRecyclerView.setloadMoreComplete();
                        ToastUtils.showToast(BanInfoActivity.this, "搜索结果出错", Toast.LENGTH_SHORT);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = null;
                        try {
                            params = new HashMap<String, String>();
                            params.put("keyword", searchKeyword);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> sendHeader = new HashMap<String, String>();
                        // The cookie string from getCookies is sent as a cookie header with every
                        // search request.
                        sendHeader.put("cookie", getCookies());
                        return sendHeader;
                    }
                };
                // The request is queued on the shared Volley queue; its reply arrives in the two
                // listeners above.
                VolleyTools.requestQueue.add(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty keyword, including on load-more, sets no-more-data and shows a toast
            // instead of sending a request.
            yRecyclerView.setNoMoreData(true);
            ToastUtils.showToast(this, "搜索关键字不能为空", Toast.LENGTH_SHORT);
        }

    }

    public void removeData(int position) {
        // Removes by index, so position must still lie within banInfoDatas when the delete reply
        // arrives.
        banInfoDatas.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes this activity as the listener, so onSucceed and onFailed receive the same request
        // code that asked.
        PermissionSteward.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantedPermissionList) {
        // Each code resumes the flow that asked: 205 opens the stored task form, 208 opens the add
        // form, and 206 starts the eID step.
        switch (requestCode) {
            case 205: {
                toTaskFormReactActivity();
                break;
            }
            case 208: {// 新增，通过GPS开启状态
                toAddTaskFormReactActivity();
                break;
            }
            case 206: {
                // Status 0 shows the dialog leading to eID authentication, and 1 opens the EID
                // release screen. Any other value does nothing.
                int authStatus = AppUserManager.getLoginUserInfo().getEidAuthStatus();
                // 0：未认证 1：已认证
                if (authStatus == 0) {
                    showEIDAuthDialog();
                } else if (authStatus == 1) {
                    SwitchActivityUtils.switchReactActivity(mContext, ReactNativeManager.getDefaultBundle(),
                            "EIDRelease");
                }
            }
            break;

        }


    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissionList) {
        // Shows a toast chosen by the request code, then always offers the settings dialog with
        // code 300. Code 208 gets no toast of its own.
        switch (requestCode) {
            case 205: {
                ToastUtils.showToast(mContext, "获取定位权限失败", Toast.LENGTH_SHORT);
                break;
            }
            case 206: {
                // Two entries mean both permissions were denied; otherwise the single denied one
                // is named. For example, a list holding only READ_PHONE_STATE means storage was
                // granted.
                if (deniedPermissionList.size() == 2) {
                    ToastUtils.showToast(mContext, "获取电话、存储权限失败", Toast.LENGTH_SHORT);
                } else {
                    if (deniedPermissionList.get(0).equals(Manifest.permission.READ_PHONE_STATE)) {
                        ToastUtils.showToast(mContext, "获取存储权限成功、获取电话权限失败", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.showToast(mContext, "获取电话权限成功、获取存储权限失败", Toast.LENGTH_SHORT);
                    }
                }
                break;
            }

        }
        PermissionSteward.defaultSettingDialog(this, 300);
    }

    /**
     * 弹出 eid 实名认证Dialog
     */
    private void showEIDAuthDialog() {
        final BaseDialog dialog = new BaseDialog(mContext, R.style.baseDialog);
        dialog.setCancelable(false);
        dialog.setTitleText(getString(R.string.hint));
        dialog.setContentText(getString(R.string.eid_auth_fail_content));
        dialog.setLeftButton(getString(R.string.ok), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                // Confirm opens the EID React screen, with type 2 added to a dynamic list bundle;
                // cancel only closes the dialog.
                Bundle bundle = ReactNativeManager.getDynamicListBundle(1, getString(R.string.my_eid));
                bundle.putInt("type", 2);
                SwitchActivityUtils.switchReactActivity(mContext, bundle, "EID");

            }
        });
        dialog.setRightButton(getString(R.string.cancel), new BaseDialog.ButtonListener() {
            @Override
            public void onClick() {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

}
