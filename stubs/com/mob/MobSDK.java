package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK (the set-up of ShareSDK's service, not available here): the stand-in
 * OnekeyShare needs no set-up.
 */
public class MobSDK {

    public static void init(Context context) {
    }
}
