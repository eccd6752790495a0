/*
 * Holds the logged-in user's identity and profile as Strings, each null until set. userId and
 * userCode are separate values, so display code and lookup code must pick the right one.
 */
package com.brarera.user.bean.user;

/**
 * 登录用户信息，以JSON存在本地(AppUserInfoUtil)
 */
public class UserInfoBean {

    private String userId;
    private String userCode;//用户编号(分享页显示的ID)
    private String loginName;//登录名(手机号)
    private String nickName;
    /**
     * Relative, so a base address must be prefixed before the image can be loaded.
     */
    private String headImage;//头像相对路径
    /**
     * Stored as the text "0" or "1", not an int, so it is compared with equals; null when unset.
     */
    private String userSex;//性别 0女 1男

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }
}
