/*
 * Modal two-button dialog whose body is HTML shown in a WebView. The constructor stores the
 * callback and context, then twoBtnDialog inflates the layout, loads the HTML, and routes the left
 * and right buttons to leftBtn and rightBtn. It also blocks cancellation by the back key and by
 * touches outside the dialog. Links tapped in the HTML open WebviewActivity instead of navigating
 * inside the dialog. The buttons never dismiss the dialog themselves, so the callback decides when
 * to call closeDialog.
 */
package com.brarera.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.ui.activity.home.WebviewActivity;

/*
 * 两个按钮的对话框，内容用WebView加载
 * */
public class YSXYDialog {

    private Dialog dialogBuilder;

    private View dialogView;

    private WebView webView;

    private Button btn_left;

    private Button btn_right;
    private DialogTwoClick click;
    private TextView tv_title,tv_content;

    /**
     * The buttons report only which side was tapped; closing the dialog is left to the
     * implementer.
     */
    public interface DialogTwoClick {
        void leftBtn();

        void rightBtn();

    }
    private Context context;

    public YSXYDialog(Context context, String content, final DialogTwoClick click) {
        this.click = click;
        this.context = context;
        twoBtnDialog(context,content);
    }

    private void twoBtnDialog(Context context,String content) {
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.dg_ysxy, null);
        dialogBuilder = new Dialog(context, R.style.common_dialog_bg);
        webView = dialogView.findViewById(R.id.common_dialog_content);

        btn_left = dialogView.findViewById(R.id.btn_choose_left);
        btn_right = dialogView.findViewById(R.id.btn_choose_right);
        // content is HTML markup, not a URL. It is loaded as it is, so '#' and '%' in it stay
        // text; the encoding keeps Chinese text readable.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        // 初始化点击事件
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.btn_choose_left:
                        click.leftBtn();

                        break;
                    case R.id.btn_choose_right:

                        click.rightBtn();
                        break;

                    default:
                        break;
                }
            }

        };
        btn_left.setOnClickListener(clickListener);
        btn_right.setOnClickListener(clickListener);
        dialogBuilder.setContentView(dialogView);
        // With both set to false, neither the back key nor an outside tap closes the dialog, so
        // the button callbacks must close it.
        setCancel(false);
        setCanceledOnTouchOutside(false);
        initWebSettings();
        webView.setWebViewClient(new MyWebviewClient());
    }
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Cached resources are used whenever present, even if stale, and the network is tried only
        // when the cache lacks them.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
    }
    private class MyWebviewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A non-empty URL goes to WebviewActivity with extras H5 for the address and TITLE for
            // the header. Returning true stops the dialog's WebView from loading it; an empty URL
            // falls back to the default handling.
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent(context, WebviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("H5", url);
                bundle.putString("TITLE", "隐私协议");
                intent.putExtras(bundle);
                context.startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * 关闭dialog
     */
    public void closeDialog() {
        // There is no isShowing check here, so calling this on a hidden dialog simply has no
        // effect.
        if (dialogBuilder != null) {
            dialogBuilder.dismiss();
        }

    }

    /**
     * 弹出dialog
     */
    public void showDialog() {
        if (dialogBuilder == null || dialogBuilder.isShowing()) {
            return;
        }
        dialogBuilder.show();

    }

    /**
     * Returns false when no dialog exists instead of throwing.
     */
    public boolean isShow() {
        if (dialogBuilder != null) {
            return dialogBuilder.isShowing();
        } else
            return false;

    }

    public void setCancel(boolean isCan) {
        if (dialogBuilder != null) dialogBuilder.setCancelable(isCan);
    }

    public void setCanceledOnTouchOutside(boolean isCan) {
        if (dialogBuilder != null) dialogBuilder.setCanceledOnTouchOutside(isCan);
    }
}
