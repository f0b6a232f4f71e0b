package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

// Stands in for Baidu's geocoding result (never produced: only reverse geocoding is asked for).
public class GeoCodeResult extends SearchResult {
}
