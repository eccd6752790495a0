/*
 * Lets the user pick an address point and returns it to the caller. A single location fix centres
 * the map and fills the city label, and that point is then reverse-geocoded. Every map tap, POI
 * tap or finished pan or zoom also runs a reverse geocode. Its nearby POIs, stamped with province,
 * city and district, fill the first list. Typing a keyword runs a POI search scoped to the city
 * label and fills a second list. Tapping a row in either list returns that PoiInfo under "Result"
 * with result code 10000 and finishes. The city label can be changed through a city picker started
 * for result.
 */
package com.brarera.user.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.brarera.user.R;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.activity.home.CityActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener only so the title bar's right view can be registered; onClick's
 * switch has just a default branch, so those taps do nothing.
 */
public class MyAddressChooseActivity extends BaseActivity implements View.OnClickListener {

    private MapView mapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    /**
     * Latest successful reverse-geocode result; set to null when a result carries no POIs.
     */
    private ReverseGeoCodeResult geoCodeResult;
    private RecyclerView recyclerView;
    /**
     * Backs the nearby-POI list; it is cleared and refilled in place on each reverse geocode, and
     * row positions index straight into it.
     */
    public List<PoiInfo> list = new ArrayList<PoiInfo>();
    /**
     * Backs the keyword-search list in recyclerView2, refilled the same way by poiSearch.
     */
    public List<PoiInfo> list2 = new ArrayList<PoiInfo>();

    private TextView tvCity;
    private EditText etContent;
    private RecyclerView recyclerView2;

    @Override
    public int initLayout() {
        return R.layout.ac_address_choose;
    }

    @Override
    public void initView() {
        setTitle("选择地址");
        mapView = findViewById(R.id.map_view);
        recyclerView = findViewById(R.id.recyclerView);

        tvPublicTitleBarRight.setOnClickListener(this);
        tvCity=findViewById(R.id.tv_city);
        etContent=findViewById(R.id.et_content);
        recyclerView2 = findViewById(R.id.recyclerView2);
    }

