/*
 * Shows a Baidu map centred on the device's position, with one marker for each task the server
 * returns. The user can filter the markers by type and tap a marker to open a task popup. onCreate
 * builds the views, draws the own-position marker, sends the index request and asks for fine
 * location permission. onResponseResult then replaces every task marker with the parsed list.
 * markerList and markerTaskList are filled in step, so a marker click finds its task by index;
 * zoneList keeps the full unfiltered list, which the type filter and the search popup read from.
 */
package com.welvevio.grideasylib.core.map.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvevio.collection.IndexInfo;
import com.welvevio.common.map.LocationUtils;
import com.welvevio.grideasylib.App;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.map.adapter.SearchAdatper;
import com.welvevio.grideasylib.core.map.utils.SearTypeUtils;
import com.welvevio.grideasylib.core.multitask.react.utils.ReactNativeManager;
import com.welvevio.grideasylib.core.multitask.vo.LocationVO;
import com.welvevio.grideasylib.core.multitask.vo.SearchInfoVO;
import com.welvevio.grideasylib.utils.SwitchActivityUtils;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.DisplayUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.LogUtils;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.utils.TextViewStyleUtils;
import com.welvevio.utils.point.GCJPointer;
import com.welvevio.utils.point.PointUtils;
import com.welvevio.utils.point.WGSPointer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduMapActivity extends BaseRequestActivity {

    private BaiduMap map;
    private PopupWindow searchPopupWindow;
    private ImageView arrowImageView;
    private TextView searchNameTextView;
    private LinearLayout searchLayout;
    private MapView mapView;

    private Context context;
    /**
     * Format template for a geo URI: latitude, longitude, then the encoded address as the query;
     * for example 30.5, 114.3 and "A B" give "geo:30.5,114.3?q=A%20B".
     */
    private String addressInfo = "geo:%1$s,%2$s?q=%3$s";

    /**
     * 地图中图标的类型
     */
    private int type;

    //记录二级页面选择的信息
    private ArrayList<SearchInfoVO> mapTaskType=new ArrayList<>();
    /**
     * 用来记录地图上刷新后的相关信息
     */
    private List<IndexInfo.TaskVO> zoneList=new ArrayList<>();
    /**
     * Coordinates taken from zoneList, holding only tasks whose latitude and longitude are both
     * nonzero; rebuilt on every response.
     */
    private List<LocationVO> locationVOList=new ArrayList<>();
    /**
     * Task markers currently on the map; the marker at index i belongs to the task at index i of
     * markerTaskList.
     */
    private List<Marker> markerList=new ArrayList<>();
    /**
     * Tasks in the same order as markerList; it is cleared together with markerList in
     * removeAllMark.
     */
    private List<IndexInfo.TaskVO> markerTaskList=new ArrayList<>();
    /**
     * Kept so that addMyLocation can remove the previous own-position marker before adding a new
     * one.
     */
    private Marker myLocationMarker;
    /**
     * Only the most recently shown task popup; onDestroy dismisses it.
     */
    private PopupWindow taskPopupWindow;
    /**
     * Passed to sendRequest and checked in onResponseResult to recognise the task index response.
     */
    private static final int REQUEST_INDEX=1;
    /**
     * 获取用户定位权限
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 104;

    private LoadingDialogUtils loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidumap_activity);
        context = this;
        // Icon type from the launching intent, defaulting to 0; it becomes the first path segment
        // of the request URL.
        type=getIntent().getIntExtra("type",0);
        setupViews();
        setupListeners();
        // addMyLocation and requestList use the cached LocationUtils values, so they run before
        // the permission answer; if permission is then granted, the list is requested again once a
        // new fix arrives.
        addMyLocation();
        requestList();
        openPermissions();
    }


    /**
     * 判断权限是否开启
     */
    private void openPermissions(){
        //判断Android版本是否大于等于23
        if (Build.VERSION.SDK_INT >= 23) {
            int checkLocationPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
            if (checkLocationPermission != PackageManager.PERMISSION_GRANTED) {// 没有ACCESS_FINE_LOCATION权限
                // The user's answer comes back in onRequestPermissionsResult under this request
                // code.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // An interrupted request gives an empty grantResults array, so the length check
                // comes before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ((App) getApplication()).updateLocation();//重新定位
                    ((App) getApplication()).setLocationListener(new App.LocationListener() {
                        @Override
                        public void getLocationInfo() {
                            requestList();
                        }
                    });
                } else {
                    // Permission Denied
                    Toast.makeText(this, "定位权限被拒绝，请在系统设置的授权管理界面打开", Toast.LENGTH_LONG)
                            .show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 初始化控件
     */
    private void setupViews() {
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        setTitleText(getIntent().getStringExtra("title"));
        mapView = (MapView) findViewById(R.id.mapView);
        map = mapView.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        arrowImageView = (ImageView) findViewById(R.id.arrowImageView);
        searchNameTextView = (TextView) findViewById(R.id.searchNameTextView);
        loadingDialog = LoadingDialogUtils.getInstance(this);
        // Clicks on the search bar go to this activity's onClick, which opens the type popup.
        searchLayout.setOnClickListener(this);

    }

    /**
     * 添加监听
     */
    private void setupListeners() {
        // Returns true for every click; the own-position marker is never added to markerList, so
        // tapping it matches no entry and opens nothing.
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if(markerList!=null && markerList.size()>0){
                    for(int i=0;i<markerList.size();i++){
                            // Matches the clicked marker by its position in markerList and shows
                            // the task at the same index of markerTaskList, so this lookup relies on
                            // both lists being filled in the same order.
                            if(marker == markerList.get(i)){
                                showPopView(markerTaskList.get(i));
                            }

                    }
                }
                return true;
            }
        });

        // The locate button is handled in onClick and re-centres the map through addMyLocation.
        findViewById(R.id.ivLoaction).setOnClickListener(this);
    }


    /**
     * 设置百度地图中心点坐标并显示自己当前位置
     */
    private void addMyLocation() {
        // A latitude or longitude of exactly 0 is treated as no fix, and the map keeps its current
        // centre and markers.
        if(LocationUtils.getLatitude()!=0 && LocationUtils.getLongitude()!=0) {
            LatLng mPoint=new LatLng(LocationUtils.getLatitude(), LocationUtils.getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.sy_icon_me);
            OverlayOptions option = new MarkerOptions().position(mPoint).icon(bitmap);
            // Removes the old marker first, so repeated taps on the locate button don't stack
            // icons.
            if (myLocationMarker != null) {
                myLocationMarker.remove();
            }
            myLocationMarker = (Marker) map.addOverlay(option);
            // Centres on the device position at zoom level 15.
            MapStatus mMapStatus = new MapStatus.Builder().target(mPoint).zoom(15).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            map.setMapStatus(mMapStatusUpdate);
        }
    }

    /**
     * 根据指定区域  从网络上获取当前区域下的所有图标信息
     */
    private void requestList() {
        String street= LocationUtils.getCity();
        if(StringUtils.isEmpty(street)){
        }
        // Path segments, in order: type, the literal 1, longitude, latitude, the literal 2 and the
        // city; for example type 3 at longitude 114.3, latitude 30.5 in city X gives
        // "/template/newIndex2/3/1/114.3/30.5/2/X".
        String baseUrl=String.format("/template/newIndex2/%1$s/%2$s/%3$s/%4$s/%5$s/%6$s",type,1,LocationUtils.getLongitude(),
                LocationUtils.getLatitude(),2,LocationUtils.getCity());
        String url = CommonUtils.getRequestAddressUrl(baseUrl);
        LogUtils.d("url=="+url);
        // The response comes back in onResponseResult with REQUEST_INDEX as its request code.
        sendRequest(0,url,null,true,REQUEST_INDEX);

    }

    /**
     * 添加标点
     * @param latitude
     * @param longitude
     */
    private void addMark(double latitude, double longitude) {
        // Only appends to markerList; each caller must append the matching task to markerTaskList
        // right away to keep the two indexes aligned.
        LatLng mPoint=new LatLng(latitude, longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.sy_icon_map);
        OverlayOptions option = new MarkerOptions().position(mPoint).icon(bitmap);
        Marker marker = (Marker) map.addOverlay(option);
        markerList.add(marker);

    }

    @Override
    protected void onPause() {
        // The Baidu MapView needs the activity's pause and resume forwarded to it.
        if (mapView != null)
            mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mapView != null)
            mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
           if(requestCode==REQUEST_INDEX){
               // Old markers go first so each response draws only its own tasks.
               removeAllMark();
               zoneList.clear();
               // Dropping the search popup makes showSearchPop rebuild it, so its type list comes
               // from the new zoneList.
               if (searchPopupWindow != null) {
                   searchPopupWindow.dismiss();
                   searchPopupWindow = null;
               }
               LogUtils.d("============="+ "jsonObject" + jsonObject.toString());
               try {
                   // If the "result" key is missing, getString throws; the catch below leaves the
                   // map with no task markers.
                   String result = jsonObject.getString("result");
                   IndexInfo mInfo = GsonTools.getObject(result, IndexInfo.class);
                   if(mInfo!=null && mInfo.getTaskList()!=null){
                       // zoneList now refers to the parsed task list itself.
                       zoneList=mInfo.getTaskList();
                       // Both loops below use the same nonzero latitude and longitude test in list
                       // order, so marker i and task i match; for example tasks A(0,0),
                       // B(30.5,114.3) and C(31,121) give markers for B and C, and markerTaskList
                       // becomes [B, C].
                       if(!zoneList.isEmpty()){
                           locationVOList.clear();
                           locationVOList = getLocationMessage(zoneList);
                           for(int i=0;i<locationVOList.size();i++) {
                               addMark(locationVOList.get(i).getLatitude(), locationVOList.get(i).getLongitude());
                           }
                           for (IndexInfo.TaskVO task : zoneList) {
                               if (task.getLat() != 0.0 && task.getLng() != 0.0) {
                                   markerTaskList.add(task);
                               }
                           }

                       }
                   }

               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
    }
    /**
     * 获取经纬度信息
     *
     * @param zoneList
     * @return
     */
    private List<LocationVO> getLocationMessage(List<IndexInfo.TaskVO> zoneList) {
        // Always returns a new list, which is empty for a null or empty input; tasks with either
        // coordinate equal to 0 are skipped.
        List<LocationVO> locationVOs = new ArrayList<>();
        if (zoneList != null && zoneList.size() > 0) {

            for (int i = 0; i < zoneList.size(); i++) {
                if(zoneList.get(i).getLat() != 0.0 && zoneList.get(i).getLng() !=0.0){
                    LocationVO locationVO = new LocationVO();
                    locationVO.setLatitude(zoneList.get(i).getLat());
                    locationVO.setLongitude(zoneList.get(i).getLng());
                    locationVOs.add(locationVO);
                }

            }
        }
        return locationVOs;

    }

    /**
     * 通过geo协议调起地图应用进行导航
     * @param taskVO
     */
    private void showNavigation(IndexInfo.TaskVO taskVO){
        String address = taskVO.getAddress();
        // Task coordinates are converted from BD-09 to GCJ-02 and then to WGS-84, since geo URIs
        // take WGS-84 coordinates.
        GCJPointer gcjPointer= PointUtils.bd09_To_Gcj02(taskVO.getLat(),taskVO.getLng());
        WGSPointer wgsPointer=gcjPointer.toExactWGSPointer();
        // The address is URI-encoded, so spaces and other reserved characters don't break the
        // query part.
        address=String.format(addressInfo,wgsPointer.getLatitude(),wgsPointer.getLongitude(),Uri.encode(address));
        Uri mUri = Uri.parse(address);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
        // Starts the intent only when an app can handle it; otherwise shows a toast asking the
        // user to install a map app.
        if (AppInfoUtils.isIntentAvailable(context, mIntent)) {
            startActivity(mIntent);
        } else {
            ToastUtils.showToast(context, getString(R.string.install_map_app),0);
        }
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed before the popups are dismissed and before super.onDestroy.
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (searchPopupWindow != null) {
            searchPopupWindow.dismiss();
            searchPopupWindow = null;
        }
        if (taskPopupWindow != null) {
            taskPopupWindow.dismiss();
            taskPopupWindow = null;
        }
        super.onDestroy();
    }

    /**
     * 弹出地图中每个位置 任务的信息以及是否可执行的UI显示
     * @param taskVO
     */
    private void showPopView(final IndexInfo.TaskVO taskVO) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.map_pop_view, null);
        final LinearLayout showLayout=(LinearLayout) contentView.findViewById(R.id.showLayout);
        final ImageView showImageView=(ImageView) contentView.findViewById(R.id.showImageView);
        final LinearLayout middleLayout=(LinearLayout) contentView.findViewById(R.id.middleLayout);
        TextView addressDetailTextView=(TextView) contentView.findViewById(R.id.addressDetailTextView);
        TextView addressTextView=(TextView) contentView.findViewById(R.id.addressTextView);
        TextView typeTextView=(TextView) contentView.findViewById(R.id.typeTextView);
        TextView doneTextView=(TextView) contentView.findViewById(R.id.doneTextView);
        TextView distanceTextView=(TextView) contentView.findViewById(R.id.distanceTextView);
        LinearLayout navigationLayout=(LinearLayout) contentView.findViewById(R.id.navigationLayout);
        final TextView navigationTextView=(TextView) contentView.findViewById(R.id.navigationTextView);
        Button detailButton=(Button) contentView.findViewById(R.id.detailButton);

        // The text fields are filled only for a non-null task; the listeners below still capture
        // taskVO as it is.
        if (taskVO != null) {
            addressDetailTextView.setText(taskVO.getName());
            addressTextView.setText(getString(R.string.map_task_address, taskVO.getAddress()));
            typeTextView.setText(getString(R.string.map_task_type, taskVO.getTaskType()));
            String done=getString(R.string.map_task_done,taskVO.getFinishRatio());
            // Colours the characters from index 4 to the end of the formatted string, so what gets
            // highlighted depends on the length of the map_task_done prefix.
            doneTextView.setText(TextViewStyleUtils.updateTextColor(done, ContextCompat.getColor(mContext, R.color.bg_btn_common_normal), 4, done.length()));
            String distance=getString(R.string.map_task_distance, SearTypeUtils.handleDistance(taskVO.getDistance()));
            // Same colouring for the distance line, starting at index 3;
            // SearTypeUtils.handleDistance formats the raw distance first.
            distanceTextView.setText(TextViewStyleUtils.updateTextColor(distance, ContextCompat.getColor(mContext, R.color.bg_btn_common_normal), 3, distance.length()));

        }

        PointUtils.bd09ToWGSP(taskVO.getLat(),taskVO.getLng());

        // Tapping the header shows or hides the details section and swaps the arrow icon to match.
        showLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(middleLayout.getVisibility()==View.VISIBLE){
                    middleLayout.setVisibility(View.GONE);
                    showImageView.setImageResource(R.drawable.iconxh_fwg2_xx);
                }else {
                    middleLayout.setVisibility(View.VISIBLE);
                    showImageView.setImageResource(R.drawable.icon_fwgl_xx);
                }
            }
        });

        // The label text itself holds the state: if it reads "start", navigation is launched, the
        // label changes and the details are hidden; the next tap restores the label and shows the
        // details.
        navigationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(navigationTextView.getText().equals(getString(R.string.map_navigation_start))){
                    navigationTextView.setText(getString(R.string.map_navigation_end));
                    middleLayout.setVisibility(View.GONE);
                    showNavigation(taskVO);
                }else {
                    navigationTextView.setText(getString(R.string.map_navigation_start));
                    middleLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the React Native "detail" screen, passing the task id as templateId in the
                // default bundle.
                Bundle bundle = ReactNativeManager.getDefaultBundle();
                bundle.putInt("templateId", taskVO.getTaskId());
                SwitchActivityUtils.switchReactActivity(mContext, bundle, "detail");
            }
        });

        final PopupWindow popWin = new PopupWindow();
        // Only this newest popup is referenced for onDestroy; a popup opened earlier is no longer
        // tracked here.
        taskPopupWindow = popWin;
        popWin.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popWin.setContentView(contentView);
        // Focusable, outside-touchable and a background drawable together let a tap outside the
        // popup dismiss it.
        popWin.setFocusable(true);
        popWin.setOutsideTouchable(true);
        popWin.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the bottom edge of the root view with id layout, across the full width.
        popWin.showAtLocation((View) findViewById(R.id.layout),
                Gravity.BOTTOM, 0, 0);

    }

    /**
     * 移除之前在地图上的相关标记
     */
    private void removeAllMark(){
        // Markers and tasks are always added together, so checking markerList alone decides
        // whether both lists need clearing.
        if(!markerList.isEmpty()) {
            for (Marker marker : markerList) {
                marker.remove();
            }
            markerList.clear();
            markerTaskList.clear();
        }
    }

    /**
     * 根据类型显示相应的图标
     * @param type
     */

    private void updateCallout(String type){
        // The filter starts from zoneList, which still holds the full last response, so picking a
        // new type is not narrowed by the previous choice.
        removeAllMark();
        List<IndexInfo.TaskVO> list= SearTypeUtils.getListByType(zoneList,type);
        showAllCallout(list);
    }

    /**
     * 给所有的位置添加 标记
     * @param zoneList
     */
    private void showAllCallout(List<IndexInfo.TaskVO> zoneList){
        IndexInfo.TaskVO info;
        for(int i=0,len=zoneList.size();i<len;i++){
            info=zoneList.get(i);
            // Keeps a task if either coordinate is nonzero; the marker and its task are appended
            // together, so the indexes still line up.
            if(info.getLat()!=0 || info.getLng()!=0){
                addMark(info.getLat(),info.getLng());
                markerTaskList.add(info);
            }
        }
    }

    /**
     * 弹出默认选项
     */
    private void showSearchPop() {
        // Built once per list refresh and then reused, so repeated taps only show it again.
        if (searchPopupWindow == null) {
            // The type options are read from zoneList when the popup is built; it is rebuilt
            // after each list refresh.
            final List<String> listData = SearTypeUtils.getAllType(zoneList);
            searchPopupWindow = new PopupWindow();
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = layoutInflater.inflate(R.layout.map_search_view, null);
            ListView listView = (ListView) contentView.findViewById(R.id.listView);
            SearchAdatper adatper = new SearchAdatper(mContext, listData);
            // The adapter's add callback only closes the popup; no filtering happens on that path.
            adatper.setAddListener(new SearchAdatper.AddListener() {
                @Override
                public void add(String addType) {
                    if (searchPopupWindow != null) {
                        searchPopupWindow.dismiss();
                    }
                }
            });
            listView.setAdapter(adatper);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Uses the listData captured when the popup was built, which matches the
                    // current zoneList because the popup is discarded on every response.
                    updateCallout(listData.get(i));
                    arrowImageView.setImageResource(R.drawable.icon_bg_sxi);
                    searchPopupWindow.dismiss();
                    searchNameTextView.setTextColor(ContextCompat.getColor(mContext,R.color.textcolor_black_666666));
                    searchNameTextView.setText(listData.get(i));
                }
            });
            // Width is the screen width minus 24 dp; height follows the list content.
            searchPopupWindow.setWidth(DisplayUtils.getScreenWidth(mContext)-DisplayUtils.dip2px(mContext,24));
            searchPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            searchPopupWindow.setContentView(contentView);
            searchPopupWindow.setFocusable(true);
            searchPopupWindow.setOutsideTouchable(true);
            searchPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        }
        // The arrow icon is swapped each time the popup opens, and item selection sets it back.
        arrowImageView.setImageResource(R.drawable.icon_bg_xia);
        searchPopupWindow.showAsDropDown(searchLayout);

    }

    /**
     * 选择二级页面相关类型后信息刷新
     * @param searchInfoVO
     */
    private void goNext(SearchInfoVO searchInfoVO){
        // The new request reuses the current type and location; searchInfoVO only supplies the
        // label text.
        if(searchInfoVO !=null){
            searchNameTextView.setTextColor(ContextCompat.getColor(this,R.color.textcolor_black_666666));
            searchNameTextView.setText(searchInfoVO.getName());
            requestList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Dispatches by view id: the search bar opens the type popup, and the locate button
        // re-centres on the device.
        if (id == R.id.searchLayout) {
            showSearchPop();
        } else if (id == R.id.ivLoaction) {
            //回到中心位置
            addMyLocation();
        }
    }
}
