// Stands in for Baidu's marker: a point on the map that a tap on the map view at its spot clicks.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    final LatLng position;

    Marker(LatLng position) {
        this.position = position;
    }
}
