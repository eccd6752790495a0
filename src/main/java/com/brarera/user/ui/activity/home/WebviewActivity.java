/*
 * Shows content passed through the "H5", "TITLE" and "TYPE" extras. When TYPE is present and not
 * "URL", the H5 string is rendered as HTML inside the WebView. Otherwise a string containing
 * "http" is handed to an external viewer through ACTION_VIEW, and the activity finishes in either
 * case. The title comes from TITLE, or from the page itself when TITLE is empty.
 */
package com.brarera.user.ui.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarera.user.R;
import com.brarera.user.ui.activity.BaseActivity;

/**
 * H5界面
 */

public class WebviewActivity extends BaseActivity {

    private WebView webView;
    private String title;

    @Override
    public int initLayout() {
        return R.layout.ac_webview;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        initWebSettings();
        webView.setWebChromeClient(new MyWebCromeClient());
        webView.setWebViewClient(new MyWebviewClient());
        // H5 holds HTML markup or a link, depending on TYPE.
        String htmlstring = getIntent().getExtras().getString("H5");
        title = getIntent().getExtras().getString("TITLE", "");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Only a non-null TYPE other than "URL" keeps the page in this activity.
        if(getIntent().getExtras()!=null && getIntent().getExtras().getString("TYPE")!=null && !getIntent().getExtras().getString("TYPE").equals("URL")) {
            // Loads the string as page content with no base URL.
            webView.loadData(htmlstring, "text/html;charset=utf-8", "utf-8");
        }else{
            //没有类型或类型为URL时交给外部浏览器打开
            if(!TextUtils.isEmpty(htmlstring) ){
                if(htmlstring.contains("http")){
                    Uri uri = Uri.parse(htmlstring);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
            // Finishes even when nothing was opened, e.g. an empty H5.
            finish();
        }
    }

    /**
     * 初始化WebSettings
     */
    private void initWebSettings() {

        WebSettings webSettings = webView.getSettings();

        //支持js
        webSettings.setJavaScriptEnabled(true);
        // Cached resources are used even when expired; the network is used only for resources that
        // are not cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        webSettings.setDomStorageEnabled(true);
    }

    /* WebViewClient就是帮助WebView去处理一些页面控制和请求通知 */
    private class MyWebviewClient extends WebViewClient {
        //如果shouldOverrideUrlLoading方法返回false，则url的装载有WebView来处理，并且是追加到当前的history中。
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // Links without a scheme, such as a relative "page.html", are swallowed: returning
            // true stops the WebView from loading them.
            if (TextUtils.isEmpty(uri.getScheme())) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * 需要辅助WebViewClient做一些界面上的含糊事儿，特别是进度啊，标题啊，对话框啊什么的表示
     */
    private class MyWebCromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        //监听标题变化
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A non-empty TITLE extra takes precedence over the page's own title.
            if (TextUtils.isEmpty(WebviewActivity.this.title) && title != null)
                setTitle(title);
        }
    }

}
