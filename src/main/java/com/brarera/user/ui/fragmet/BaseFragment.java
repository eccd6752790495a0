/*
 * Provides a base Fragment whose onCreateView wraps the subclass layout in a shared container,
 * sets up the activity reference, HTTP helper and Gson, then calls initView and initData in that
 * order. It also offers toast, activity-launch and loading-dialog helpers. These helpers rely on
 * mContext, so they assume onCreateView has already run.
 */
package com.brarera.user.ui.fragmet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.brarera.user.R;
import com.brarera.user.app.MyApp;
import com.brarera.user.dialog.ProgressDialog;
import com.brarera.user.net.HttpRequest;
import com.brarera.user.view.CustomToast;

/**
 * 基类
 */
public abstract class BaseFragment extends Fragment {
    public Activity mContext = null;
    public HttpRequest httpRequest = null;
    public Gson gson = null;
    View view;
    int resource;
    private ProgressDialog dialog;

    // 初始化布局
    public abstract int initLayout();

    // 初始化控件
    public abstract void initView();

    // 初始化数据
    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View base = inflater.inflate(R.layout.fg_base, null);
        // inflate with a non-null root attaches the subclass layout to base and returns base, so
        // view is the container holding both layouts.
        view = inflater.inflate(initLayout(), (ViewGroup) base);
        mContext = getActivity();
        httpRequest = new HttpRequest();
        gson = new Gson();

        // These fields are assigned first because subclasses use them from initView and initData.
        initView();

        initData();
        return view;
    }

    /**
     * Returning the stored view lets subclasses call getView().findViewById inside initView.
     * initView runs before onCreateView returns and before the framework records its own view.
     */
    @Override
    public View getView() {
        return view;
    }

    public void showToast(String str) {
        CustomToast.showToast(MyApp.getInstance(), str);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * @param cls       目标类
     * @param bundle    参数
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * @param cls         目标类
     * @param bundle      参数
     * @param requestCode 请求码
     */
    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showLoad() {
        if (dialog == null) {
            dialog = new ProgressDialog(mContext, R.string.loading);
        }
        // A dialog already on screen is dismissed before being shown again, so repeated calls
        // reuse one dialog instance.
        if (dialog.isShow()) {
            dialog.dismiss();
        }
        dialog.show();
    }

    public void showLoad(String hint) {
        if (dialog == null) {
            dialog = new ProgressDialog(mContext, R.string.loading);
        }
        if (dialog.isShow()) {
            dialog.dismiss();
        }
        dialog.setLoadHint(hint);
        dialog.show();
    }

    public void closeLoad() {
        // Does nothing when no dialog has been created yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
