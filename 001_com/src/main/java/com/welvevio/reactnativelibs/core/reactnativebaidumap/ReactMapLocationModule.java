/*
 * Bridges the Baidu location and search SDKs to React Native. getCurrentPosition answers once,
 * either from a cached fix under a second old or from a throwaway client that SingleUpdateRequest
 * stops after its first result. startObserving keeps one shared client, mClient, whose fixes are
 * emitted as "kkLocationDidChange" or "kkLocationError" events until stopObserving. poiSearch
 * either reverse-geocodes a point through a GeoCoder made for that request, or runs a keyword
 * search in a small box around the point through mPoiSearch, which initSearch must create first.
 * Every client is set up by defaultOption, and fixes reach JS through locationToMap.
 */
package com.welvevio.reactnativelibs.core.reactnativebaidumap;

import com.welvevio.libs.utils.StringUtils;
import com.welvevio.grideasylib.core.multitask.react.base.BaseModule;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.SystemClock;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Exported to JS as "KKLocationObserver". It serves one-shot and continuous location, plus POI
 * searches that answer through the callback of the latest poiSearch call and reverse-geocode
 * searches that answer through their own call's callback.
 */
public class ReactMapLocationModule extends BaseModule implements OnGetPoiSearchResultListener {

    /**
     * Created by initSearch and reused by every non-accurate poiSearch, with this module as its
     * result listener; it stays null until initSearch runs.
     */
    private PoiSearch mPoiSearch;

    /**
     * Holds only the callback from the most recent poiSearch call. The POI listener answers
     * through it.
     */
    private Callback mcallback;

    public ReactMapLocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Used only by startObserving's shared client. Each fix it delivers goes to JS as a
     * "kkLocationDidChange" event, and each failure as a "kkLocationError" event carrying the
     * SDK's locType, rather than through a callback.
     */
    BaiduLocationListener.ReactLocationCallback mLocationCallback = new BaiduLocationListener.ReactLocationCallback() {
        @Override
        public void onSuccess(BDLocation bdLocation) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("kkLocationDidChange", locationToMap(bdLocation));
        }

