package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions: something drawn on the map (BaiduMap.addOverlay).
 */
public abstract class OverlayOptions {
}
