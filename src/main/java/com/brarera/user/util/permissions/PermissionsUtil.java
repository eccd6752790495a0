/*
 * Checks groups of runtime permissions for an Activity and reports the result through an
 * Action1<Boolean>. true is reported only when every permission is already granted. Otherwise the
 * system dialog is requested and false is reported at once. The user's answer arrives in the
 * activity's onRequestPermissionsResult under REQUEST_CODE, not through the action.
 */
package com.brarera.user.util.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import rx.functions.Action1;

/**
 * 权限检查：已全部授权时回调true；否则向系统申请权限并回调false（本次按未授权处理）
 */
public class PermissionsUtil {

    /**
     * Every request uses this code, so the activity cannot tell location requests from camera
     * requests by the code alone.
     */
    private static final int REQUEST_CODE = 1000;
    private static PermissionsUtil instance;

    private PermissionsUtil() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static PermissionsUtil getInstance() {
        if (instance == null) {
            instance = new PermissionsUtil();
        }
        return instance;
    }

    /**
     * 定位权限
     */
    public void checkLOCATION(Activity activity, Action1<Boolean> action) {
        check(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, action);
    }

    /**
     * 相机及存储权限
     */
    public void checkCAMERA(Activity activity, Action1<Boolean> action) {
        check(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, action);
    }

    private void check(Activity activity, String[] permissions, Action1<Boolean> action) {
        // The first missing permission requests the whole group again, including permissions
        // already granted. The action then receives false once and the loop stops.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                action.call(false);
                return;
            }
        }
        // Reached only after every permission in the array has been found granted.
        action.call(true);
    }
}
