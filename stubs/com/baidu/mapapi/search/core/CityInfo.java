package com.baidu.mapapi.search.core;

// Stands in for Baidu's suggested city in search results.
public class CityInfo {

    public String city;
}
