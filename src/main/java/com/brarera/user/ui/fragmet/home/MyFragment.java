/*
 * Shows the signed-in user's profile and routes taps to other screens. The header is drawn first
 * from the user held by AppUserInfoUtil, both in initData and on every onResume. It is then
 * refreshed by GetUserBaseInfo, whose result replaces the stored user before the header is drawn
 * again. Sharing runs in two steps: reqGetUserShareInfo stores a ShareInfoBean in a field, and
 * only after that does showShare read it to build the share dialog. The entry that uses ll_kc does
 * not open a screen; it asks the hosting HomePageActivity to switch to page 2.
 */
package com.brarera.user.ui.fragmet.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.ShareInfoBean;
import com.brarera.user.bean.user.UserInfoBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.my.DeliveryOrderActivity;
import com.brarera.user.ui.activity.my.DhmActivity;
import com.brarera.user.ui.activity.my.MyAddressListActivity;
import com.brarera.user.ui.activity.my.MyDepositActivity;
import com.brarera.user.ui.activity.my.MyInfoActivity;
import com.brarera.user.ui.activity.my.MyOrderActivity;
import com.brarera.user.ui.activity.my.ReturnDepositActivity;
import com.brarera.user.ui.activity.my.SetActivity;
import com.brarera.user.ui.fragmet.BaseFragment;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.glide.GlideUtil;

