/*
 * Loads the signed-in user's share information when the screen opens and shows its QR image and
 * the user code. The title bar's right icon opens a one-key share sheet filled from that
 * information. shareInfoBean links the two: the request callback sets it, and showShare reads it
 * and does nothing while it is still null.
 */
package com.brarera.user.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.ShareInfoBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.glide.GlideUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 桶装水分享
 */

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivErCode;
    private TextView tvId;

    @Override
    public int initLayout() {
        return R.layout.ac_share;
    }

    @Override
    public void initView() {
        setTitle("桶装水分享");
        ivErCode = findViewById(R.id.iv_er_code);
        tvId = findViewById(R.id.tv_id);
        // The public title bar's right icon is used as the share button here.
        ivPublicTitleBarRight.setVisibility(View.VISIBLE);
        ivPublicTitleBarRight.setImageResource(R.mipmap.icon_share);
        ivPublicTitleBarRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        reqGetUserShareInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_titleBar_right:
                showShare();
                break;
        }
    }

    private void showShare() {
        // 分享信息尚未加载成功
        if (shareInfoBean == null) {
            return;
        }
        // The ShareSDK one-key share sheet takes its title, text, image and link from the loaded
        // share information.
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(shareInfoBean.getUserShareTitle());
        // 标题链接
        oks.setTitleUrl(shareInfoBean.getUserShareLink());
        // 分享文本
        oks.setText(shareInfoBean.getUserShareWords());
        // 网络图片的url
        oks.setImageUrl(AppApi.BASE_IMG + shareInfoBean.getUserQRcodeImage());
        // The share link is used both as the title link and as the content URL.
        oks.setUrl(shareInfoBean.getUserShareLink());
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * Stays null until the share info request succeeds; showShare checks it before use.
     */
    ShareInfoBean shareInfoBean;

    private void reqGetUserShareInfo() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        // The request sends the device identifier together with the current user's id.
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(this));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(this, AppApi.GetUserShareInfo,map, new ResultCallback() {
            @Override
            public void success(final BaseResponse response) {
                // The field is assigned before the QR image is loaded, so a later tap on the share
                // icon can use the same data.
                shareInfoBean = GsonUtil.GsonToBean(response.data, ShareInfoBean.class);

                GlideUtil.loadImg(AppApi.BASE_IMG + shareInfoBean.getUserQRcodeImage(), ivErCode);
                // The label shows the user code, not the userId sent in the request.
                tvId.setText("我的ID：" + AppUserInfoUtil.getUser().getUserCode());
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                // On failure shareInfoBean keeps its earlier value, so on a first load the share
                // icon does nothing.
                showToast(response.msg);
                closeLoad();
            }
        });
    }


}
