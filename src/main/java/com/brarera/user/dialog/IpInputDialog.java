/*
 * Lets the user change the server address at runtime. Two fields take a host and a port, and
 * confirm rebuilds the static AppApi.BASE_IP string and stores it under the key "ip" through
 * FileSharedUtil. The current address is written into the content text when the view is built.
 * Cancel only closes. The remaining methods wrap the Dialog in null checks, and recycleDialog
 * clears it so later calls do nothing.
 */
package com.brarera.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.MyApp;
import com.brarera.user.net.AppApi;
import com.brarera.user.util.file.FileSharedUtil;

public class IpInputDialog {

    private Dialog dialogBuilder;
    private View dialogView;
    private TextView tv_title;
    private TextView tv_content;
    private EditText et_ip;
    private EditText et_port;
    private Button btn_left;
    private Button btn_right;

    public IpInputDialog(Context context) {
        // The whole view is built here. twoBtnDialog is public, so calling it again replaces the
        // dialog and every view field with new ones.
        twoBtnDialog(context);
    }

    public void twoBtnDialog(Context context) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dg_ip_dialog_two_btn, null);
        dialogBuilder = new Dialog(context, R.style.common_dialog_bg);
        tv_title = dialogView.findViewById(R.id.common_dialog_title);
        tv_content = dialogView.findViewById(R.id.common_dialog_content);
        et_ip = dialogView.findViewById(R.id.et_ip);
        et_port = dialogView.findViewById(R.id.et_port);
        btn_left = dialogView.findViewById(R.id.btn_choose_left);
        btn_right = dialogView.findViewById(R.id.btn_choose_right);
        // Read once at build time, so a later change to BASE_IP while this instance lives does not
        // update the text.
        tv_content.setText("当前IP:"+ AppApi.BASE_IP);


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_choose_left:
                        closeDialog();
                        break;
                    case R.id.btn_choose_right:
                        AppApi.BASE_IP = "http://"+et_ip.getText().toString().trim()+":"+et_port.getText().toString().trim();
                        // The static field is written first, so any code reading AppApi.BASE_IP
                        // sees the new value at once. The same string is then persisted under
                        // "ip".
                        FileSharedUtil.put(MyApp.getInstance(),"ip",AppApi.BASE_IP);
                        closeDialog();
                        break;
                }
            }
        };
        btn_left.setOnClickListener(onClickListener);
        btn_right.setOnClickListener(onClickListener);
        dialogBuilder.setContentView(dialogView);
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        // Only the dialog is checked, because the title view is assigned in the same build step.
        // After recycleDialog, this call does nothing.
        if (dialogBuilder != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }

    /**隐藏标题
     */
    public void hideTitle() {
        if (dialogBuilder != null) {
            // GONE removes the title from layout entirely, so the remaining views shift up into
            // its space.
            tv_title.setVisibility(View.GONE);
        }
    }



    /**
     * 关闭dialog
     */
    public void closeDialog() {
        if (dialogBuilder != null) {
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


    public interface DialogTwoClick {
        void leftBtn();

        void rightBtn();
    }
}
