/*
 * Builds an update prompt from an AppUpdataBean using the shared two-button dialog layout. The
 * title shows the new version name and the body shows its update notes. The left button only
 * closes the dialog. The right button closes it and then opens the download address, formed by
 * prefixing AppApi.BASE_IMG to the bean's downloadUrl, in whatever app handles ACTION_VIEW. The
 * constructor builds everything, so callers call showDialog afterwards and may call closeDialog at
 * any time.
 */
package com.brarera.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.bean.AppUpdataBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.util.ToastUtil;

/**
 * 版本更新提示：显示新版本号及更新内容，"立即更新"用浏览器打开下载地址
 */
public class AppUpdataDialog {
    private Dialog dialogBuilder;
    private View dialogView;

    /**
     * Reads bean.getAndroidVersion() twice while building, so a bean whose version info is null
     * throws a NullPointerException before any dialog exists.
     */
    public AppUpdataDialog(final Context context, final AppUpdataBean bean) {
        // Inflated with a null parent, so the root view's layout_ attributes are not applied from
        // the XML.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dg_comm_dialog_two_btn, null);
        dialogBuilder = new Dialog(context, R.style.common_dialog_bg);

        TextView tvTitle = dialogView.findViewById(R.id.common_dialog_title);
        TextView tvContent = dialogView.findViewById(R.id.common_dialog_content);
        Button btnLeft = dialogView.findViewById(R.id.btn_choose_left);
        Button btnRight = dialogView.findViewById(R.id.btn_choose_right);

        // Forces the title visible whatever its state in the shared layout.
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("发现新版本 V" + bean.getAndroidVersion().getVersionName());
        tvContent.setText(bean.getAndroidVersion().getVersionContent());
        btnLeft.setText("以后再说");
        btnRight.setText("立即更新");
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                try {
                    // The base and the relative path are joined with no separator added, so they
                    // must fit together as given: a downloadUrl of apk/app.apk becomes
                    // AppApi.BASE_IMG immediately followed by apk/app.apk.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppApi.BASE_IMG + bean.getAndroidVersion().getDownloadUrl()));
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showShort(context, "手机未安装浏览器");
                }
            }
        });
        dialogBuilder.setContentView(dialogView);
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
        // Skips show when already visible, so a second call while the dialog is open does nothing.
        if (dialogBuilder != null && !dialogBuilder.isShowing()) {
            dialogBuilder.show();
        }
    }
}
