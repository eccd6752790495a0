/*
 * Holds the running Application as a static singleton, plus a flag that any code in the process
 * can read.
 */
package com.brarera.user.app;

import android.app.Application;

/**
 * 应用Application
 */
public class MyApp extends Application {

    private static MyApp instance;

    /**
     * 首页是否在运行（HomePageActivity创建时置true，销毁时置false），推送消息据此决定打开方式
     */
    public static boolean appIsRuning = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, getInstance returns null.
        instance = this;
    }

    public static MyApp getInstance() {
        return instance;
    }
}
