// Stands in for Baidu's online place search: no place data is at hand, so each search reports RESULT_NOT_FOUND to the
// listener, later on the main thread as the online search would.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        reportNotFound();
    }

    public void searchInBound(PoiBoundSearchOption option) {
        reportNotFound();
    }

    /**
     * No result reaches the listener after this.
     */
    public void destroy() {
        listener = null;
    }

    private void reportNotFound() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult());
                }
            }
        });
    }
}
