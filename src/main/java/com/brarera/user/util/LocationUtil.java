/*
 * Holds one lazily created Baidu LocationClient, set up for a single GPS-enabled fix in bd09ll
 * coordinates that includes an address. Each fix is posted to the default EventBus as a
 * BDLocation, so any subscriber receives it. initLoc must run before startLoc or stopLoc, because
 * until then mLocationClient is null.
 */
package com.brarera.user.util;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brarera.user.app.MyApp;

import org.greenrobot.eventbus.EventBus;

/**
 * 百度定位：定位结果(BDLocation)通过EventBus发出
 */
public class LocationUtil {

    private static LocationUtil instance;
    private LocationClient mLocationClient;

    private LocationUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    /**
     * 初始化定位（需在同意隐私政策之后调用）
     */
    public void initLoc() {
        // Each call builds a new client and registers a new listener on it. Code that calls this
        // again replaces the previous client, which is not stopped here.
        mLocationClient = new LocationClient(MyApp.getInstance());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");//设置坐标类型
        // A scan span of 0 asks for one fix per start() rather than periodic updates, so startLoc
        // has to be called again for a fresh position.
        option.setScanSpan(0);//只定位一次
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Posts the raw BDLocation as the event, so subscribers must take a BDLocation
                // parameter to receive it.
                EventBus.getDefault().post(location);
            }
        });
    }

    /**
     * 开始定位
     */
    public void startLoc() {
        mLocationClient.start();
    }

    /**
     * 停止定位
     */
    public void stopLoc() {
        mLocationClient.stop();
    }
}
