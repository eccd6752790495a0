/*
 * Holds one permission name string as a compile-time constant for reuse.
 */
package com.brarera.user;

public final class Manifest {
    public static final class permission {
        /*    极光推送
         */
        public static final String JPUSH_MESSAGE = "com.brarera.user.permission.JPUSH_MESSAGE";


    }
}
