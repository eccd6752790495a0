/*
 * String keys naming refresh events for user info and address.
 */
package com.brarera.user.app;

public class EventBusKeys {
    public static final String REFRESH_USERINFO = "REFRESH_USERINFO";

    public static final String REFRESH_ADDRESS = "REFRESH_ADDRESS";

}
