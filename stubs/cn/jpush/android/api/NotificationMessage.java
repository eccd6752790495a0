package cn.jpush.android.api;

/**
 * Stand-in for the JPush Android SDK's NotificationMessage: the push notification the user opened.
 */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
}
