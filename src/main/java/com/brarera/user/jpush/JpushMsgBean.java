/*
 * Empty event posted on EventBus when a notification opens a running app.
 */
package com.brarera.user.jpush;

public class JpushMsgBean {
}
