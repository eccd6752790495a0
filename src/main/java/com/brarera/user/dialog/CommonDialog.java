/*
 * Wraps an Android Dialog in one of two fixed layouts, a single-button or a two-button message
 * box, chosen by which constructor is called. Each constructor stores the texts and callback and
 * then builds the view and dialog at once, so the title and cancel setters can be used right away,
 * before or after showDialog. A button press is passed to DialogOneClick or DialogTwoClick, and
 * only the single-button form closes the dialog itself.
 */
package com.brarera.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarera.user.R;

public class CommonDialog {
    private Dialog dialogBuilder;
    private View dialogView;
    private TextView tv_title, tv_content;
    private Button btn_left, btn_right;
    /**
     * Only the fields for the chosen constructor are set; the others stay null, for example btnStr
     * in a two-button dialog.
     */
    private String contentStr, btnStr,leftBtnStr, rightBtnStr;
    /**
     * Exactly one of oneClick and click is set, matching the layout that was built.
     */
    private DialogOneClick oneClick;
    private DialogTwoClick click;

    /**
     * 单按钮对话框
     *
     * @param context activity
     * @param content 内容
     * @param btn     按钮文本内容
     */
    public CommonDialog(Context context, String content, String btn, DialogOneClick oneClick) {
        contentStr = content;
        btnStr = btn;
        this.oneClick = oneClick;
        oneBtnDialog(context);
    }

    /**
     * 双按钮对话框
     *
     * @param context  activity
     * @param content  内容
     * @param leftBtn  左侧按钮文本内容
     * @param rightBtn 右侧按钮文本内容
     */
    public CommonDialog(Context context, String content, String leftBtn, String rightBtn, DialogTwoClick click) {
        contentStr = content;
        leftBtnStr = leftBtn;
        rightBtnStr = rightBtn;
        this.click = click;
        twoBtnDialog(context);
    }

    //单按钮对话框
    private void oneBtnDialog(Context context) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dg_comm_dialog_one_btn, null);
        //使用style自定义样式
        dialogBuilder = new Dialog(context, R.style.common_dialog_bg);
        tv_title = dialogView.findViewById(R.id.common_dialog_title);
        tv_content = dialogView.findViewById(R.id.common_dialog_content);
        btn_left = dialogView.findViewById(R.id.btn_choose_left);

        tv_content.setText(contentStr);
        btn_left.setText(btnStr);
        // The listener is attached only to btn_left, so its single case covers every click. The
        // dialog is closed before leftBtn runs.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                switch (viewId) {
                    case R.id.btn_choose_left:
                        closeDialog();
                        oneClick.leftBtn();
                        break;
                }
            }
        };
        btn_left.setOnClickListener(onClickListener);
        dialogBuilder.setContentView(dialogView);
    }

    //双按钮对话框
    private void twoBtnDialog(Context context) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.dg_comm_dialog_two_btn, null);
        //使用style自定义样式
        dialogBuilder = new Dialog(context, R.style.common_dialog_bg);

        tv_title = dialogView.findViewById(R.id.common_dialog_title);
        tv_content = dialogView.findViewById(R.id.common_dialog_content);
        btn_left = dialogView.findViewById(R.id.btn_choose_left);
        btn_right = dialogView.findViewById(R.id.btn_choose_right);

        tv_content.setText(contentStr);
        btn_left.setText(leftBtnStr);
        btn_right.setText(rightBtnStr);
        // Unlike the single-button form, neither case closes the dialog. The callback must call
        // closeDialog itself if the box should go away.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                switch (viewId) {
                    case R.id.btn_choose_left:
                        click.leftBtn();
                        break;
                    case R.id.btn_choose_right:
                        click.rightBtn();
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
     *
     * @param title
     */
    public void setTitle(String title) {
        // The title view is made visible before its text is set, which undoes an earlier
        // hideTitle.
        if (dialogBuilder != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
    }

    /**
     * 隐藏标题
     */
    public void hideTitle() {
        if (dialogBuilder != null) {
            tv_title.setVisibility(View.GONE);
        }
    }

    /**
     * 关闭对话框函数，供调用者使用
     */
    public void closeDialog() {
        // Unlike showDialog, there is no isShowing check, so dismiss is called even when the
        // dialog is not showing.
        if (dialogBuilder != null) {
            dialogBuilder.dismiss();
        }
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        if (dialogBuilder != null && !dialogBuilder.isShowing()) {
            dialogBuilder.show();
        }
    }

    /**
     * 判断对话框是否显示
     *
     * @return 是否显示
     */
    public boolean isShow() {
        if (dialogBuilder != null) {
            return dialogBuilder.isShowing();
        } else {
            return false;
        }
    }

    /**
     * 是否取消
     *
     * @param isCancel
     */
    public void setCancel(boolean isCancel) {
        if (dialogBuilder != null) {
            dialogBuilder.setCancelable(isCancel);
        }
    }

    /**
     * Covers only touches outside the window. On Android, passing true here also makes the dialog
     * cancelable.
     */
    public void setCanceledOnTouchOutside(boolean isCancel) {
        if (dialogBuilder != null) {
            dialogBuilder.setCanceledOnTouchOutside(isCancel);
        }
    }

    /**
     * 双按钮点击回调
     */
    public interface DialogTwoClick {
        void leftBtn();

        void rightBtn();
    }

    /**
     * 单按钮点击回调
     */
    public interface DialogOneClick {
        void leftBtn();
    }
}
