/*
 * Models one delivery address: contact name and phone, province, city and area names, street
 * detail, house number, coordinates and a default flag, all held as strings. It implements
 * Serializable, so a whole address can be passed as one object, for instance between Android
 * screens.
 */
package com.brarera.user.bean.home;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {

    private String addressId;
    private String linkName;
    private String linkPhone;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String detailAddress;
    private String houseInfo;//门牌号
    /**
     * Longitude and latitude are strings, so map code must parse them, e.g.
     * Double.parseDouble("116.40") gives 116.4, and must handle null or malformed text.
     */
    private String longitude;
    private String latitude;
    /**
     * A string, so read it as "1".equals(isDefault); that form also gives false when the value is
     * null.
     */
    private String isDefault;//是否为默认地址 0非默认地址 1默认地址

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(String houseInfo) {
        this.houseInfo = houseInfo;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
