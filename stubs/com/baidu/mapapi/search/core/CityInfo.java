// Stands in for Baidu's suggested city in search results.
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;
}
