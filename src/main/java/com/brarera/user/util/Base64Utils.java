/*
 * Converts strings to and from Base64, using UTF-8 for the text bytes and the NO_WRAP flag so that
 * encoded output is one line with no line breaks. A null argument returns an empty string, not
 * null.
 */
package com.brarera.user.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

    /** base64编码
     * 不带换行符
     */
    public static String getBase64(String data) {

        //纯粹的base64,不带换行符
        String s = "";
        if (data != null) {
            try {
                s = new String(Base64.encode(data.getBytes("utf-8"),Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    /** base64解码
     */
    public static String getFromBase64(String data) {

        String s = "";
        if (data != null) {
            try {
                // Malformed Base64 makes android.util.Base64.decode throw
                // IllegalArgumentException, which is not caught here.
                s = new String(Base64.decode(data,Base64.NO_WRAP), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return s;
    }

}
