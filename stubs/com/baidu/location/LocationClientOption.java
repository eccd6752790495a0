package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: keeps the options the app sets;
 * the stand-in LocationClient always gives one fix per start().
 */
public class LocationClientOption {
    boolean openGps;
    String coorType;
    int scanSpan;
    boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
