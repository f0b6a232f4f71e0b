/*
 * Looks up at most two bus or subway lines by keyword in a city and returns their station names to
 * JS. searchBusLine stores the city, keyword and callback, resets the shared lists and starts a
 * city POI search. poiListener keeps the uids of the first two line POIs and searches the first.
 * busLineListener searches the second once the first answers, then calls dataCallback with a
 * "result" JSON string of the collected lines. Misses and ambiguous keywords show toasts instead,
 * and the two listeners share state only through resultList, busList, city and dataCallback.
 */
package com.welvevio.reactnativelibs.core.reactnativebaidumap;

import android.content.Context;
import android.widget.Toast;

import com.welvevio.libs.utils.GsonTools;
import com.welvevio.reactnativelibs.core.reactnativebaidumap.vo.BusVO;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;

public class SearchBusLineModule extends ReactContextBaseJavaModule implements LifecycleEventListener {

    private Context context;

    private PoiSearch poiSearch;

    private BusLineSearch buslineSearch;

    /**
     * Set to the uid of each line POI accepted, so it ends up holding the last uid added to
     * resultList.
     */
    protected String busLineId;

    // 搜索城市
    private String city = null;

    private String busId = null;

    /**
     * Uids of at most two line POIs, in result order; its size decides whether a second line
     * search follows.
     */
    private ArrayList<String> resultList = new ArrayList<String>();

    /**
     * Lines parsed so far for the current request; its size, 1 or 2, decides when to answer.
     */
    private ArrayList<BusVO> busList = new ArrayList<BusVO>();

    private ReactApplicationContext reactContext;

    private WritableMap response;

    /**
     * Taken from the latest searchBusLine call and read when results arrive, so a new call
     * redirects any pending answers to the newer caller.
     */
    private Callback dataCallback;

    public SearchBusLineModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void searchBusLine(String city, String item, Callback callback) {
        this.city = city;
        this.busId = item;
        dataCallback = callback;
        // A new PoiSearch and BusLineSearch are created for each call, each wired to this module's
        // listeners.
        initPoiSearch();
        // Clearing the lists before the search starts makes the size checks in both listeners
        // count from zero for this request.
        resultList.clear();
        busList.clear();
        if (poiSearch != null) {
            poiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(item));
        }
    }


    private void initPoiSearch() {
        // 初始化搜索模块，注册事件监听
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(poiListener);

        buslineSearch = BusLineSearch.newInstance();
        buslineSearch.setOnGetBusLineSearchResultListener(busLineListener);
    }

    @Override
    public String getName() {
        return "SearchBusLineModule";
    }

    @Override
    public void onHostResume() {
        // activity 恢复
    }

    @Override
    public void onHostPause() {
        // activity 暂停
    }

    @Override
    public void onHostDestroy() {
        // activity 销毁
        if (poiSearch != null) {
            // Releases the POI search made by the last searchBusLine call.
            poiSearch.destroy();
        }
    }

    OnGetBusLineSearchResultListener busLineListener = new OnGetBusLineSearchResultListener() {
        @Override
        public void onGetBusLineResult(BusLineResult result) {
            // A failed line search has no stations. After a first line it answers that line
            // alone; otherwise it shows the same toast as a POI search that found nothing.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                if (busList.size() == 1 && dataCallback != null) {
                    response = Arguments.createMap();
                    response.putString("result", GsonTools.getJsonString(busList));
                    dataCallback.invoke(response);
                } else {
                    Toast.makeText(reactContext, "未找到结果", Toast.LENGTH_LONG)
                            .show();
                }
                return;
            }
            // Each station adds its title in line order, and the line's name becomes the BusVO
            // name.
            List<BusLineResult.BusStation> stations = result.getStations();
            BusVO busVO = new BusVO();
            List<String> datas = new ArrayList<String>();
            for (BusLineResult.BusStation s : stations) {
                String title = s.getTitle();
                datas.add(title);
            }
            busVO.setDatas(datas);
            busVO.setName(result.getBusLineName());
            busList.add(busVO);

            // For example, with uids A and B, A's answer makes the size 1 and starts B's search,
            // and B's answer makes it 2 and sends both. With only A found, a size of 1 answers at
            // once.
            if (busList.size() == 1) {
                if (resultList != null && resultList.size() > 1) {
                    // 搜索第二条线路
                    buslineSearch.searchBusLine((new BusLineSearchOption()).city(city).uid(resultList.get(1)));

                } else {
                    // 只有一条线路时
                    if (dataCallback != null) {
                        String data = GsonTools.getJsonString(busList);
                        response = Arguments.createMap();
                        response.putString("result", data);
                        dataCallback.invoke(response);
                    }
                }
            } else if (busList.size() == 2) {
                // 两条线路均已返回
                if (dataCallback != null) {
                    String data = GsonTools.getJsonString(busList);
                    response = Arguments.createMap();
                    response.putString("result", data);
                    dataCallback.invoke(response);
                }
            }
        }
    };


    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            if (result == null
                    || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                Toast.makeText(reactContext, "未找到结果", Toast.LENGTH_LONG)
                        .show();
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> poiInfos = result.getAllPoi();
                for (PoiInfo p : poiInfos) {
                    // Only bus and subway line POIs count; all other POI types are ignored.
                    if (p.type == PoiInfo.POITYPE.BUS_LINE
                            || p.type == PoiInfo.POITYPE.SUBWAY_LINE) {
                        busLineId = p.uid;
                        resultList.add(p.uid);
                        // Stops at two lines, so at most two line searches follow.
                        if (resultList.size() == 2) {
                            break;
                        }
                    }
                }
                // When no line POI is found, the callback is not invoked and no toast appears.
                if (resultList.size() > 0) {
                    // 搜索第一条线路
                    buslineSearch.searchBusLine((new BusLineSearchOption()).city(city).uid(resultList.get(0)));
                }
            }
            // Each suggested city is followed by a comma between the two fixed phrases, so cities
            // X and Y give 在X,Y,找到结果. Error codes other than the three handled here produce no
            // answer at all.
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                String strInfo = "在";
                for (CityInfo cityInfo : result.getSuggestCityList()) {
                    strInfo += cityInfo.city;
                    strInfo += ",";
                }
                strInfo += "找到结果";
                Toast.makeText(reactContext, strInfo, Toast.LENGTH_LONG)
                        .show();
            }
        }

        // Only city searches are issued, so detail and indoor results are ignored.
        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };
}
