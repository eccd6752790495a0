package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform (a share target such as WeChat; the share service is not
 * available here): the stand-in OnekeyShare reports its shares as done on one plain platform.
 */
public class Platform {
    /** The action code of a share. */
    public static final int ACTION_SHARE = 9;
}
