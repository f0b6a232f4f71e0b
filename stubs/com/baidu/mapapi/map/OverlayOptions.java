package com.baidu.mapapi.map;

// Stands in for Baidu's overlay description, from which BaiduMap.addOverlay makes the overlay.
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
