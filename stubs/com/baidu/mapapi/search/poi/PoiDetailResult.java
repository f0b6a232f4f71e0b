package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

// Stands in for Baidu's place detail result (never produced: no place details are searched).
public class PoiDetailResult extends SearchResult {
}
