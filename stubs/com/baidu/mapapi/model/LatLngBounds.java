// Stands in for Baidu's coordinate box: the map stand-in draws nothing, so the box keeps no points.
package com.baidu.mapapi.model;

public class LatLngBounds {

    public static class Builder {

        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
