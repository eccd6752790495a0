package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush Android SDK's JPushInterface (a push service, not available here; the
 * served jiguang-sdk is its server-side client). Nothing is registered anywhere: the alias is kept
 * (getAlias()) and answered at once as set. A push the user opens is a broadcast of
 * ACTION_NOTIFICATION_OPENED with EXTRA_NOTIFICATION_TITLE / EXTRA_ALERT, which the stand-in
 * JPushMessageReceiver hands to onNotifyMessageOpened.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        callback.gotResult(0, alias, tags);
    }

    public static String getAlias() {
        return alias;
    }
}
