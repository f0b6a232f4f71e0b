/*
 * Shows a Baidu map of tasks near the user and lets the user open a task's details or navigate to
 * it. On creation it measures the screen, binds the map, registers listeners, centres on the last
 * known location and asks for location permission. Whenever the map finishes loading or moving, or
 * the user taps the locate button, the visible corner coordinates are recomputed and the task list
 * is requested. The response replaces every task marker. Tapping a marker opens a bottom popup for
 * the task. The marker list and the task list must stay in step, because a marker's position in
 * its list is mapped back to a task by counting only tasks whose latitude and longitude are both
 * non-zero.
 */
package com.welvevio.grideasylib.core.multitask.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvevio.collection.IndexInfo;
import com.welvevio.common.map.LocationUtils;
import com.welvevio.grideasylib.App;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.grideasylib.core.map.utils.SearTypeUtils;
import com.welvevio.grideasylib.core.multitask.react.utils.ReactNativeManager;
import com.welvevio.grideasylib.core.multitask.vo.LocationVO;
import com.welvevio.grideasylib.utils.SwitchActivityUtils;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.CommonUtils;
import com.welvevio.libs.utils.DisplayUtils;
import com.welvevio.libs.utils.GsonTools;
import com.welvevio.libs.utils.LoadingDialogUtils;
import com.welvevio.libs.utils.LogUtils;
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

/**
 * @desc: 首页地图模式页面
 */
@Route(path = "/caiji/baiduMap")
public class MapActivity extends BaseRequestActivity {

    /**
     * Request code that tags the task-list request so onResponseResult handles only that reply.
     */
    private static final int REQUEST_INDEX = 0X01;

    private MapView mapView;
    private BaiduMap map;
    private LoadingDialogUtils loadingDialog;

    /**
     * Geo URI template filled with latitude, longitude and the encoded address when the popup's
     * navigation area is tapped.
     */
    private String addressInfo = "geo:%1$s,%2$s?q=%3$s";
    private Marker myLocationMarker;
    private Context context;

    /**
     * 地图上的任务列表
     */
    private List<IndexInfo.TaskVO> zoneList = new ArrayList<>();
    /**
     * Coordinates of the tasks that got a marker, in marker order; rebuilt on each response.
     */
    private List<LocationVO> locationVOList = new ArrayList<>();

    /**
     * 地图上的标志
     */
    private List<Marker> markerList = new ArrayList<Marker>();


    /**
     * 场景 或者叫模式
     */
    private int mScene = 10;

    /**
     * Geographic corners of the visible map area, set by getMapLngAndLat and sent with every list
     * request.
     */
    private double topLatitude;
    private double topLongitude;

    private double bottomLatitude;
    private double bottomLongitude;

    private int screenWidth;
    private int screenHeight;

    private int titleHeight;
    private int statusBarHeight;

