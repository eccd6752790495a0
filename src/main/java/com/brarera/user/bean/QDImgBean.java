/*
 * Holds three strings with getters and setters and no logic.
 */
package com.brarera.user.bean;

public class QDImgBean {
    //advertImage	图片
    //linkUrl	连接地址
    //residenceTime	停留时间
    private String advertImage;
    private String linkUrl;
    /**
     * residenceTime is text, so using it as a number means parsing it first, and Integer.parseInt
     * throws on null or non-numeric text.
     */
    private String residenceTime;

    public String getResidenceTime() {
        return residenceTime;
    }

    public void setResidenceTime(String residenceTime) {
        this.residenceTime = residenceTime;
    }

    public String getAdvertImage() {
        return advertImage;
    }

    public void setAdvertImage(String advertImage) {
        this.advertImage = advertImage;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
