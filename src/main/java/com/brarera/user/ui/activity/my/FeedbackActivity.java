/*
 * Sends feedback text to the server. The title bar's right-hand view is relabeled as the submit
 * button and routed to onClick, which checks the text and calls reqSaveUserOpinion. That method
 * posts the text with the device code and user id. On success it shows a fixed toast and finishes;
 * on failure the server message is toasted and the screen stays open.
 */
package com.brarera.user.ui.activity.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.util.GetAndroidUniqueMark;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：意见反馈
 */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText etContent;


    @Override
    public int initLayout() {
        return R.layout.ac_feedback;
    }

    @Override
    public void initView() {
        setTitle("意见反馈");
        etContent = findViewById(R.id.et_content);
        tvPublicTitleBarRight.setVisibility(View.VISIBLE);
        tvPublicTitleBarRight.setText("提交");
        tvPublicTitleBarRight.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the title-bar right view is handled; clicks from any other view fall through.
            case R.id.tv_public_titleBar_right:
                String content = etContent.getText().toString();
                // isEmpty checks length only, so text of nothing but spaces is still submitted.
                if (TextUtils.isEmpty(content)) {
                    showToast("输入内容");
                } else {
                    reqSaveUserOpinion(content);
                }
                break;
        }
    }

    /**
     * 功能: 提交意见反馈
     *
     * @param content 反馈内容
     */
    private void reqSaveUserOpinion(String content) {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("opinionContent", content);
        httpRequest.post(mContext, AppApi.SaveUserOpinion,
                map, new ResultCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        // The success toast ignores response.msg and always shows the fixed text.
                        showToast("提交成功");
                        finish();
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
