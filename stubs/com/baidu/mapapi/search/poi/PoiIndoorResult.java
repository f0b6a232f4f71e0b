// Stands in for Baidu's indoor place result (never produced: no indoor places are searched).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
