/*
 * Shows a full-screen dialog holding one image loaded from a caller-given URL, with a close icon.
 * All loading and window sizing happen in the constructor. showDialog and closeDialog only toggle
 * visibility, each guarded on the current showing state so repeated calls have no effect.
 */
package com.brarera.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brarera.user.R;
import com.brarera.user.app.MyApp;
import com.brarera.user.util.ScreenUtil;

public class HomeServerFanweiDialog {
    private Dialog dialogBuilder;
    private View dialogView;


    private ImageView iv;
    private LinearLayout llClose;
    private ImageView ivClose;

    private Context context;

    public HomeServerFanweiDialog(Activity context, String url) {

        this.context = context;

        dialogView = LayoutInflater.from(context).inflate(R.layout.dg_home_server_fanwei, null);
        dialogBuilder = new Dialog(context, R.style.common_dialog_bg);

        iv = dialogView.findViewById(R.id.iv_top);
        llClose = dialogView.findViewById(R.id.ll_close);
        ivClose = dialogView.findViewById(R.id.iv_close);

        // Only the icon gets a click handler, so the switch sees only its id.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()){
                    case R.id.iv_close:
                        closeDialog();
                        break;
                }
            }
        });


        RequestOptions options = new RequestOptions();

        // If the load fails, the placeholder drawable is shown instead. fitCenter scales the image
        // to fit inside the view while keeping its aspect ratio.
        options.error(R.mipmap.moren_img_h);
        options.fitCenter();



        Glide.with(MyApp.getInstance()).load(url).apply(options).into(iv);


        Window dialogWindow = dialogBuilder.getWindow();

        // The same ScreenUtil.dip2px(context, 30) value is applied on all four sides of the decor
        // view. Combined with the full width and height set below, this leaves an equal inset
        // around the content.
        dialogWindow.getDecorView().setPadding(ScreenUtil.dip2px(context, 30), ScreenUtil.dip2px(context, 30), ScreenUtil.dip2px(context, 30), ScreenUtil.dip2px(context, 30));

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  //高度
        dialogWindow.setAttributes(lp);
        // Centering has little visible effect with both dimensions at MATCH_PARENT, but it keeps
        // the content centered if the window ends up smaller.
        dialogWindow.setGravity(Gravity.CENTER);
        dialogBuilder.setContentView(dialogView);

    }

    /**
     * 关闭dialog
     */
    public void closeDialog() {
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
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

}
