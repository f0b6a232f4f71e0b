// Stands in for Baidu's bus line result; no lines are known here, so it is RESULT_NOT_FOUND with no name and no stations.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BusLineResult extends SearchResult {

    public List<BusStation> getStations() {
        return new ArrayList<BusStation>();
    }

    public String getBusLineName() {
        return null;
    }

    public static class BusStation {

        String title;

        public String getTitle() {
            return title;
        }
    }
}
