/*
 * Starts activities with optional extras in single-top mode, and opens the phone dialer with a
 * given number.
 */
package com.brarera.user.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class IntentUtil {

    public static void startActivity(Context context, Class<?> newActivity, Bundle extras) {
        Intent intent = new Intent(context, newActivity);
        // setFlags replaces any existing flags with SINGLE_TOP, so an activity already at the top
        // of the task receives the intent instead of being started again.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity context, Class<?> newActivity, Bundle extras, int requestCode){
        Intent intent = new Intent(context, newActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The result comes back to onActivityResult of the given activity, matched by requestCode.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 打电话
     */
    public static void tell(Context context, String number) {
        // ACTION_DIAL only fills the number into the dialer and leaves placing the call to the
        // user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }
}
