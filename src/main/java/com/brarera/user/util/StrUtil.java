/*
 * Checks whether a string is an 11-digit mobile number.
 */
package com.brarera.user.util;

/**
 * 字符串工具类
 */
public class StrUtil {

    /**
     * 是否为11位手机号
     */
    public static boolean isPhoneNum(String str) {
        // The pattern is 1, then one digit from 3 to 9, then nine more digits. A null string
        // throws.
        return str.matches("^1[3-9]\\d{9}$");
    }
}
