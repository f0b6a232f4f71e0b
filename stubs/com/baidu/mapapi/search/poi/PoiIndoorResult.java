package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

// Stands in for Baidu's indoor place result (never produced: no indoor places are searched).
public class PoiIndoorResult extends SearchResult {
}
