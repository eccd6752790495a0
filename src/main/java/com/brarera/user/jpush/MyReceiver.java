package com.brarera.user.jpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.brarera.user.app.MyApp;
import com.brarera.user.ui.activity.guide.WelcomeActivity;

import org.greenrobot.eventbus.EventBus;

public class MyReceiver extends JPushMessageReceiver {
    private static final String TAG = "MyReceiver";
    private NotificationManager nm;

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.d(TAG,"用户点击打开了通知");
        //判断app进程是否存活

        if (MyApp.appIsRuning) {
            // While the process is alive, only subscribers are told; no screen is started here.
            EventBus.getDefault().post(new JpushMsgBean());
        } else {
            // NEW_TASK is required because the receiver's context is not an Activity. The launcher
            // sets up the SDKs and the floating window that the home screen needs, then opens it.
            Intent intent = new Intent(context, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
