/*
 * Groups the share title, link, wording and QR code image reference as plain Strings. Nothing here
 * validates the link or the image value, and each field is null until set.
 */
package com.brarera.user.bean.home;

/**
 * 分享信息
 */
public class ShareInfoBean {

    private String userShareTitle;
    private String userShareLink;
    private String userShareWords;
    private String userQRcodeImage;

    public String getUserShareTitle() {
        return userShareTitle;
    }

    public void setUserShareTitle(String userShareTitle) {
        this.userShareTitle = userShareTitle;
    }

    public String getUserShareLink() {
        return userShareLink;
    }

    public void setUserShareLink(String userShareLink) {
        this.userShareLink = userShareLink;
    }

    public String getUserShareWords() {
        return userShareWords;
    }

    public void setUserShareWords(String userShareWords) {
        this.userShareWords = userShareWords;
    }

    public String getUserQRcodeImage() {
        return userQRcodeImage;
    }

    public void setUserQRcodeImage(String userQRcodeImage) {
        this.userQRcodeImage = userQRcodeImage;
    }
}
