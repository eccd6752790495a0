/*
 * Bottom dialog holding a scroll wheel of strings, with confirm and cancel labels. The constructor
 * fills the wheel from the given list, styles it, wires the labels and stretches the window to
 * full width. Confirm closes the dialog and then passes the selected string to the
 * DialogWheelClick callback. A null or empty list makes the constructor show a toast and return
 * before any wiring, and showDialog repeats that check so such a dialog is never shown.
 */
package com.brarera.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.util.ToastUtil;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

/**
 * 滚轮选择弹框
 */
public class WheelDialog {

    private Dialog dialogBuilder;
    private View dialogView;
    private WheelView wv;
    private TextView tv_qd, tv_qx;
    private List<String> mList;  //传进来的数据
    private Activity activity;


    public WheelDialog(Activity context, List<String> mList, final DialogWheelClick dialogWheelClick) {
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.dg_wheel, null);
        dialogBuilder = new Dialog(context, R.style.common_dialog_wheel);
        this.mList = mList;
        this.activity = context;
        wv = dialogView.findViewById(R.id.wv);
        tv_qx = dialogView.findViewById(R.id.tv_qx);
        tv_qd = dialogView.findViewById(R.id.tv_qd);
        //判断传过来的值
        if (mList == null) {
            ToastUtil.showShort(context, "无数据");
            dialogBuilder.cancel();  //取消dialog
            return;
        }
        if (mList.size() == 0) {
            ToastUtil.showShort(context, "无数据");
            dialogBuilder.cancel();  //取消dialog
            return;
        }

        wv.setWheelData(mList);  // 数据源
        initWheelStyle();
        // 初始化点击事件
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_qd:
                        closeDialog();
                        // The cast to String holds because the wheel was filled only from the
                        // List<String> passed in.
                        dialogWheelClick.leftBtn((String) wv.getSelectionItem());
                        break;
                    case R.id.tv_qx:
                        closeDialog();
                        break;
                }
            }

        };
        tv_qx.setOnClickListener(clickListener);
        tv_qd.setOnClickListener(clickListener);
        Window dialogWindow = dialogBuilder.getWindow();
        // Clearing any decor padding the theme adds and using MATCH_PARENT width lets the content
        // reach both screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // 窗口弹出位置
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogBuilder.setContentView(dialogView);
    }

    /**
     * 定义接口回调
     */
    public interface DialogWheelClick {
        /**
         * Called with the wheel's current string after the confirm label has closed the dialog.
         */
        void leftBtn(String item);

    }


    /**
     * Sets the wheel's adapter, skin and style.
     */
    private void initWheelStyle() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // The selected row is drawn at size 22 in black and the others at 16 in gray, so the
        // centred choice stands out.
        style.selectedTextSize = 22;
        style.textSize = 16;
        style.textColor = Color.parseColor("#999899");
        style.selectedTextColor = Color.parseColor("#000000");
        wv.setWheelAdapter(new ArrayWheelAdapter<>(activity));
        wv.setSkin(WheelView.Skin.Holo);
        wv.setStyle(style);
    }


    // 关闭dialog
    public void closeDialog() {
        if (dialogBuilder == null || !dialogBuilder.isShowing()) {
            return;
        }
        dialogBuilder.dismiss();
    }

    /**
     * 弹出dialog
     */
    public void showDialog() {
        // Same check as the constructor: with no data it shows the toast again and cancels instead
        // of showing.
        if (mList == null) {
            ToastUtil.showShort(activity, "无数据");
            dialogBuilder.cancel();  //取消dialog
            return;
        }
        if (mList.size() == 0) {
            ToastUtil.showShort(activity, "无数据");
            dialogBuilder.cancel();  //取消dialog
            return;
        }
        dialogBuilder.show();
    }


    public boolean isShowingDialogs() {
        // dialogBuilder is set once in the constructor and never cleared in this class, so no null
        // check is made.
        return dialogBuilder.isShowing();
    }


    public void setCancel(boolean isCan) {
        if (dialogBuilder != null) dialogBuilder.setCancelable(isCan);
    }

}
