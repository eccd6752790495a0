/*
 * Shows one image in a plain dialog with a close icon. The image is loaded from the server image
 * base joined with a relative path. The constructor builds the view and starts the image load at
 * once, so the image may already be loading before showDialog is called. The other public methods
 * wrap the Dialog in null checks. After recycleDialog clears the field, each of them does nothing.
 */
package com.brarera.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brarera.user.R;
import com.brarera.user.app.MyApp;
import com.brarera.user.net.AppApi;

public class HomeAcDialog {
    private Dialog dialogBuilder;
    private View dialogView;

    private ImageView ivClose;
    private ImageView ivImg;

    public HomeAcDialog (Context context, String img) {

        dialogView = LayoutInflater.from(context).inflate(R.layout.dg_home_ac, null);
        dialogBuilder = new Dialog(context, R.style.common_dialog_bg);

        ivClose = dialogView.findViewById(R.id.iv_close);
        ivImg = dialogView.findViewById(R.id.iv_img);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached only to the close icon, so this switch only ever
                // receives that id.
                switch (v.getId()) {
                    case R.id.iv_close:
                        closeDialog();
                        break;
                }
            }
        });

        dialogBuilder.setContentView(dialogView);
        // The URL is the plain string concatenation of the base and img, so a null img becomes the
        // text "null" inside the URL. Glide is given the application instance, so the load is tied
        // to the application's lifecycle rather than to the dialog's context.
        Glide.with(MyApp.getInstance()).load(AppApi.BASE_IMG+img).into(ivImg);


    }

    /**
     * 关闭dialog
     */
    public void closeDialog() {
        if (dialogBuilder != null) {
            // Dismiss is called whether or not the dialog is currently showing.
            dialogBuilder.dismiss();
        }
    }

    /**
     * 显示dialog
     */
    public void showDialog() {
        if (dialogBuilder != null && !dialogBuilder.isShowing()) {

            dialogBuilder.show();
        }

    }

    /**
     * dialog是否显示
     *
     * @return
     */
    public boolean isShow() {
        if (dialogBuilder != null) {
            return dialogBuilder.isShowing();
        }
        return false;
    }

    /**
     * dialog回收
     */
    public void recycleDialog() {
        if (dialogBuilder != null) {
            if (dialogBuilder.isShowing()) {
                dialogBuilder.dismiss();
            }
            // Once the field is null, showDialog, isShow, setCancel and setCanceledOnTouchOutside
            // all fail their null checks, so this instance cannot be shown again.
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

    /**
     * 是否触摸外部区域
     *
     * @param out
     */
    public void setCanceledOnTouchOutside(boolean out) {
        if (dialogBuilder != null) {
            dialogBuilder.setCanceledOnTouchOutside(out);
        }

    }




}
