/*
 * Shows a Baidu map with the delivery area drawn as polygons and, when location permission is
 * granted, moves the map to the device's position. initData runs initMap first, which takes the
 * map from the MapView and may start a LocationClient whose fixes MyLocationListener applies. It
 * then runs getDeliveryCoordinate, which posts to the server and hands the parsed coordinate lists
 * to drawPolygons. The activity forwards resume, pause and destroy to the MapView and stops the
 * location client on destroy.
 */
package com.brarera.user.ui.activity.my;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.brarera.user.R;
import com.brarera.user.bean.home.DeliveryScopeBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.ToastUtil;
import com.brarera.user.util.permissions.PermissionsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class DeliveryScopeActivity extends BaseActivity {
    private MapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Created only after permission is granted and the permission callback runs, so it can still
     * be null in onDestroy, which checks for that.
     */
    private LocationClient mLocClient;

    @Override
    public void initView() {
        setTitle("配送范围");
        mapView = findViewById(R.id.map_view);
    }

    @Override
    public void initData() {
        // initMap assigns mBaiduMap. drawPolygons draws nothing while it is still null.
        initMap();
        getDeliveryCoordinate();
    }

    private void initMap() {
        // mBaiduMap is assigned before any permission check, so the delivery polygons can still be
        // drawn when location is refused.
        mBaiduMap = mapView.getMap();
        // If the rationale should be shown for either location permission, the method returns
        // without asking, so no location client is created and the map keeps its default view.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_FINE_LOCATION) ||
                ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return;
        }
        // checkLOCATION reports through the Action1 whether location permission was granted; only
        // the true branch creates and starts the client.
        PermissionsUtil.getInstance().checkLOCATION(mContext, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (!aBoolean) {
                    showToast("无位置权限");
                } else {
                    try {
                        mLocClient = new LocationClient(mContext);
                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);//打开gps
                        // The client reports coordinates as bd09ll, which the listener passes
                        // unchanged to MyLocationData and LatLng.
                        option.setCoorType("bd09ll"); //设置坐标类型
                        option.setScanSpan(0);
                        option.setIsNeedAddress(true);
                        mLocClient.setLocOption(option);
                        MyLocationListener myListener = new MyLocationListener();
                        mLocClient.registerLocationListener(myListener);
                        mLocClient.stop();
                        mLocClient.start();
                    } catch (Exception e) {
                        ToastUtil.showShort(mContext, "定位初始化失败");
                    }
                }
            }
        });
    }

    private void getDeliveryCoordinate() {
        showLoad();
        // The request sends an empty parameter map; the server decides which delivery area to
        // return.
        Map<String, String> map = new HashMap<>();
        httpRequest.post(mContext, AppApi.getDeliveryCoordinate, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                DeliveryScopeBean bean = GsonUtil.GsonToBean(response.data, DeliveryScopeBean.class);
                // A null bean or null coordinate list draws nothing, and the loading indicator is
                // closed in both the success and failure paths.
                if (bean != null && bean.getCoordinate() != null) {
                    drawPolygons(bean);
                }
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    /**
     * Each inner list of the bean is one polygon ring. A ring with 3 or more points becomes one
     * filled, outlined overlay. A ring with 2 points is skipped, because a polygon needs at least
     * three vertices.
     */
    private void drawPolygons(DeliveryScopeBean bean) {
        if (null == mBaiduMap)
            return;
        for (List<DeliveryScopeBean.CoordinateBean> coordinateBeans : bean.getCoordinate()) {
            List<LatLng> points = new ArrayList<>();
            if (coordinateBeans.size() < 3) {
                continue;
            }
            for (DeliveryScopeBean.CoordinateBean coordinateBean : coordinateBeans) {
                // Latitude and longitude arrive as strings. LatLng takes latitude first. A string
                // that is not a number makes Double.parseDouble throw NumberFormatException out of
                // this method.
                points.add(new LatLng(Double.parseDouble(coordinateBean.getLatitude()), Double.parseDouble(coordinateBean.getLongitude())));
            }
            OverlayOptions ooPolygon = new PolygonOptions().points(points)
                    .fillColor(0x30FF80FF).stroke(new Stroke(3, 0xAA00007B));
            mBaiduMap.addOverlay(ooPolygon);
        }
    }

    @Override
    public int initLayout() {
        return R.layout.ac_delivery_scope;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位，释放地图
        if (mLocClient != null) mLocClient.stop();
        mapView.onDestroy();
    }

    /**
     * Receives fixes from mLocClient. Each fix updates the map's location marker data and then
     * recenters the map.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or a MapView already gone leaves the map untouched.
            if (location == null || mapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Each received fix recenters the map on its position at zoom level 12, replacing the
            // current map status.
            MapStatus mMapStatus = new MapStatus.Builder().target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(12).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        }
    }
}