        @Override
        public void onFailure(BDLocation bdLocation) {
            emitError("unable to locate, locType = " + bdLocation.getLocType());
        }
    };

    /**
     * 定位服务客户端
     */
    private LocationClient mClient;

    @Override
    public String getName() {
        return "KKLocationObserver";
    }

    /**
     * 获取当前地理定位。
     * 该方法会返回当前地点的经纬度和定位时间戳。
     * 如果定位失败，会调用 error 回调。
     */
    @ReactMethod
    public void getCurrentPosition(ReadableMap geoOptions, final Callback success, Callback error) {
        // A fresh client per call keeps one-shot requests apart from the observing client held in
        // mClient.
        LocationClientOption option = defaultOption();

        LocationClient client = new LocationClient(getReactApplicationContext().getApplicationContext(), option);

        BDLocation lastLocation = client.getLastKnownLocation();
        if (lastLocation != null) {
            Double locationtime = convertLocationTime(lastLocation);
            // A cached fix is reused only when its parsed time is under 1000 ms behind now. For
            // example, a fix stamped 10:00:00 and read at 10:00:00.400 gives 400 and is returned
            // at once. A missing or unparsable time falls through to a live request, and the stamp
            // has whole-second precision.
            if (locationtime != null && SystemClock.currentTimeMillis() - locationtime < 1000){
                success.invoke(locationToMap(lastLocation));
                return;
            }
        }

        // The request object stops this client after its first success or failure.
        new SingleUpdateRequest(client, success, error).invoke();
    }

    /**
     * 开始实时获取当前地理定位。RN 应该调用本方法启动定位并且监听 "kkLocationDidChange" 消费定位结果。
     */
    @ReactMethod
    public void startObserving(ReadableMap options) {
        LocationClientOption option = defaultOption();

        // The first call builds the client and attaches mLocationCallback; later calls only
        // replace its options, so a single listener is built for mClient.
        if (mClient == null) {
            mClient = new LocationClient(getReactApplicationContext().getApplicationContext(), option);
            new BaiduLocationListener(mClient, mLocationCallback);
        } else {
            mClient.setLocOption(option);
        }

        // Checking isStarted means calling startObserving twice does not call start twice.
        if (!mClient.isStarted()) {
            mClient.start();
        }
    }

    /**
     * 终止观察当前地理定位
     */
    @ReactMethod
    public void stopObserving() {
        // The client is kept rather than cleared, so a later startObserving starts the same client
        // and listener again.
        if (mClient != null) {
            mClient.stop();
        }
    }

    /**
     * 初始化poi搜索
     */
    @ReactMethod
    public boolean initSearch() {
        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        // A later call replaces mPoiSearch with a new instance and registers this module on it
        // again.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        return true;
    }

    /**
     * 执行poi搜索
     */
    @ReactMethod
    public void poiSearch(ReadableMap options, Callback callback) {
        // accurate=true needs only latitude and longitude. Otherwise page, keyword, latitude and
        // longitude must all be present, since the ReadableMap getters are called without checks.
        boolean accurate = options.getBoolean("accurate");
        //准确地址搜索
        if (accurate) {
            boundSearch(options.getDouble("latitude"), options.getDouble("longitude"), callback);
        } else {
            //搜索范围内地址
            boundSearch(options.getInt("page"), options.getDouble("latitude"), options.getDouble("longitude"), options.getString("keyword"));
            // Stored after searchInBound is called; onGetPoiResult reads it when the asynchronous
            // result arrives, and a newer call replaces it.
            mcallback = callback;
        }
    }

    /**
     * Map slot shared with GetGeoCoderResultListener, which fills a fresh map here for each
     * reverse-geocode answer.
     */
    WritableMap response;

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null or not-found result still answers, with an empty array.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            WritableArray writableArray = Arguments.createArray();
            mcallback.invoke(writableArray);
            return;
        }
        // Only NO_ERROR builds a list; any other error code leaves the stored callback uninvoked.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            response = Arguments.createMap();
            List<PoiInfo> poiInfos = result.getAllPoi();

            WritableArray writableArray = Arguments.createArray();
            for (PoiInfo poiInfo : poiInfos) {
                // POIs without a location are skipped, so the array can be shorter than
                // getAllPoi().
                if (poiInfo.location != null) {
                    // 添加poi
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putString("name", poiInfo.name);
                    writableMap.putString("address", poiInfo.address);
                    writableMap.putDouble("latitude", poiInfo.location.latitude);
                    writableMap.putDouble("longitude", poiInfo.location.longitude);
                    writableArray.pushMap(writableMap);
                }
            }
            mcallback.invoke(writableArray);
        }
    }

    /**
     * Only bound searches are issued through mPoiSearch, so detail and indoor results get no
     * handling.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Owns one throwaway client for getCurrentPosition. Its listener forwards the first result to
     * the success or error callback, then unregisters itself and stops the client.
     */
    private static class SingleUpdateRequest {

        private final LocationClient mClient;

        private final Callback mSuccess;

        private final Callback mError;

        private final BaiduLocationListener mListenr;

        private SingleUpdateRequest(LocationClient client, Callback success, Callback error) {
            mClient = client;
            mSuccess = success;
            mError = error;

            // mCallback is a field initializer, so it is already set when the constructor body
            // runs and passes it here.
            mListenr = new BaiduLocationListener(mClient, mCallback);
        }

        private final BaiduLocationListener.ReactLocationCallback mCallback = new BaiduLocationListener.ReactLocationCallback() {
            @Override
            public void onSuccess(BDLocation bdLocation) {
                mSuccess.invoke(locationToMap(bdLocation));

                mClient.unRegisterLocationListener(mListenr);
                mClient.stop();
            }

            @Override
            public void onFailure(BDLocation bdLocation) {
                mError.invoke("定位失败: " + bdLocation.getLocType());

                mClient.unRegisterLocationListener(mListenr);
                mClient.stop();
            }
        };

        /**
         * A running client is asked for a fresh fix; a stopped one is started.
         */
        public void invoke() {
            if (mClient != null) {
                if (mClient.isStarted()) {
                    mClient.requestLocation();
                } else {
                    mClient.start();
                }
            }
        }

    }

    private void boundSearch(double latitude, double longitude, Callback callback) {
        // A new GeoCoder is created for each request. Its result is answered through the
        // request's own callback by GetGeoCoderResultListener.
        final GeoCoder mCoderSearch = GeoCoder.newInstance();
        mCoderSearch.setOnGetGeoCodeResultListener(new GetGeoCoderResultListener(callback) {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The finally block destroys the GeoCoder even if building or invoking the answer
                // throws.
                try {
                    super.onGetReverseGeoCodeResult(result);
                } finally {
                    mCoderSearch.destroy();
                }
            }
        });
        // If reverseGeoCode returns false, the coder is destroyed at once and this method never
        // invokes the callback.
        if (!mCoderSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(new LatLng(latitude, longitude)))) {
            mCoderSearch.destroy();
        }
    }

    /**
     * 边界搜索
     */
    private void boundSearch(int pageSize, double latitude, double longitude, String keyWord) {

        PoiBoundSearchOption boundSearchOption = new PoiBoundSearchOption();

        // The box spans ±0.01 degree of latitude and ±0.012 degree of longitude; for 30.0, 120.0
        // it runs from 29.99, 119.988 to 30.01, 120.012.
        LatLng southwest = new LatLng(latitude - 0.01,
                longitude - 0.012);

        LatLng northeast = new LatLng(latitude + 0.01,
                longitude + 0.012);

        LatLngBounds bounds = new LatLngBounds.Builder().include(southwest)
                .include(northeast).build();// 得到一个地理范围对象
        boundSearchOption.bound(bounds);// 设置poi检索范围
        boundSearchOption.keyword(keyWord);// 检索关键字
        // The JS "page" value sets the page capacity, that is, how many POIs one page returns.
        boundSearchOption.pageCapacity(pageSize);
        // Needs initSearch to have run first; the answer arrives in onGetPoiResult.
        mPoiSearch.searchInBound(boundSearchOption);// 发起poi范围检索请求
    }

    /**
     * 设置单个客户端的默认定位参数
     */
    public static LocationClientOption defaultOption() {
        // Shared by one-shot and observing clients; the 30000 ms scan span is what spaces the
        // observing updates.
        LocationClientOption option = new LocationClientOption();

        // 设置坐标类型
        option.setCoorType("bd09ll");

        // 设置是否打开GPS
        option.setOpenGps(true);

        // 扫描间隔(毫秒)
        option.setScanSpan(30000);

        // 设置是否需要返回位置 POI 信息，可以在 BDLocation 取得
        option.setIsNeedLocationPoiList(true);

        // 设置是否需要返回位置 Address 信息，可以在 BDLocation 取得
        option.setIsNeedAddress(true);

        return option;
    }

    /**
     * A null fix gives null. Otherwise coords hold latitude, longitude, radius as accuracy and
     * direction as heading, with either a parsed timestamp or an explicit null.
     */
    private static WritableMap locationToMap(BDLocation location) {
        if (location == null) {
            return null;
        }

        WritableMap map = Arguments.createMap();

        WritableMap coords = Arguments.createMap();
        coords.putDouble("latitude", location.getLatitude());
        coords.putDouble("longitude", location.getLongitude());
        coords.putDouble("accuracy", location.getRadius());
        coords.putDouble("heading", location.getDirection());

        map.putMap("coords", coords);

        Double timestamp = convertLocationTime(location);
        if (timestamp != null) {
            map.putDouble("timestamp", timestamp);
        } else {
            map.putNull("timestamp");
        }

        return map;
    }

    /**
     * Observing failures go out as events because that path has no callback to invoke.
     */
    private void emitError(String message) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("kkLocationError", message);
    }

    /**
     * Returns epoch milliseconds, parsed in the device's default time zone. It returns null when
     * the time is missing, empty or unparsable, since parse errors are swallowed.
     */
    private static Double convertLocationTime(BDLocation location) {
        Double time = null;
        if (location != null && location.getTime() != null && location.getTime().length() != 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = formatter.parse(location.getTime());
                time = new Double(date.getTime());
            } catch (Exception e) {
            }
        }
        return time;
    }

    /**
     * An inner class, so it can write the module's shared response field; its callback comes from
     * the poiSearch call that created it.
     */
    public class GetGeoCoderResultListener implements OnGetGeoCoderResultListener {
        private final Callback callback;

        public GetGeoCoderResultListener(Callback callback) {
            this.callback = callback;
        }

        /**
         * Only reverse geocoding is requested, so forward results are ignored.
         */
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A missing address or name becomes "", so JS always receives both keys. The name is
            // taken from the first POI only when that POI exists and its name is non-empty.
            response = Arguments.createMap();
            String address = "";
            String name = "";
            if (!StringUtils.isEmpty(result.getAddress())) {
                address = result.getAddress();
            }

            if (result.getPoiList() != null && !result.getPoiList().isEmpty() && result.getPoiList().get(0) != null) {
                if (!StringUtils.isEmpty(result.getPoiList().get(0).name)) {
                    name = result.getPoiList().get(0).name;
                }
            }
            response.putString("address", address);
            response.putString("name", name);
            callback.invoke(response);
        }
    }

}
