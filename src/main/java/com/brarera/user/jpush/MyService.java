/*
 * Empty JCommonService subclass; all of its behaviour comes from the inherited JPush class.
 */
package com.brarera.user.jpush;

import cn.jpush.android.service.JCommonService;

public class MyService extends JCommonService {
}
