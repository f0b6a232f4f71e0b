/*
 * Shows one location on a Baidu map. onCreate reads the latitude, longitude and address extras,
 * sets up the map, then adds a marker, centres the map on it at zoom 15 and opens an info window
 * with the address. Tapping the window converts the point from BD-09 through GCJ-02 to WGS-84 and
 * starts a geo: view intent for another map app. If no app can handle that intent, a toast is
 * shown instead. The MapView lifecycle is forwarded from onPause, onResume and onDestroy.
 */
package com.welvevio.grideasylib.core.multitask.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.common.base.BaseRequestActivity;
import com.welvevio.libs.utils.AppInfoUtils;
import com.welvevio.libs.utils.ToastUtils;
import com.welvevio.utils.point.GCJPointer;
import com.welvevio.utils.point.PointUtils;
import com.welvevio.utils.point.WGSPointer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;

@Route(path = "/caiji/address")
public class AddressActivity extends BaseRequestActivity {

    private MapView mapView;
    private BaiduMap map;
    /**
     * Stays 0 when the intent carries no coordinate extras, so the marker then lands at 0,0.
     */
    private double latitude = 0D;
    private double longitude =  0D;
    private String address;
    private Context context;
    /**
     * Format arguments in order are latitude, longitude and the URI-encoded address used as the
     * query.
     */
    private String addressInfo = "geo:%1$s,%2$s?q=%3$s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_task_address_activity);
        context = this;
        // Must run before addMark, which reads these fields. setupViews must also run before it,
        // because it assigns map.
        getIntentExtra();
        setupViews();
        addMark();
    }

    private void setupViews(){
        getNavigationBar().getLeftButton().setBackgroundResource(R.drawable.btn_back_selector);
        setTitleText(getResources().getString(R.string.address_message));
        mapView = (MapView) findViewById(R.id.mapView);
        map = mapView.getMap();
        map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    private void getIntentExtra(){
        Intent intent = getIntent();
        latitude = intent.getDoubleExtra("latitude", 0D);
        longitude = intent.getDoubleExtra("longitude", 0D);
        // May be null when the extra is absent. String concatenation then shows "null" in the
        // window text.
        address = intent.getStringExtra("address");
    }

    private void addMark(){
        LatLng point = new LatLng(latitude, longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.position);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        map.addOverlay(option);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(point)
                .zoom(15)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        map.setMapStatus(mMapStatusUpdate);
        View view = this.getLayoutInflater().inflate(
                R.layout.dynamic_task_address_map_view, null);
        TextView addressTextView = (TextView) view
                .findViewById(R.id.addressTextView);
        // Fixes the text at two lines, so longer addresses are cut off rather than growing the
        // window.
        addressTextView.setLines(2);
        String addressResult = "[" + this.getResources().getString(R.string.address) + "]"
                + address;
        addressTextView.setText(addressResult);
        // Moves the window's anchor 0.00022 degrees in latitude and 0.00002 degrees in longitude
        // from the marker. InfoWindow's own y offset is 0.
        LatLng pt = new LatLng(latitude + 22 / 100000d, longitude +  2 / 100000d);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The stored coordinates are treated as BD-09. They are converted to GCJ-02 and
                // then to WGS-84, which is the form the geo: URI is given.
                GCJPointer gcj =	bd09_To_Gcj02(latitude, longitude);
                WGSPointer wgs = gcj.toExactWGSPointer();
                // %s prints the doubles with Double.toString. For example, 39.9, 116.4 and "A St"
                // give "geo:39.9,116.4?q=A%20St".
                String info = String.format(addressInfo, wgs.getLatitude(), wgs.getLongitude(), Uri.encode(address));
                Uri mUri = Uri.parse(info);
                Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                // Checks first that some app can handle the intent, because starting an activity
                // that nothing can handle would fail.
                if(AppInfoUtils.isIntentAvailable(context,mIntent)){
                    startActivity(mIntent);
                } else {
                    ToastUtils.showToast(context, getString(R.string.install_map_app), Toast.LENGTH_SHORT);
                }

            }
        });
        InfoWindow mInfoWindow = new InfoWindow(view, pt, 0);
        map.showInfoWindow(mInfoWindow);
    }

    /**
     * BD-09 -> GCJ-02, see PointUtils.
     */
    public  GCJPointer bd09_To_Gcj02(double bd_lat, double bd_lon) {
        return PointUtils.bd09_To_Gcj02(bd_lat, bd_lon);
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity itself and resumed before super.onResume,
        // keeping its rendering in step with the screen.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    /**
     * Left empty because this screen makes no requests through the base class.
     */
    @Override
    protected void onResponseResult(JSONObject jsonObject, int requestCode) {

    }

    @Override
    protected void onDestroy() {
        // Releases the map view's resources before the activity is destroyed.
        mapView.onDestroy();
        super.onDestroy();
    }
}