    /**
     * Screen pixel corners that getMapLngAndLat projects to coordinates; point is the top-left
     * origin.
     */
    private Point point;
    private Point bottomRight;


    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity2);
        context = this;
        getScreen();
        setupViews();
        setupListeners();
        addMyLocation();
        openPermissions();
    }

    private void openPermissions() {
        // Runtime permission checks apply only from API 23. Below that, or when the permission is
        // already granted, nothing is requested, and the first list load comes from the map-loaded
        // callback.
        if (Build.VERSION.SDK_INT >= 23) {
            int location = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
            if (location != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // Only a grant triggers a location refresh. The listener it installs re-centres
                // the map, recomputes the visible corners and reloads tasks around the device
                // position once the App reports a location.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // 授权被中断时结果数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ((App) getApplication()).updateLocation();
                    ((App) getApplication()).setLocationListener(new App.LocationListener() {
                        @Override
                        public void getLocationInfo() {
                            addMyLocation();
                            getMapLngAndLat();
                            requestList(mScene, LocationUtils.getLongitude(), LocationUtils.getLatitude());
                        }
                    });
                } else {
                    Toast.makeText(this, "定位权限被拒绝，请在系统设置的授权管理界面打开", Toast.LENGTH_LONG).show();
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
     * Title bar height in dp, converted to pixels in getScreen.
     */
    private float titleH = 48;

    private void getScreen() {
        screenWidth = DisplayUtils.getScreenWidth(mContext);
        screenHeight = DisplayUtils.getScreenHeight(mContext);
        LogUtils.e("screenWidth = " + screenWidth);
        LogUtils.e("screenHeight = " + screenHeight);
        titleHeight = DisplayUtils.dip2px(this,titleH);
        statusBarHeight = DisplayUtils.getStatusBarHeight(mContext);
        point = new Point(0,0);
        // 屏幕底部点
        bottomRight = new Point(screenWidth, screenHeight-statusBarHeight-titleHeight);
    }

    /**
     * 获取当前地图的经纬度信息
     */
    private void getMapLngAndLat() {
        // The projection turns screen pixels into map coordinates, so this only gives real values
        // once the map has been laid out. That is why it runs from the loaded and status-change
        // callbacks rather than from onCreate.
        LatLng latPoint = map.getProjection().fromScreenLocation(point);
        topLatitude = latPoint.latitude;
        topLongitude = latPoint.longitude;

        LatLng latBottomRight = map.getProjection().fromScreenLocation(bottomRight);
        bottomLatitude = latBottomRight.latitude;
        bottomLongitude = latBottomRight.longitude;
    }

    private void setupViews() {
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        setTitleText(getResources().getString(R.string.index_mapview_moder));
        mapView = (MapView) findViewById(R.id.mapView);
        map = mapView.getMap();
        // 标准地图类型
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        loadingDialog = LoadingDialogUtils.getInstance(this);
    }

    private void setupListeners() {

        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus status) {
                //状态改变开始
            }

            public void onMapStatusChangeFinish(MapStatus status) {
                //地图状态改变结束
                getMapLngAndLat();
                updateMapState(status);
            }

            public void onMapStatusChange(MapStatus status) {
                //地图状态改变中
            }
        });

        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The task is found by the marker's position in markerList, counted among the
                // tasks in zoneList that got a marker.
                if (markerList != null && markerList.size() > 0) {
                    for (int i = 0; i< markerList.size(); i++) {
                        if (marker == markerList.get(i)) {
                            IndexInfo.TaskVO task = getMarkedTask(i);
                            showPopView(task);
                        }
                    }
                }
                // Returning true marks the click as handled, including clicks on the my-location
                // marker, which is not in markerList and so opens no popup.
                return true;
            }
        });

        findViewById(R.id.ivLoaction).setOnClickListener(this);

        map.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The first task load waits for this callback, so the projection used for the
                // corners is valid.
                getMapLngAndLat();
                requestList(mScene, LocationUtils.getLongitude(), LocationUtils.getLatitude());
            }
        });
    }

    /**
     * Uses the same filter as getLocationMessage, both coordinates non-zero, so that marker index
     * i maps to the i-th located task. Example: for tasks A(0,0), B(30,120) and C(31,121), index 1
     * skips A, counts B as 0 and returns C. An index past the located tasks gives null.
     */
    private IndexInfo.TaskVO getMarkedTask(int index) {
        int count = 0;
        for (IndexInfo.TaskVO task : zoneList) {
            if (task.getLat() != 0 && task.getLng() != 0) {
                if (count == index) {
                    return task;
                }
                count++;
            }
        }
        return null;
    }

    /**
     * @desc: 打开任务列表
     */
    private void goListActivity(int parentId) {
        // Builds a dynamic-list bundle with the parent id and opens the React screen "TaskList".
        // showPopView uses this for tasks whose parentId is above zero.
        final Bundle bundle = ReactNativeManager.getDynamicListBundle(1);
        bundle.putInt("parentId", parentId);
        SwitchActivityUtils.switchReactActivity(mContext, bundle, "TaskList");
    }

    /**
     * 处理地图状态变化
     * @param status 地图状态
     * */

    private void updateMapState(MapStatus status) {
        // After a pan or zoom, the map centre, not the device location, is sent as the request's
        // position.
        LatLng mCenterLatLng = status.target;
        double lat = mCenterLatLng.latitude;
        double lng = mCenterLatLng.longitude;
        LogUtils.d("location==========latitude=" + lat + "longitude=" + lng);
        requestList(mScene, lng, lat);
    }

    private void addMyLocation() {
        // A coordinate of exactly zero is treated as no location yet, so nothing is drawn or moved
        // until both values are non-zero.
        if (LocationUtils.getLatitude() != 0 && LocationUtils.getLongitude() != 0) {
            LatLng point = new LatLng(LocationUtils.getLatitude(), LocationUtils.getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.sy_icon_me);
            OverlayOptions option = new MarkerOptions().position(point) .icon(bitmap);
            // Removing the old marker first keeps a single my-location marker across repeated
            // calls from the permission listener and the locate button.
            if (myLocationMarker != null) {
                myLocationMarker.remove();
            }
            myLocationMarker = (Marker) map.addOverlay(option);
            // Centres the map on the device at zoom level 15.
            MapStatus mMapStatus = new MapStatus.Builder()
                    .target(point)
                    .zoom(15)
                    .build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            map.setMapStatus(mMapStatusUpdate);
        }
    }

    /**
     * 发起网络请求获取代办事项信息
     */
    private void requestList(int mScene, double longitude, double latitude) {
        String city = LocationUtils.getCity();
        // When LocationUtils reports no location, a fixed placeholder replaces the city in the
        // path, so the segment count stays the same.
        if (LocationUtils.isNullLocation()) {
            city = "-----";
        }
        // Path segment order is scene, longitude, latitude, top latitude, bottom latitude, top
        // longitude, bottom longitude, city. The corners come from the fields, so they are only as
        // current as the last getMapLngAndLat call. With %s, the doubles are written in
        // Double.toString form.
        String params = String.format("/template/IndexInfoByMapMode/%1$s/%2$s/%3$s/%4$s/%5$s/%6$s/%7$s/%8$s", mScene, longitude, latitude,
                topLatitude, bottomLatitude, topLongitude, bottomLongitude, city);
        String url = CommonUtils.getRequestAddressUrl(params);
        LogUtils.e("url==" + url);
        // The reply is delivered to onResponseResult with REQUEST_INDEX as its request code.
        sendRequest(0, url, null, true, REQUEST_INDEX);
    }

    /**
     * 地图上添加标志
     */
    private void addMark(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.sy_icon_map);
        OverlayOptions option = new MarkerOptions().position(point)
                .icon(bitmap);
        // Appending in call order keeps markerList aligned with locationVOList, which the
        // marker-click lookup depends on.
        Marker marker = (Marker)map.addOverlay(option);
        markerList.add(marker);
    }

    /**
     * 删除所有标志
     */
    private void removeAllMark() {
        // Clearing the list after removing each overlay resets marker indexes to zero for the next
        // response.
        if (!markerList.isEmpty()) {
            for (Marker marker : markerList) {
                marker.remove();
            }
            markerList.clear();
        }
    }

    @Override
    protected void onPause() {
        // The map view must receive the activity's lifecycle calls. The null check covers a view
        // that was never bound.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {
        if (requestCode == REQUEST_INDEX) {
            // Old markers and tasks are dropped before parsing. If the reply has no "result" key
            // or parses to null, the map is left with no task markers.
            removeAllMark();
            zoneList.clear();
            LogUtils.d("=============jsonObject" + jsonObject.toString());
            try {
                String result = jsonObject.getString("result");
                IndexInfo mInfo = GsonTools.getObject(result, IndexInfo.class);
                if (mInfo != null && mInfo.getTaskList() != null) {
                    // zoneList is replaced by the parsed list object rather than copied into, so
                    // getMarkedTask then reads from the server's list.
                    zoneList = mInfo.getTaskList();
                    if (!zoneList.isEmpty()) {
                        locationVOList.clear();
                        // Only tasks with both coordinates non-zero produce a location. This is
                        // the same set and order getMarkedTask counts when resolving a tapped
                        // marker.
                        locationVOList = getLocationMessage(zoneList);
                        for (int i = 0; i < locationVOList.size(); i++) {
                            addMark(locationVOList.get(i).getLatitude(),
                                    locationVOList.get(i).getLongitude());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取代办事项的经纬度
     */
    private List<LocationVO> getLocationMessage(List<IndexInfo.TaskVO> zoneList) {
        // Returns an empty list for a null or empty input, so the caller's marker loop simply does
        // nothing.
        List<LocationVO> locationVos = new ArrayList<>();
        if (zoneList != null && zoneList.size() > 0) {
            for (int i = 0; i< zoneList.size(); i++) {
                if (zoneList.get(i).getLat() != 0 && zoneList.get(i).getLng() != 0) {
                    LocationVO locationVO = new LocationVO();
                    locationVO.setLatitude(zoneList.get(i).getLat());
                    locationVO.setLongitude(zoneList.get(i).getLng());
                    locationVos.add(locationVO);
                }
            }
        }
        return locationVos;
    }

    @Override
    protected void onDestroy() {
        // Lets the map view release its resources before the activity is torn down.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Builds a fresh popup each time a marker is tapped. The text fields are filled only when a
     * task was found; otherwise they keep the layout's defaults.
     */
    private void showPopView(IndexInfo.TaskVO taskVO) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.map_pop_view, null);

        final LinearLayout showLayout = (LinearLayout) view.findViewById(R.id.showLayout);
        final ImageView showImageView = (ImageView) view.findViewById(R.id.showImageView);
        final LinearLayout middleLayout = (LinearLayout) view.findViewById(R.id.middleLayout);
        final TextView addressDetailTextView = (TextView) view.findViewById(R.id.addressDetailTextView);
        final TextView addressTextView = (TextView) view.findViewById(R.id.addressTextView);
        final TextView doneTextView = (TextView) view.findViewById(R.id.doneTextView);
        final TextView distanceTextView = (TextView) view.findViewById(R.id.distanceTextView);
        final LinearLayout navigationLayout = (LinearLayout) view.findViewById(R.id.navigationLayout);
        final Button detailButton = (Button) view.findViewById(R.id.detailButton);

        if (taskVO != null) {
            // A task with a positive parentId groups child tasks, so the button label and its
            // action switch to opening the child list instead of a single task's details.
            if (taskVO.getParentId() > 0) {
                detailButton.setText(R.string.map_task_detail_entry);
            } else {
                detailButton.setText(R.string.map_task_detail);
            }
            String credits = taskVO.getTaskCredits() + mContext.getString(R.string.yuan);
            addressDetailTextView.setText(taskVO.getName());
            addressTextView.setText(getString(R.string.map_task_address, taskVO.getAddress()));
            String done = getString(R.string.map_task_done, taskVO.getFinishRatio());
            doneTextView.setText(done);
            // SearTypeUtils.handleDistance formats the raw distance. The styled text is built with
            // start 3 and the full string length passed to TextViewStyleUtils.updateTextColor.
            String distance = getString(R.string.map_task_distance, SearTypeUtils.handleDistance(taskVO.getDistance()) );
            distanceTextView.setText(TextViewStyleUtils.updateTextColor(distance, ContextCompat.getColor(mContext, R.color.map_view_blue_text), 3, distance.length()));
        }

        showLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the header collapses or expands the middle section and swaps the arrow
                // icon to match.
                if (middleLayout.getVisibility() == View.VISIBLE) {
                    middleLayout.setVisibility(View.GONE);
                    showImageView.setImageResource(R.drawable.iconxh_fwg2_xx);
                } else {
                    middleLayout.setVisibility(View.VISIBLE);
                    showImageView.setImageResource(R.drawable.icon_fwgl_xx);
                }
            }
        });
        navigationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address = taskVO.getAddress();
                // The task's coordinates go through PointUtils.bd09_To_Gcj02 and then
                // toExactWGSPointer before being placed in the geo URI.
                GCJPointer gcj = PointUtils.bd09_To_Gcj02(taskVO.getLat(), taskVO.getLng());
                WGSPointer wgs = gcj.toExactWGSPointer();
                String info = String.format(addressInfo, wgs.getLatitude(), wgs.getLongitude(), Uri.encode(address));
                Uri mUri = Uri.parse(info);
                Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                // Starts the view intent only if some installed app can handle it; otherwise it
                // shows a toast asking the user to install a map app.
                if (AppInfoUtils.isIntentAvailable(context, mIntent)) {
                    startActivity(mIntent);
                } else {
                    ToastUtils.showToast(context, getString(R.string.install_map_app), Toast.LENGTH_SHORT);
                }
            }
        });
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 详情
                if (taskVO.getParentId() > 0) {
                    goListActivity(taskVO.getParentId());
                } else {
                    final Bundle bundle = ReactNativeManager.getDefaultBundle();
                    bundle.putInt("templateId", taskVO.getTaskId());
                    SwitchActivityUtils.switchReactActivity(mContext, bundle, "detail");
                }
            }
        });
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        // Focusable and outside-touchable with a background drawable set lets a touch outside the
        // popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the bottom of the root layout, full width and sized to its content.
        popupWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The locate button re-centres on the device, refreshes the visible corners, then reloads
        // tasks around the device position, the same steps the permission listener runs.
        if (v.getId() == R.id.ivLoaction) {
            addMyLocation();
            getMapLngAndLat();
            requestList(mScene, LocationUtils.getLongitude(), LocationUtils.getLatitude());
        }
    }
}
