/*
 * Shows a number between a subtract button and an add button, inflated from a layout and added as
 * this LinearLayout's single child. Clicks never change the number themselves: each click first
 * checks the bound for its direction, then hands the current value to the listener, followed by
 * onValueAdd or onValueMinus. The shown number changes only when setValue is called, so whoever
 * handles the callbacks must call setValue to move it. The bounds are plain fields that the click
 * handlers read at click time.
 */
package com.brarera.user.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.util.ToastUtil;

/**
 * description ：加减控件
 */

public class AddAndSubtractView extends LinearLayout {
    //加减控件的最大值，默认是0
    int maxValue=0;
    //加减控件的最小值，默认是1
    int minValue=1;
    //加减控件的值，默认为1
    int value=1;

    private TextView tvSubtract;
    private TextView tvValue;
    private TextView tvAdd;
    private View view;
    private AddAndSubtractListener listener;

    /**
     * Every constructor calls initView, so the child TextViews exist before setValue can write to
     * tvValue.
     */
    public AddAndSubtractView(Context context) {
        super(context);
        initView();
    }

    public AddAndSubtractView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AddAndSubtractView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AddAndSubtractView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 获取最小值
     * @return
     */
    public int getMinValue() {
        return minValue;
    }

    /**
     * 设置最小值
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    /**
     * 获取加减控件的值
     * @return
     */
    public int getValue() {
        return value;
    }

    /**
     * 设置确定的值
     * @param value
     */
    public void setValue(int value) {
        // No bound check is made here; the value is stored and shown as given.
        this.value = value;
        tvValue.setText(String.valueOf(value));
    }

    /**
     * 获取最大值
     * @return
     */
    public int getMaxValue() {
        return maxValue;
    }

    /**
     * 设置最大值
     * @param maxValue
     */
    public void setMaxValue(int maxValue) {
        // Only stored; the add button reads it on its next click.
        this.maxValue = maxValue;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Inflated with no parent and attached at the end of initView, so the inflated root
        // becomes this view's only child.
        view = View.inflate(getContext(), R.layout.v_add_and_subtract, null);
        //初始化所有的控件
        tvSubtract = view.findViewById(R.id.tv_subtract);
        tvValue =  view.findViewById(R.id.tv_value);
        tvAdd = view.findViewById(R.id.tv_add);

        tvValue.setText(String.valueOf(value));
        //初始化加按钮的事件监听
        tvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is an equality test. For example, with maxValue 5 and value 5, the toast
                // shows and no callback runs. Until setValue moves the value onto maxValue, the
                // test does not trigger.
                if(value == maxValue){
                    ToastUtil.showShort(getContext(), "不能超过最大值！");
                    return;
                }
                // The value is passed unchanged; add happens only if the listener later calls
                // setValue.
                if(listener != null){
                    listener.onValueChange(value);
                    listener.onValueAdd();
                }
            }
        });
        //初始化减按钮的事件监听
        tvSubtract.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the minimum the click is dropped silently, with no toast as on the add side.
                if(value == minValue){
                    return;
                }
                if(listener != null){
                    listener.onValueChange(value);
                    listener.onValueMinus();
                }
            }
        });

        this.addView(view);
    }


    public AddAndSubtractListener getListener() {
        return listener;
    }

    public void setListener(AddAndSubtractListener listener) {
        this.listener = listener;
    }

    /**
     * On each accepted click, onValueChange always comes first, followed by exactly one of
     * onValueAdd or onValueMinus.
     */
    public interface AddAndSubtractListener{
        //加减之前回调当前的值
        void onValueChange(int value);
        void onValueAdd();//加的时候调用
        void onValueMinus();//减的时候调用
    }

}
