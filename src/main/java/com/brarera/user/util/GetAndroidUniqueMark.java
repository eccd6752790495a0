/*
 * Builds a device identifier from the Android ID and the build serial, shortened to 16 hex
 * characters of their MD5 digest.
 */
package com.brarera.user.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GetAndroidUniqueMark {
    public static String getUniqueId(Context context) {
        // Both values are joined as text, so a null ANDROID_ID would enter the hash as the word
        // null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)+Build.SERIAL;
        try {
            return toMD5(id);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Falls back to the raw joined string when MD5 is unavailable, and the result is then
            // not 16 characters long.
            return id;
        }
    }

    /**
     * 16-character part of the MD5 hex digest of the text
     */
    public static String toMD5(String text) throws NoSuchAlgorithmException {
        // get an md5 of a digest
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // calculate the summary
        byte[] b = digest.digest(text.getBytes());
        // Change Binary to Hex
        String hex;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // The mask turns a signed byte into 0–255, so -1 becomes 255 and prints as ff; 10
            // prints as a, so a 0 is prepended to keep two digits per byte.
            hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        String s = sb.toString();
        // The 16 digest bytes give 32 hex characters; characters 8 to 23 are kept, which covers
        // bytes 4 through 11.
        return s.substring(8, 24);
    }
}
