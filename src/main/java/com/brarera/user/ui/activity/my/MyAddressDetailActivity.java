/*
 * Adds or edits a delivery address and posts it to the server. An "AddressBean" extra selects edit
 * mode and pre-fills the form. The address chooser returns a PoiInfo that supplies region names,
 * coordinates and a suggested street line. On save, fields are checked in order, and city plus
 * detailed address are forward-geocoded. The geocoded coordinates replace any held ones before the
 * request is sent. Form state lives in string fields that the request map is built from.
 */
package com.brarera.user.ui.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.AddressBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.util.GetAndroidUniqueMark;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加/编辑收货地址
 */
public class MyAddressDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initData: the save endpoint when no bean was passed, the update endpoint otherwise.
     */
    private String url;

    private AddressBean addressBean;//地址实体类



    private TextView tvCity;//城市选择器
    private EditText etLinkName;//联系人姓名
    private EditText etLinkTell;//联系人电话
    private TextView tvSave;//保存

    private EditText etDetailAddress;//详情地址
    private EditText etHouseNumber;//门牌号

    private String provinceName;//省
    private String cityName;//市
    private String areaName;//区/县
    private String detailAddress;//详细地址
    private String houseNumber;//门牌号
    private String longitude;//经度
    private String latitude;//纬度
    private String linkName;//联系人姓名
    private String linkPhone;//联系人电话
    /**
     * Stays "0" for new addresses; in edit mode it takes the bean's value, and the title-bar
     * button toggles it.
     */
    private String isDefault = "0";//是否为默认地址 0非默认地址 1默认地址
    /**
     * Only set in edit mode, and sent as "arId" only when non-empty.
     */
    private String addressId;//arId

    @Override
    public int initLayout() {
        return R.layout.ac_my_address_detail;
    }

    @Override
    public void initView() {
        tvPublicTitleBarRight.setVisibility(View.VISIBLE);
        tvPublicTitleBarRight.setText("设为默认");

        tvCity = findViewById(R.id.tv_city);
        etLinkName = findViewById(R.id.et_link_name);
        etLinkTell = findViewById(R.id.et_link_tell);

        tvCity = findViewById(R.id.tv_city);
        etDetailAddress = findViewById(R.id.et_detail_address);
        etHouseNumber = findViewById(R.id.et_house_number);

        tvSave = findViewById(R.id.tv_save);

        tvCity.setOnClickListener(this);
        tvPublicTitleBarRight.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Whether this extra is present decides add versus edit mode, and with it the title and
        // the endpoint.
        addressBean = (AddressBean) getIntent().getSerializableExtra("AddressBean");
        if (addressBean == null) {
            setTitle("添加收货地址");
            url = AppApi.SaveUserAddress;

        } else {
            setTitle("编辑收货地址");
            url = AppApi.UpdateUserAddress;
            provinceName = addressBean.getProvinceName();
            cityName = addressBean.getCityName();
            areaName = addressBean.getAreaName();
            detailAddress = addressBean.getDetailAddress();
            houseNumber = addressBean.getHouseInfo();
            longitude = addressBean.getLongitude();
            latitude = addressBean.getLatitude();
            linkName = addressBean.getLinkName();
            linkPhone = addressBean.getLinkPhone();
            isDefault = addressBean.getIsDefault();//是否为默认地址 0非默认地址 1默认地址
            addressId = addressBean.getAddressId();//arId

            etLinkName.setText(linkName);
            etLinkTell.setText(linkPhone);
            etDetailAddress.setText(detailAddress);
            etHouseNumber.setText(houseNumber);
            // When province and city names are equal, the province is left out of the label:
            // province "A", city "A", area "B" gives "AB", not "AAB".
            if (provinceName.equals(cityName)) {
                tvCity.setText(cityName + areaName);
            } else {
                tvCity.setText(provinceName + cityName + areaName);
            }

            if (isDefault.equals("1")) {
                tvPublicTitleBarRight.setText("已设默认");
            } else {
                tvPublicTitleBarRight.setText("设为默认");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_public_titleBar_right://设为默认
                // Only the local flag and the button text change here; the value reaches the
                // server on save.
                if (isDefault.equals("1")) {
                    isDefault = "0";
                    tvPublicTitleBarRight.setText("设为默认");
                } else {
                    isDefault = "1";
                    tvPublicTitleBarRight.setText("已设默认");
                }
                break;
            case R.id.tv_city://城市选择器
                // The chooser answers with result code 10000, which onActivityResult checks.
                startActivityForResult(MyAddressChooseActivity.class, null, 10000);
                break;
            case R.id.tv_save://保存
                // Fields are checked in this order, and the first empty one shows a toast and
                // stops the save. Only the house number is trimmed before its check.
                linkName = etLinkName.getText().toString();
                if (TextUtils.isEmpty(linkName)) {
                    showToast("输入收货人");
                    return;
                }
                linkPhone = etLinkTell.getText().toString();
                if (TextUtils.isEmpty(linkPhone)) {
                    showToast("输入手机号");
                    return;
                }
                String local = tvCity.getText().toString();
                if (TextUtils.isEmpty(local)) {
                    showToast("选择省市区");
                    return;
                }
                detailAddress = etDetailAddress.getText().toString();
                if (TextUtils.isEmpty(detailAddress)) {
                    showToast("输入详细地址");
                    return;
                }
                houseNumber = etHouseNumber.getText().toString().trim();
                if (TextUtils.isEmpty(houseNumber)) {
                    showToast("输入门牌号");
                    return;
                }


                // The geocode uses cityName held from the chooser or the bean, not the label text;
                // its success callback then sends the request.
                zhuanma(cityName, detailAddress);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 10000 is handled, so leaving the chooser without picking keeps the form
        // as it was.
        if (resultCode == 10000) {
            if (intent != null) {
                PoiInfo selectedPoi = intent.getParcelableExtra("Result");
                // These region fields are the ones the chooser stamped onto each POI from its
                // reverse geocode.
                provinceName = selectedPoi.getProvince();
                cityName = selectedPoi.getCity();
                areaName = selectedPoi.getArea();

                // Coordinates are kept as decimal strings by concatenation; saving overwrites them
                // with forward-geocoded values.
                latitude=selectedPoi.getLocation().latitude+"";
                longitude=selectedPoi.getLocation().longitude+"";

                if (provinceName.equals(cityName)) {
                    tvCity.setText(cityName + areaName);
                } else {
                    tvCity.setText(provinceName + cityName + areaName);
                }

                // The region label text is removed from the POI address and the POI name is
                // appended. With label "AB", address "ABRoad 5" and name "Shop", this gives "Road
                // 5Shop".
                etDetailAddress.setText(selectedPoi.getAddress().replace(tvCity.getText().toString(),"")+selectedPoi.getName());
            }
        }

    }



    /**
     * Builds the request from the form fields plus device id and user id. The url picked in
     * initData decides whether this creates or updates.
     */
    private void reqSaveUserAddress() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("provinceName", provinceName);
        map.put("cityName", cityName);
        map.put("areaName", areaName);
        map.put("detailAddress", detailAddress);
        map.put("houseInfo", houseNumber);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("linkName", linkName);
        map.put("linkPhone", linkPhone);
        map.put("isDefault", isDefault);
        if (!TextUtils.isEmpty(addressId)){
            map.put("arId", addressId);
        }
        // On success the server message is shown and the screen closes; on failure it stays open
        // so the user can retry.
        httpRequest.post(mContext, url, map,
                new ResultCallback() {
                    @Override
                    public void success(BaseResponse result) {
                        showToast(result.msg);
                        finish();
                        closeLoad();
                    }

                    @Override
                    public void failed(BaseResponse result) {
                        showToast(result.msg);
                        closeLoad();
                    }
                });
    }

    /**
     * Forward-geocodes city and address with a one-shot GeoCoder that is destroyed in its
     * callback. Success triggers the save request; failure closes the loading view without saving.
     */
    private void zhuanma(String city, String address) {
        showLoad();
        final GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // 结果已到，检索对象用完再释放
                mSearch.destroy();
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    showToast("没有找到检索结果");
                    closeLoad();
                    return;
                }
                // Geocoded coordinates replace any taken from the chooser or the bean.
                latitude=geoCodeResult.getLocation().latitude+"";
                longitude=geoCodeResult.getLocation().longitude+"";
                reqSaveUserAddress();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // Reverse geocoding is never requested here, so this branch only toasts on error.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    showToast("没有找到检索结果");
                    return;
                }
            }
        });

        // 根据城市和详细地址获取经纬度
        mSearch.geocode(new GeoCodeOption().city(city).address(address));
    }
}