    private void initAdapter() {

        // A new adapter is built on every call over the same shared list, so whatever a callback
        // just put into list is what the rows show.
        final PoiAdapter adapter = new PoiAdapter(mContext, list, R.layout.item_poi);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(new CommonRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent =new Intent();
                // The PoiInfo goes in as a Parcelable extra; the address detail screen reads it
                // back with getParcelableExtra("Result").
                intent.putExtra("Result",list.get(position));
                // Result code 10000, not RESULT_OK, is the value the detail screen checks before
                // reading the extra.
                setResult(10000,intent);
                finish();
            }
        });
    }

    private void initAdapter2() {

        // Same wiring as initAdapter, but over list2 and recyclerView2 for keyword results.
        final PoiAdapter adapter = new PoiAdapter(mContext, list2, R.layout.item_poi);
        recyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView2.setAdapter(adapter);
        adapter.setOnItemClickLitener(new CommonRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent =new Intent();
                intent.putExtra("Result",list2.get(position));
                setResult(10000,intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        initMap();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The search list is shown on any edit, before the new text is known;
                // afterTextChanged hides it again if the field ends up empty.
                recyclerView2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(etContent.getText().toString().length()> 0){
                    // Each change with non-empty text starts its own search in the label's current
                    // city; typing three characters issues three searches, and whichever answer
                    // arrives last fills list2.
                    poiSearch(tvCity.getText().toString(),etContent.getText().toString());
                }else {
                    recyclerView2.setVisibility(View.GONE);
                }
            }
        });
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current city so the picker can show it, using request code 10000.
                Intent intent =new Intent(mContext, CityActivity.class);
                intent.putExtra("city",tvCity.getText().toString());
                startActivityForResult(intent,10000);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request and result codes are not checked; any returned intent is read as the picker's
        // answer, and its "city" extra becomes the scope for later searches.
        if (intent != null){
            String city=intent.getStringExtra("city");
            tvCity.setText(city);
        }
    }

    private void poiSearch(String city,String keyword){

        // A fresh PoiSearch is made per query and destroyed in its own result callback, so each
        // instance serves one search.
        final PoiSearch  poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // 结果已到，检索对象用完再释放
                poiSearch.destroy();

                // When the search finds nothing, list2 keeps its previous rows and only a toast is
                // shown.
                if (poiResult.getAllPoi() != null) {
                    list2.clear();
                    list2.addAll(poiResult.getAllPoi());
                    initAdapter2();

                } else {
                    showToast("未搜索到相关地址");
                }

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        // Asks for up to 100 results in a single page; only that first page is ever requested.
        poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword).pageCapacity(100));
    }

    private void initMap() {
        try {
            // 获取百度地图控件
            mBaiduMap = mapView.getMap();

            // 定位初始化
            mLocClient = new LocationClient(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开GPS
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setScanSpan(0);// 只定位一次
            option.setIsNeedAddress(true);// 返回的定位结果包含地址信息

            mLocClient.setLocOption(option);
            mLocClient.registerLocationListener(new MyLocationListener());
            // Stopping first leaves the client stopped before start; with a scan span of 0, start
            // yields a single fix.
            mLocClient.stop();
            mLocClient.start();



            // The click listener is a field set when the activity object is built, so it is
            // already non-null here; mapStuas then adds the pan/zoom listener.
            mBaiduMap.setOnMapClickListener(listener);
            mapStuas();
        } catch (Exception e) {
            ToastUtil.showShort(mContext, "定位初始化失败");
        }
    }

    /**
     * Handles the single location fix: it draws the location dot and centres the map at zoom 14.9.
     * It sets the city label and reverse-geocodes the same point to fill the nearby list.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && mapView != null) {
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                        .direction(location.getDirection())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .latitude(location.getLatitude()).longitude(location.getLongitude()).build();

                mBaiduMap.setMyLocationData(locData);
                MapStatus mapStatus = new MapStatus.Builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude()))
                        .zoom(14.9f).build();
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

                // The city name from the fix becomes the scope for keyword searches until the user
                // picks another city.
                tvCity.setText(location.getCity());
                zhuanma(new LatLng(location.getLatitude(), location.getLongitude()));


            }
        }
    }

    /**
     * POI taps and blank-map taps both reverse-geocode the tapped point, so either one refreshes
     * the nearby list.
     */
    BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {

        @Override
        public void onMapPoiClick(MapPoi poi) {
            zhuanma(poi.getPosition());
        }

        @Override
        public void onMapClick(LatLng point) {
            zhuanma(point);
        }
    };

    /**
     * Registers a listener so that every finished pan or zoom reverse-geocodes the new map centre.
     */
    private void mapStuas() {
        BaiduMap.OnMapStatusChangeListener listener = new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                zhuanma(mapStatus.target);
            }
        };
        mBaiduMap.setOnMapStatusChangeListener(listener);
    }

    /**
     * Shows the loading view and creates a one-shot GeoCoder that asks for POIs within 500 metres
     * of the point. The callback destroys it, fills list and closes the loading view on both
     * success and failure.
     */
    private void zhuanma(LatLng latLng) {
        showLoad();
        final GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // Forward geocoding is never requested from this GeoCoder, so this callback only
                // returns.
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
            }


            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // 结果已到，检索对象用完再释放
                mSearch.destroy();
                // On failure the loading view is closed and list keeps its previous rows.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    showToast("没有找到检索结果");
                    closeLoad();

                    return;
                }

                geoCodeResult = result;
                if (geoCodeResult.getPoiList() != null && geoCodeResult.getPoiList().size() != 0) {
                    if (geoCodeResult.getPoiList() != null) {
                        list.clear();
                        list.addAll(geoCodeResult.getPoiList());
                        // Every POI is overwritten with the province, city and district of the
                        // geocoded point; the detail screen reads these back through getProvince,
                        // getCity and getArea.
                        for (PoiInfo info : list){
                            info.province=geoCodeResult.getAddressDetail().province;
                            info.city=geoCodeResult.getAddressDetail().city;
                            info.area=geoCodeResult.getAddressDetail().district;
                        }
                        initAdapter();

                    }
                    closeLoad();

                } else {

                    showToast("没有找到检索结果");
                    closeLoad();

                    // With no POIs, the stored result is cleared, but list keeps its previous
                    // rows.
                    mBaiduMap.hideInfoWindow();
                    geoCodeResult = null;
                    return;
                }
            }
        });

        // 获取周边poi信息
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng)
                .newVersion(1).radius(500));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Binds each PoiInfo's name and address into an item_poi row; the two lists each use their own
     * instance.
     */
    public class PoiAdapter extends CommonRecyclerAdapter<PoiInfo> {

        public PoiAdapter(Context mContext, List<PoiInfo> mData, int mItemLayoutId) {
            super(mContext, mData, mItemLayoutId);
        }

        @Override
        public void convert(CommonViewHolder mCommonViewHolder, int position, PoiInfo item) {
            TextView tvDetail = mCommonViewHolder.getView(R.id.tv_detail);
            TextView tvName=mCommonViewHolder.getView(R.id.tv_name);
            tvDetail.setText(item.getAddress());
            tvName.setText(item.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位，释放地图
        if (mLocClient != null) mLocClient.stop();
        // The location client is null-checked because initMap can throw before creating it;
        // mapView is destroyed unconditionally.
        mapView.onDestroy();
    }
}