import java.util.HashMap;
import java.util.Map;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ivHeadImg;
    private LinearLayout llUser;
    private LinearLayout llDps;
    private LinearLayout llPsz;
    private LinearLayout llDpj;
    private LinearLayout llYpj;
    private LinearLayout llDeliveryOrder;
    private LinearLayout llDeposit;
    private LinearLayout llReturnDeposit;
    private LinearLayout llMyOrder;
    private LinearLayout llAddress;
    private LinearLayout llKc;
    private ImageView ivSet;


    /**
     * Reused by the onClick cases that need an extra on the Intent; each case overwrites it before
     * use.
     */
    Intent intent;
    private LinearLayout llShareApp;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvId;
    private LinearLayout llDhm;
    /**
     * Set only in the success callback of reqGetUserShareInfo, and read by showShare, which must
     * run after that assignment.
     */
    ShareInfoBean shareInfoBean;


    @Override
    public void initView() {
        ivHeadImg = getView().findViewById(R.id.iv_head_img);
        llUser = getView().findViewById(R.id.ll_user);
        llDps = getView().findViewById(R.id.ll_dps);
        llPsz = getView().findViewById(R.id.ll_psz);
        llDpj = getView().findViewById(R.id.ll_dpj);
        llYpj = getView().findViewById(R.id.ll_ypj);
        llDeliveryOrder = getView().findViewById(R.id.ll_delivery_order);
        llDeposit = getView().findViewById(R.id.ll_deposit);
        llReturnDeposit = getView().findViewById(R.id.ll_return_deposit);
        llMyOrder = getView().findViewById(R.id.ll_my_order);
        llAddress = getView().findViewById(R.id.ll_address);
        llKc = getView().findViewById(R.id.ll_kc);
        ivSet = getView().findViewById(R.id.iv_set);
        llShareApp = getView().findViewById(R.id.ll_share_app);
        tvName = getView().findViewById(R.id.tv_name);
        tvSex = getView().findViewById(R.id.tv_sex);
        tvId = getView().findViewById(R.id.tv_id);
        llDhm = getView().findViewById(R.id.ll_dhm);
        // Every clickable view shares this listener, and onClick picks the action by view id.
        llDhm.setOnClickListener(this);
        llDeliveryOrder.setOnClickListener(this);
        llDeposit.setOnClickListener(this);
        llReturnDeposit.setOnClickListener(this);
        llMyOrder.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llKc.setOnClickListener(this);
        ivSet.setOnClickListener(this);
        llDps.setOnClickListener(this);
        llPsz.setOnClickListener(this);
        llDpj.setOnClickListener(this);
        llYpj.setOnClickListener(this);
        llShareApp.setOnClickListener(this);
        llUser.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Draws the cached user at once, then asks the server for fresh data, which redraws the
        // header when it arrives.
        setUserInfo();
        reqGetUserBaseInfo();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the stored user each time the fragment resumes, picking up any change made
        // to that user while it was away.
        setUserInfo();
    }

    private void setUserInfo() {
        tvName.setText(AppUserInfoUtil.getUser().getNickName());
        // The avatar URL is the BASE_IMG prefix followed by the user's head-image path.
        GlideUtil.loadCircleAvatarImg(AppApi.BASE_IMG + AppUserInfoUtil.getUser().getHeadImage(), ivHeadImg);
        // A sex of "0" or "1" puts a sex label and three spaces before the login name; for example
        // "1" with login name "abc" shows "男   abc". A null or any other value shows the login
        // name alone.
        if (AppUserInfoUtil.getUser().getUserSex() != null && AppUserInfoUtil.getUser().getUserSex().equals("0")) {
            tvSex.setText("女" + "   " + AppUserInfoUtil.getUser().getLoginName());
        } else if (AppUserInfoUtil.getUser().getUserSex() != null && AppUserInfoUtil.getUser().getUserSex().equals("1")) {
            tvSex.setText("男" + "   " + AppUserInfoUtil.getUser().getLoginName());
        } else {
            tvSex.setText(AppUserInfoUtil.getUser().getLoginName());
        }

        // The ID line is the user code behind a fixed prefix that uses a full-width colon.
        tvId.setText("ID：" + AppUserInfoUtil.getUser().getUserCode());
    }

    @Override
    public int initLayout() {
        return R.layout.fg_my;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_dhm:
                intent = new Intent(getActivity(), DhmActivity.class);
                startActivity(intent);
                break;
            // These four entries open the same DeliveryOrderActivity with "page" set to 0, 1, 2
            // and 3, while ll_delivery_order opens it with no extra.
            case R.id.ll_dps:
                intent = new Intent(getActivity(), DeliveryOrderActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
                break;
            case R.id.ll_psz:
                intent = new Intent(getActivity(), DeliveryOrderActivity.class);
                intent.putExtra("page", 1);
                startActivity(intent);
                break;
            case R.id.ll_dpj:
                intent = new Intent(getActivity(), DeliveryOrderActivity.class);
                intent.putExtra("page", 2);
                startActivity(intent);
                break;
            case R.id.ll_ypj:
                intent = new Intent(getActivity(), DeliveryOrderActivity.class);
                intent.putExtra("page", 3);
                startActivity(intent);
                break;
            case R.id.ll_delivery_order:
                startActivity(DeliveryOrderActivity.class);
                break;
            case R.id.ll_deposit:
                startActivity(MyDepositActivity.class);
                break;
            case R.id.ll_return_deposit:
                startActivity(ReturnDepositActivity.class);
                break;
            case R.id.ll_my_order:
                startActivity(MyOrderActivity.class);
                break;
            case R.id.ll_address:
                startActivity(MyAddressListActivity.class);
                break;
            // Casts the context to HomePageActivity, so this fragment must be hosted by that
            // activity; any other host throws ClassCastException here.
            case R.id.ll_kc:
                ((HomePageActivity) mContext).switchPage(2);

                break;
            case R.id.iv_set:
                startActivity(SetActivity.class);
                break;
            case R.id.ll_share_app:
                // Fetches the share content first; the dialog opens from the success callback.
                reqGetUserShareInfo();
                break;
            case R.id.ll_user:
                startActivity(MyInfoActivity.class);
                break;

        }
    }

    /**
     * 获取用户信息
     */
    private void reqGetUserBaseInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.GetUserBaseInfo, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // Replaces the stored user with the parsed response, so the header and any other
                // reader of AppUserInfoUtil see the new data.
                AppUserInfoUtil.setUser(GsonUtil.GsonToBean(response.data, UserInfoBean.class));
                setUserInfo();

            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
            }
        });
    }

    /**
     * Builds the share dialog from shareInfoBean: the share link serves as both title link and
     * URL, and the image is the QR-code path behind BASE_IMG. It reads the field without a null
     * check, so it is only called after the share-info response is stored.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(shareInfoBean.getUserShareTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareInfoBean.getUserShareLink());
        // text是分享文本
        oks.setText(shareInfoBean.getUserShareWords());
        // imageurl是图片网络路径
        oks.setImageUrl(AppApi.BASE_IMG + shareInfoBean.getUserQRcodeImage());
        // 分享链接
        oks.setUrl(shareInfoBean.getUserShareLink());
        // 启动分享GUI
        oks.show(mContext);
    }

    /**
     * 获取分享信息
     */
    private void reqGetUserShareInfo() {
        // Shows a loading dialog for the share request; both callbacks close it.
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.GetUserShareInfo, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                shareInfoBean = GsonUtil.GsonToBean(response.data, ShareInfoBean.class);
                // Opens the share dialog before closing the loading dialog, and only once the bean
                // has been stored.
                showShare();
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

}
