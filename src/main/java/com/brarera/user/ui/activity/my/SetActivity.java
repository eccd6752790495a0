/*
 * Settings screen with two entries: tapping the password entry opens UpdatePswActivity, and
 * tapping feedback opens FeedbackActivity, each via startActivity with the target class.
 */
package com.brarera.user.ui.activity.my;

import android.view.View;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.ui.activity.BaseActivity;

/**
 * 设置
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvUpdatePsw;
    private TextView tvFeedback;

    @Override
    public int initLayout() {
        return R.layout.ac_set;
    }

    @Override
    public void initView() {
        setTitle("设置");
        tvUpdatePsw = findViewById(R.id.tv_update_psw);
        tvFeedback = findViewById(R.id.tv_feedback);

        tvUpdatePsw.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
    }

    /**
     * Nothing to load; the screen is static once initView has set the listeners.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Any other view id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.tv_update_psw:
                startActivity(UpdatePswActivity.class);
                break;
            case R.id.tv_feedback:
                startActivity(FeedbackActivity.class);
                break;
        }
    }
}
