/*
 * Lets the signed-in user change one profile field, either the nickname or the sex, chosen by the
 * "type" extra. initView shows only the controls for that field, and initData fills them from the
 * cached user. onClick turns a save tap or a sex choice into one reqUpdateUserInfo call. On
 * success, that call replaces the cached user with the server's copy and closes the screen.
 */
package com.brarera.user.ui.activity.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.user.UserInfoBean;
import com.brarera.user.dialog.SelectSexDialog;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人信息 type 0：昵称 1：性别
 */
public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName;
    private TextView tvSex;
    private SelectSexDialog sexDialog;

    /**
     * Mode read once from the intent: 0 edits the nickname, and any other value edits the sex.
     */
    private int type;

    @Override
    public int initLayout() {
        return R.layout.ac_update_info;
    }

    @Override
    public void initView() {
        // A missing extra defaults to 0, so the screen opens in nickname mode.
        type = getIntent().getIntExtra("type", 0);
        etName = findViewById(R.id.et_name);
        tvSex = findViewById(R.id.tv_sex);
        // In nickname mode only the title bar's right "保存" button triggers a request. In sex mode
        // the sex text itself is the trigger, and there is no save button.
        if (type == 0) {
            setTitle("修改昵称");
            tvSex.setVisibility(View.GONE);
            tvPublicTitleBarRight.setVisibility(View.VISIBLE);
            tvPublicTitleBarRight.setText("保存");
            tvPublicTitleBarRight.setOnClickListener(this);
        } else {
            setTitle("修改性别");
            etName.setVisibility(View.GONE);
            tvSex.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        // Both views are filled whatever the mode, although one of them stays hidden.
        UserInfoBean user = AppUserInfoUtil.getUser();
        etName.setText(user.getNickName());
        // The cached user stores sex as a string code: "0" shows 女, "1" shows 男, and anything
        // else, including null, shows 未知.
        if ("0".equals(user.getUserSex())) {
            tvSex.setText("女");
        } else if ("1".equals(user.getUserSex())) {
            tvSex.setText("男");
        } else {
            tvSex.setText("未知");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_public_titleBar_right:
                String nickName = etName.getText().toString();
                // An empty nickname only shows a prompt and sends nothing, so the screen stays
                // open.
                if (TextUtils.isEmpty(nickName)) {
                    showToast("输入昵称");
                } else {
                    reqUpdateUserInfo("nickName", nickName);
                }
                break;
            case R.id.tv_sex:
                // The dialog is built on the first tap and then reused. This activity becomes the
                // click listener of both its buttons, so their taps come back into this switch.
                if (sexDialog == null) {
                    sexDialog = new SelectSexDialog(mContext);
                    sexDialog.btn_nan.setOnClickListener(this);
                    sexDialog.btn_nv.setOnClickListener(this);
                }
                sexDialog.showDialog();
                break;
            // The dialog's btn_select_gallery button sends code "1", which initData shows as 男.
            // The dialog is closed before the request starts.
            case R.id.btn_select_gallery://男
                sexDialog.closeDialog();
                reqUpdateUserInfo("userSex", "1");
                break;
            // The dialog's btn_take_photo button sends code "0", which initData shows as 女.
            case R.id.btn_take_photo://女
                sexDialog.closeDialog();
                reqUpdateUserInfo("userSex", "0");
                break;
        }
    }

    /**
     * 修改用户信息
     */
    private void reqUpdateUserInfo(String key, String value) {
        showLoad();
        // Every update sends the device code and the user id along with the single changed key,
        // either "nickName" or "userSex".
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put(key, value);
        httpRequest.post(mContext, AppApi.UpdateUserInfo, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The response data is parsed as a full UserInfoBean and replaces the cached user,
                // so other screens read the new value. The loading indicator closes before
                // finish().
                AppUserInfoUtil.setUser(GsonUtil.GsonToBean(response.data, UserInfoBean.class));
                showToast(response.msg);
                closeLoad();
                finish();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }
}
