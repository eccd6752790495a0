/*
 * Caches the current user in a static field, backed by a Gson JSON string saved through
 * FileSharedUtil under one key. getUser loads lazily on first need, and setUser writes both memory
 * and storage, clearing both when given null.
 */
package com.brarera.user.app;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarera.user.bean.user.UserInfoBean;
import com.brarera.user.util.file.FileSharedUtil;

/**
 * 用户信息帮助类,该类中提供存取用户信息方法
 */
public class AppUserInfoUtil {

    /**
     * Null means not yet loaded or cleared, so getUser rereads storage on each call while nothing
     * is saved.
     */
    private static UserInfoBean bean;
    private static String USERINFO_KEY = "USER_INFO";
    /**
     * Only setUser changes this, so loading a saved user through getUser leaves it false.
     */
    public static boolean IS_LOGIN = false;

    /*
     * 获取用户的信息
     * Gson解析
     * 保存进内存
     */
    public static UserInfoBean getUser() {
        if (bean == null) {
            String userInfoBeanStr = (String) FileSharedUtil.get(MyApp.getInstance().getApplicationContext(), USERINFO_KEY, "");
            if (!TextUtils.isEmpty(userInfoBeanStr)) {
                Gson gson = new Gson();
                bean = gson.fromJson(userInfoBeanStr, UserInfoBean.class);
            } else {
                bean = null;
            }
        }
        return bean;
    }




    /*
     * 保存用户信息
     * gson生成Json
     * 保存进内存
     * 保存进本地存储
     */
    public static void setUser(UserInfoBean bean) {
        if (bean == null) {
            IS_LOGIN=false;
            FileSharedUtil.put(MyApp.getInstance().getApplicationContext(), USERINFO_KEY, "");
        } else {
            IS_LOGIN=true;
            Gson gson = new Gson();
            String userInfoStr = gson.toJson(bean);
            FileSharedUtil.put(MyApp.getInstance().getApplicationContext(), USERINFO_KEY, userInfoStr);
        }
        AppUserInfoUtil.bean = bean;
    }

}
