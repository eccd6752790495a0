/*
 * Base for the app's screens: onCreate sets a shared shell layout with a title bar, locks portrait
 * orientation, creates a per-screen HttpRequest and Gson, and binds the title-bar views. It then
 * inflates the subclass layout from initLayout into the content area and calls initView and then
 * initData, in that order. Helpers set the title and title-bar visibility, start other activities
 * with an optional Bundle, place the floating view at one of two bottom offsets, and show one
 * reused loading dialog, which onDestroy closes.
 */
package com.brarera.user.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.floatingview.FloatWindow;
import com.google.gson.Gson;
import com.brarera.user.R;
import com.brarera.user.dialog.ProgressDialog;
import com.brarera.user.net.HttpRequest;
import com.brarera.user.util.ScreenUtil;
import com.brarera.user.view.CustomToast;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 绑定 BaseActivity
     */
    public BaseActivity mContext = null;

    /**
     * 设置标题栏
     */
    public RelativeLayout rlPublicTitleBar = null;  //标题栏
    /**
     * The title-bar views stay null until onCreate binds them from ac_base, so subclasses can use
     * them only from initView on.
     */
    public LinearLayout llPublicTitleBarFinish = null;  //返回
    public ImageView ivPublicTitleBarLeft = null;//返回图片
    public TextView tvPublicTitleBarFinish = null;   //返回文字
    public TextView tvPublicTitleBarTitle = null;    //标题
    public LinearLayout llPublicTitleBarRight = null;//右边按钮
    public ImageView ivPublicTitleBarRight = null;   //右边图片
    public TextView tvPublicTitleBarRight = null;   //右边文字

    /**
     * Container inside ac_base that receives the layout returned by initLayout.
     */
    private LinearLayout llBaseContent = null;

    /**
     * Activity 跳转 利用Bundle传值
     */
    public Intent mIntent;
    public HttpRequest httpRequest = null;
    public Gson gson = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ac_base must contain every id looked up below; if ll_public_titleBar_finish is missing,
        // the click-listener registration below throws.
        setContentView(R.layout.ac_base);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        httpRequest = new HttpRequest();
        gson = new Gson();
        mIntent = new Intent();
        rlPublicTitleBar = findViewById(R.id.rl_public_titleBar);
        llPublicTitleBarFinish = findViewById(R.id.ll_public_titleBar_finish);
        ivPublicTitleBarLeft = findViewById(R.id.iv_public_titleBar_left);
        tvPublicTitleBarFinish = findViewById(R.id.tv_public_titleBar_finish);
        tvPublicTitleBarTitle = findViewById(R.id.tv_public_titleBar_title);
        llPublicTitleBarRight = findViewById(R.id.ll_public_titleBar_right);
        ivPublicTitleBarRight = findViewById(R.id.iv_public_titleBar_right);
        tvPublicTitleBarRight = findViewById(R.id.tv_public_titleBar_right);
        llBaseContent = findViewById(R.id.ll_base_content);
        // The back area on the title bar finishes the activity.
        llPublicTitleBarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Clears any children already in the container so that only the subclass layout remains in
        // it.
        llBaseContent.removeAllViews();
        // Passing llBaseContent as the root attaches the inflated layout to it.
        View.inflate(this, initLayout(), llBaseContent);
        // Adding views to llBaseContent does not call onContentChanged the way setContentView did,
        // so it is called again here.
        onContentChanged();
        // Views are initialised before data, so initData can fill views that initView has
        // prepared.
        initView();
        initData();
    }

    /**
     * 初始化layout
     */
    public abstract int initLayout();


    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the activity's teardown proceeds.
        closeLoad();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置悬浮球位置
     *
     * @param type
     */
    public void setFloatingViewLocation(int type) {
        // Type 0 gives a bottom margin of 0 dp; any other value gives 130 dp, each passed through
        // ScreenUtil.dip2px.
        if (type == 0) {
            FloatWindow.get().getView().setLayoutParams(getDefaultBottomParams());
        } else {
            FloatWindow.get().getView().setLayoutParams(getCustomBottomParams());
        }
    }

    /**
     * 官方默认底部
     *
     * @return
     */
    private FrameLayout.LayoutParams getDefaultBottomParams() {
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Left, top and right keep the defaults of a new LayoutParams; only the bottom margin is
        // set.
        frameLayoutParams.setMargins(frameLayoutParams.leftMargin, frameLayoutParams.topMargin, frameLayoutParams.rightMargin, ScreenUtil.dip2px(this, 0f));
        return frameLayoutParams;
    }

    /**
     * 自定义底部（距底部130dp）
     *
     * @return
     */
    private FrameLayout.LayoutParams getCustomBottomParams() {
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        frameLayoutParams.setMargins(frameLayoutParams.leftMargin, frameLayoutParams.topMargin, frameLayoutParams.rightMargin, ScreenUtil.dip2px(this, 130f));
        return frameLayoutParams;
    }

    /**
     * 设置标题栏
     *
     * @param title
     */
    public void setTitle(String title) {
        // A String argument picks this overload over Activity.setTitle(CharSequence), so the text
        // goes to the custom title bar.
        tvPublicTitleBarTitle.setText(title);
    }

    /**
     * 设置标题栏隐藏/显示
     *
     * @param visibility
     */
    public void setTitleBarVisibility(int visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE for the whole title
        // bar.
        rlPublicTitleBar.setVisibility(visibility);
    }

    /**
     * 隐藏返回按钮并禁用点击
     */
    public void setBackGone_NoEnabled() {
        llPublicTitleBarFinish.setVisibility(View.GONE);
        // The back area is also disabled, so it cannot trigger finish() even if it is made visible
        // again.
        llPublicTitleBarFinish.setEnabled(false);
    }


    /**
     * 使用自定义的Toast
     *
     * @param text
     */
    public void showToast(String text) {
        CustomToast.showToast(this, text);
    }

    /**
     * 跳转
     *
     * @param clazz
     */
    public void startActivity(Class<?> clazz) {
        // A null bundle means the new activity gets no extras.
        startActivity(clazz, null);
    }

    /**
     * 跳转之后获得新的界面的返回值，通过重写 onActivityResult 来获得
     *
     * @param clazz
     * @param requestCode 请求码
     */
    public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        // Each call replaces mIntent with a new Intent, so extras from an earlier navigation do
        // not carry over.
        mIntent = new Intent();
        mIntent.setClass(mContext, clazz);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        // The result comes back through onActivityResult with this same requestCode.
        startActivityForResult(mIntent, requestCode);
    }


    /**
     * 跳转
     *
     * @param clazz
     * @param bundle 利用Bundle传值
     */
    public void startActivity(Class<?> clazz, Bundle bundle) {
        mIntent = new Intent();
        mIntent.setClass(mContext, clazz);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
    }

    /**
     * Created on the first showLoad call and then shared by both showLoad variants and closeLoad.
     */
    private ProgressDialog dialog;

    /**
     * 显示加载框
     */
    public void showLoad() {
        if (dialog == null)
            dialog = new ProgressDialog(BaseActivity.this, R.string.loading);
        // A call while the dialog is showing dismisses it and shows it again with the current
        // hint.
        if (dialog.isShow()) {
            dialog.dismiss();
        }
        // The default hint replaces one left by showLoad(String).
        dialog.setLoadHint(getString(R.string.loading));
        dialog.show();
    }

    /**
     * 显示加载框
     */
    public void showLoad(String str) {
        if (dialog == null)
            dialog = new ProgressDialog(BaseActivity.this, R.string.loading);
        if (dialog.isShow()) {
            dialog.dismiss();
        }
        // This hint stays on the dialog until showLoad() sets the default loading text again.
        dialog.setLoadHint(str);
        dialog.show();
    }

    /**
     * 关闭加载框
     */
    public void closeLoad() {
        // Does nothing if showLoad was never called.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
