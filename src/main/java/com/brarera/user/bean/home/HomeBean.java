/*
 * Carries what the home page needs: whether the city is open, whether to show a pop-up and its
 * image, a share image, the banner interval, the deposit text and a list of adverts. The outer
 * class and its adverts are Serializable, so the whole object can be passed as one. Flags and
 * numbers arrive as strings and are left for callers to interpret.
 */
package com.brarera.user.bean.home;

import java.io.Serializable;
import java.util.List;

/**
 * 首页信息
 */
public class HomeBean implements Serializable {

    /**
     * Compared as text; "1".equals(isCityOpen) is true only for "1", so null or any other value
     * reads as not open.
     */
    private String isCityOpen;//城市是否开通 1开通
    private String isAlertOrder;//是否弹窗 1弹窗
    private String alertImageUrl;
    private String shareImageUrl;
    /**
     * Seconds as text; a timer in milliseconds needs Integer.parseInt(residenceTime) * 1000, so
     * "3" gives 3000, while null or non-numeric text throws NumberFormatException.
     */
    private String residenceTime;//轮播间隔(秒)
    private String bucketDepositDesc;//桶押金说明
    private List<AdvertListBean> advertList;

    public String getIsCityOpen() {
        return isCityOpen;
    }

    public void setIsCityOpen(String isCityOpen) {
        this.isCityOpen = isCityOpen;
    }

    public String getIsAlertOrder() {
        return isAlertOrder;
    }

    public void setIsAlertOrder(String isAlertOrder) {
        this.isAlertOrder = isAlertOrder;
    }

    public String getAlertImageUrl() {
        return alertImageUrl;
    }

    public void setAlertImageUrl(String alertImageUrl) {
        this.alertImageUrl = alertImageUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getResidenceTime() {
        return residenceTime;
    }

    public void setResidenceTime(String residenceTime) {
        this.residenceTime = residenceTime;
    }

    public String getBucketDepositDesc() {
        return bucketDepositDesc;
    }

    public void setBucketDepositDesc(String bucketDepositDesc) {
        this.bucketDepositDesc = bucketDepositDesc;
    }

    public List<AdvertListBean> getAdvertList() {
        return advertList;
    }

    public void setAdvertList(List<AdvertListBean> advertList) {
        this.advertList = advertList;
    }

    public static class AdvertListBean implements Serializable {

        private String advertId;
        private String advertImage;
        /**
         * Held as text and compared with "0", "1" or "2"; any other value matches none of the
         * listed kinds.
         */
        private String linkType;//0图文 1链接 2商品
        private String linkUrl;
        private String goodsId;

        public String getAdvertId() {
            return advertId;
        }

        public void setAdvertId(String advertId) {
            this.advertId = advertId;
        }

        public String getAdvertImage() {
            return advertImage;
        }

        public void setAdvertImage(String advertImage) {
            this.advertImage = advertImage;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }
    }
}
