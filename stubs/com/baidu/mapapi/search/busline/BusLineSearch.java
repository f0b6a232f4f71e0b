// Stands in for Baidu's online bus line search: no line data is at hand, so each search reports RESULT_NOT_FOUND to the
// listener, later on the main thread as the online search would.
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

public class BusLineSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetBusLineSearchResultListener listener;

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchBusLine(BusLineSearchOption option) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetBusLineResult(new BusLineResult());
                }
            }
        });
    }
}
