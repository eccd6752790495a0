/*
 * A TextView that counts down in whole seconds after start, disabled while counting. start
 * schedules a Timer task that runs every second and posts to a Handler, because the timer thread
 * must not touch the view. Each message shows length in seconds plus afterText and subtracts 1000.
 * Once length falls below zero, the handler enables the view again, restores beforeText and calls
 * clearTimer, which cancels both timer objects and resets length to 59000. Detaching from the
 * window also calls clearTimer.
 */
package com.brarera.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * description ：带倒计时的按钮
 */
@SuppressLint("AppCompatCustomView")
public class CountdownButton extends TextView {
    //默认为60秒的倒计时
    private long length = 59000;
    //倒计时未开始前显示的文字
    private String beforeText = "获取短信验证码";
    //倒计时中显示在秒数后的文字
    private String afterText = "s";
    //定时器
    private Timer timer;
    //定时任务
    private TimerTask timerTask;
    //点击事件监听
    private View.OnClickListener onClickListener;

    public CountdownButton(Context context) {
        super(context);
        initView();
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView(){
        // Text given in the layout is already set by the super constructor, so it becomes
        // beforeText.
        if(!TextUtils.isEmpty(getText())){
            beforeText = getText().toString().trim();
        }

        setText(beforeText);
    }

    public void setDefaultText(){
        setText(beforeText);
    }

    private void initTimer(){
        timer = new Timer();
        // A new Timer and task are made on each start, because a cancelled Timer cannot be
        // scheduled again.
        timerTask = new TimerTask() {
            @Override
            public void run() {
//                每秒发送一个消息
                handler.sendEmptyMessage(1);
            }
        };
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setBeforeText(String beforeText) {
        this.beforeText = beforeText;
    }

    public void setAfterText(String afterText){
        this.afterText = afterText;
    }

    /**
     * 开始进行倒计时
     */
    public void start(){
        initTimer();
        // With the default 59000 this shows "59s", and the first tick repeats it at once because
        // the delay is 0.
        setText(length/1000+afterText);
        setEnabled(false);
        // The first run comes with no delay, then one run every 1000 ms on the timer's own thread.
        timer.schedule(timerTask,0,1000);
    }

    /**
     * 清除定时器
     */
    public void clearTimer(){
        // length goes back to 59000 here, whatever value setLength gave before.
        length = 59000;
        if(timerTask!=null){
            timerTask.cancel();
            timerTask = null;
        }

        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 处理子线程中发送过去的消息
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            // The text is set before subtracting. With 59000, the ticks show 59s, 58s down to 0s;
            // after 0s length becomes -1000, which ends the countdown after 60 ticks.
            setText(length/1000+afterText);
            length = length - 1000;
            if(length<0){
                setEnabled(true);
                setText(beforeText);
                clearTimer();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before super detaches stops further ticks from posting text updates to a
        // detached view.
        clearTimer();
        super.onDetachedFromWindow();
    }
}
