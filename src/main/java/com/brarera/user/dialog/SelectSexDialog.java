/*
 * Bottom-anchored dialog that offers the two sex options as buttons plus a cancel button, and
 * slides in and out vertically. The constructor inflates the image-picker layout, relabels its two
 * buttons and wires all three buttons to closeDialog, so every tap only runs the slide-down close.
 * showDialog shows the window and slides the view up; closeDialog slides it down and dismisses it
 * when the animation ends. After recycleClearDialog nulls the dialog, every other method does
 * nothing or reports not showing.
 */
package com.brarera.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.brarera.user.R;

/**
 * 性别选择弹框
 */
public class SelectSexDialog {

    private Dialog dialogBuilder;
    private View dialogView;
    /**
     * Public so callers can reach the buttons. The layout ids come from the image-picker layout,
     * so only the text set below marks what each button means.
     */
    public Button btn_nan;
    public Button btn_nv;


    public SelectSexDialog(Activity context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.dg_image, null);
        dialogBuilder = new Dialog(context, R.style.common_dialog_bg);
        btn_nan = dialogView.findViewById(R.id.btn_select_gallery);
        btn_nv = dialogView.findViewById(R.id.btn_take_photo);
        Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        btn_nan.setText("男");
        btn_nv.setText("女");
        // 初始化点击事件
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_select_gallery:
                        closeDialog();
                        break;
                    case R.id.btn_take_photo:
                        closeDialog();
                        break;
                    case R.id.btn_cancel:
                        closeDialog();
                        break;
                }
            }

        };
        btn_nan.setOnClickListener(clickListener);
        btn_nv.setOnClickListener(clickListener);
        btn_cancel.setOnClickListener(clickListener);
        // 窗口弹出位置
        Window dialogWindow = dialogBuilder.getWindow();
        // Gravity BOTTOM pins the window to the screen's lower edge, which is where both vertical
        // slide animations start and end.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogBuilder.setContentView(dialogView);
    }

    // 关闭dialog
    public void closeDialog() {
        if (dialogBuilder == null || !dialogBuilder.isShowing()) {
            return;
        }

        // Y moves from 0 to 1.0 of the view's own height, so over 500 ms the content slides fully
        // below its starting place.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(500);
        dialogView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal waits for onAnimationEnd so the slide can be seen. The null check
                // covers recycleClearDialog running during those 500 ms.
                if (dialogBuilder != null) {
                    dialogBuilder.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 弹出dialog
     */
    public void showDialog() {
        if (dialogBuilder == null || dialogBuilder.isShowing()) {
            return;
        }
        dialogBuilder.show();
        // The view starts 1.0 of its own height below and ends at 0. show() runs first so the view
        // is attached when the animation starts.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        dialogView.startAnimation(animation);
    }


    public boolean isShowingDialogs() {
        return dialogBuilder != null && dialogBuilder.isShowing();
    }

    /**
     * 移除dialog
     */
    public void recycleClearDialog() {
        if (dialogBuilder != null) {
            if (dialogBuilder.isShowing())
                dialogBuilder.dismiss();
            dialogBuilder = null;
        }
    }

    public void setCancel(boolean isCan) {
        if (dialogBuilder != null) dialogBuilder.setCancelable(isCan);
    }

}
