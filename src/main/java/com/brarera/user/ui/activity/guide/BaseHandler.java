/*
 * Handler base that keeps its host object only through a soft reference and passes each message,
 * together with that host, to an overridable two-argument handleMessage.
 */
package com.brarera.user.ui.activity.guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * Handler类应当被声明为static的 否则会有警告 这是因为
 * 一个非静态的类型（比如Activity）的实例在消息队列在其被处理前需要保持存活.
 * 方法1：静态声明的内部类持有对Activity的弱引用，
 * 并且在需要时使用Activity.this.runOnUiThread(Runnable)
 * 方法2：使用继承的这种<T>泛型handler
 **/
public class BaseHandler<T> extends Handler {
    /** 持有对宿主对象的软引用 **/
    private final SoftReference<T> reference;

    public BaseHandler(T reference){
        this.reference = new SoftReference<>(reference);
    }
    public BaseHandler(T reference,Callback callback){
        super(callback);
        this.reference = new SoftReference<>(reference);
    }
    public BaseHandler(T reference,Looper looper){
        super(looper);
        this.reference = new SoftReference<>(reference);
    }
    public BaseHandler(T reference,Looper looper,Callback callback){
        super(looper,callback);
        this.reference = new SoftReference<>(reference);
    }
    /**
     * Final, so subclasses cannot skip the check: once the soft reference has been cleared,
     * messages are dropped silently and never reach the host.
     */
    @Override
    public final void handleMessage(Message msg) {
        T reference = this.reference.get();
        if (reference != null) {
            handleMessage(reference, msg);
        }
    }

    public void handleMessage(T reference,Message msg) {
    }
}
