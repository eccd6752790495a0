/*
 * Shows a bottom-aligned sheet with gallery, camera and cancel buttons that slides in and out over
 * 500 ms. On show, the Dialog is shown before the slide-up starts. On close, the slide-down runs
 * first and the Dialog is dismissed only when it ends. The camera button shows a toast when
 * imageFile is null, and every button then closes the sheet. recycleClearDialog dismisses
 * immediately without the slide.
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
import android.widget.Toast;

import com.brarera.user.R;

import java.io.File;

public class SelectPhotosDialog {
    private Dialog dialogBuilder;
    private View dialogView;

    /**
     * 底部弹出的选择图片dialog
     *
     * @param activity
     */
    public SelectPhotosDialog(final Activity activity, final File imageFile) {
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dg_image, null);
        dialogBuilder = new Dialog(activity, R.style.common_dialog_bg);
        Button btn_select_gallery = dialogView.findViewById(R.id.btn_select_gallery);
        Button btn_take_photo = dialogView.findViewById(R.id.btn_take_photo);
        Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        closeDialog();
                        break;
                    case R.id.btn_take_photo:

                        // For a null imageFile a short toast is shown, and the code falls through
                        // to close the sheet anyway.
                        if (imageFile == null){
                            Toast.makeText(activity,"无SD卡",Toast.LENGTH_SHORT).show();

                        }
                        closeDialog();
                        break;
                    case R.id.btn_select_gallery:

                        closeDialog();
                        break;
                }
            }
        };
        btn_select_gallery.setOnClickListener(onClickListener);
        btn_take_photo.setOnClickListener(onClickListener);
        btn_cancel.setOnClickListener(onClickListener);

        Window dialogWindow = dialogBuilder.getWindow();


        // Only gravity is set here; the window's size comes from the dialog style and the layout.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogBuilder.setContentView(dialogView);
    }

    /**
     * 关闭dialog
     */
    public void closeDialog() {
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            // Moves the content from its resting place down by one full parent height (Y from 0 to
            // 1.0, relative to the parent) over 500 ms.
            TranslateAnimation myAnimation_Translate =
                    new TranslateAnimation(
                            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
            myAnimation_Translate.setDuration(500);
            dialogView.startAnimation(myAnimation_Translate);
            // Dismissal waits for onAnimationEnd, so isShowingDialogs stays true during the 500 ms
            // slide. A second close in that window passes the check again and restarts the
            // animation.
            myAnimation_Translate.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // Checked again because recycleClearDialog may have cleared the field while
                    // the slide was running.
                    if (dialogBuilder != null) {
                        dialogBuilder.dismiss();
                    }

                }
            });
        }
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        if (dialogBuilder != null && !dialogBuilder.isShowing()) {
            // The dialog is shown first so the view is attached. It then slides up from one parent
            // height below (Y from 1.0 to 0) into place.
            dialogBuilder.show();
            TranslateAnimation myAnimation_Translate =
                    new TranslateAnimation(
                            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
            myAnimation_Translate.setDuration(500);
            dialogView.startAnimation(myAnimation_Translate);
        }

    }

    /**
     * dialog是否显示
     *
     * @return
     */
    public boolean isShowingDialogs() {
        return dialogBuilder != null && dialogBuilder.isShowing();
    }

    /**
     * dialog回收
     */
    public void recycleClearDialog() {
        if (dialogBuilder != null) {
            if (dialogBuilder.isShowing()) {
                dialogBuilder.dismiss();
            }
            // Clearing the field makes later calls do nothing. A closing slide still in progress
            // then finds the field null in onAnimationEnd and skips its dismiss.
            dialogBuilder = null;
        }

    }

    /**
     * 是否响应回退
     *
     * @param back
     */
    public void setCancel(boolean back) {
        if (dialogBuilder != null) {
            dialogBuilder.setCancelable(back);
        }

    }
}
