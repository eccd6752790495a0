/*
 * A centered short Toast that is shared by every caller. The first call creates it, later calls
 * only change its text, so a rapid series of messages replaces the current text instead of queuing
 * new toasts.
 */
package com.brarera.user.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中显示的Toast，连续提示时复用同一个Toast，只更新文字
 */
public class CustomToast {

    /**
     * Holds the single shared Toast, created on the first showToast call.
     */
    private static Toast toast;

    public static void showToast(Context context, String text) {
        if (toast == null) {
            // Built from the application context, so the toast does not keep the calling activity
            // alive.
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
