// Stands in for Baidu's location options.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    int scanSpan;
    boolean isNeedAddress;

    /**
     * Fixes keep the host's coordinates whatever type is asked for.
     */
    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /**
     * 1000 ms or more: every new host fix is reported while started; less: one fix per start.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /**
     * Fixes carry no POI list.
     */
    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
