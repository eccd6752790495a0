/*
 * Shows the result screen for one of four operations (order, recharge, booking, deposit-return
 * booking), chosen by the "type" and "status" intent extras. Those extras set the title, message,
 * image, and the label and click target of the two buttons. Most buttons restart HomePageActivity
 * with FLAG_ACTIVITY_CLEAR_TOP and finish this screen; some then open a further screen or post a
 * SwitchHomePageBean on EventBus. After the screen is set up, a balance alert is requested for the
 * logged-in user and used to style the floating window. initView must run before initData, since
 * initData writes to the views it looks up.
 */
package com.brarera.user.ui.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.floatingview.FloatWindow;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.SwitchHomePageBean;
import com.brarera.user.bean.home.HomeFoatingBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.activity.my.DeliveryOrderActivity;
import com.brarera.user.ui.activity.my.MyOrderActivity;
import com.brarera.user.ui.activity.my.ReturnDepositActivity;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.ToastUtil;
import com.brarera.user.util.glide.GlideUtil;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 结果页面
 */
public class StatusActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivStatus;
    private TextView tvStatus;
    /**
     * First button: its label, handler and visibility depend on type and status.
     */
    private TextView tvToHome;
    /**
     * tvLookStatus is the second button and is configured the same way as tvToHome.
     */
    private TextView tvLookStatus,tvStatusSbReson;
    //类型 1.点击确认提交订单：成功/失败  2.点击充值按钮：成功/失败  3.点击预约确认按钮：成功/失败 4.退押金预约：成功/失败
    private int type = 1;
    // 0 失败 1 成功
    private int status = 1;


    @Override
    public int initLayout() {
        return R.layout.ac_status;
    }

    @Override
    public void initView() {
        ivStatus = findViewById(R.id.iv_status);
        tvStatus = findViewById(R.id.tv_status);
        tvToHome = findViewById(R.id.tv_to_home);
        tvLookStatus = findViewById(R.id.tv_look_status);
        tvStatusSbReson = findViewById(R.id.tv_status_sb_reson);
    }

    @Override
    public void initData() {
        // Missing extras default to 1, so a launch without extras shows the order-success screen.
        // A type outside 1–4 leaves the layout's default texts, image and buttons untouched. A
        // status other than 0 or 1 does the same for types 1 and 2.
        type = getIntent().getIntExtra("type", 1);
        status = getIntent().getIntExtra("status", 1);
        if (type == 1) {
            if (status == 0) {
                setTitle("订单失败");
                tvStatus.setText("订单失败");
                ivStatus.setImageResource(R.mipmap.img_dingdan_sb);
                tvToHome.setText("返回首页");
                tvToHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(StatusActivity.this, HomePageActivity.class);
                        // With CLEAR_TOP, an existing HomePageActivity in the task is brought
                        // forward and the activities above it are removed instead of stacking a
                        // second home screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
                tvLookStatus.setText("查看订单");
                tvLookStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(StatusActivity.this, HomePageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        // The order list is started after the home intent, so it opens on top of
                        // the home screen rather than on top of this finished result screen.
                        startActivity(MyOrderActivity.class);
                    }
                });
            } else if (status == 1) {
                setTitle("订单成功");
                tvStatus.setText("订单成功");
                ivStatus.setImageResource(R.mipmap.img_dingdan_cg);
                tvToHome.setText("查看订单");
                tvToHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(StatusActivity.this, HomePageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        startActivity(MyOrderActivity.class);
                    }
                });
                tvLookStatus.setText("查看库存");
                tvLookStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //首页第2页为库存
                        Intent intent = new Intent(StatusActivity.this, HomePageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        SwitchHomePageBean homePageBean = new SwitchHomePageBean();
                        homePageBean.page = 2;
                        EventBus.getDefault().post(homePageBean);
                    }
                });
            }
        } else if (type == 2) {
            if (status == 0) {
                setTitle("充值失败");
                tvStatus.setText("充值失败");
                ivStatus.setImageResource(R.mipmap.img_chongzhi_sb);
                tvToHome.setText("返回首页");
                tvToHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(StatusActivity.this, HomePageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
                // A failed recharge leaves only the back-to-home button.
                tvLookStatus.setVisibility(View.GONE);
            } else if (status == 1) {
                setTitle("充值成功");
                tvStatus.setText("充值成功");
                ivStatus.setImageResource(R.mipmap.img_chongzhi_cg);
                tvLookStatus.setText("查看账户");
                tvLookStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(StatusActivity.this, HomePageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
                // A successful recharge hides the first button, so "查看账户" is the only action, and
                // it also just returns to the home screen.
                tvToHome.setVisibility(View.GONE);
            }
        } else if (type == 3) {
            if (status == 0) {
                setTitle("预约失败");
                tvStatus.setText("预约失败");
                ivStatus.setImageResource(R.mipmap.ac_my_deposit_appointment_yysb);
            } else if (status == 1) {
                setTitle("预约成功");
                tvStatus.setText("预约成功");
                ivStatus.setImageResource(R.mipmap.ac_my_deposit_appointment_yycg);
            }
            // For bookings the buttons are the same on success and failure; only the title, text
            // and image differ with status.
            tvToHome.setText("返回库存");
            tvToHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(StatusActivity.this, HomePageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            tvLookStatus.setText("查看预约");
            tvLookStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(StatusActivity.this, HomePageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    // Opens the delivery order list on top of the restored home screen.
                    startActivity(DeliveryOrderActivity.class);

                }
            });
        } else if (type == 4) {
            if (status == 0) {
                setTitle("预约失败");
                tvStatus.setText("预约失败");
                ivStatus.setImageResource(R.mipmap.ac_my_deposit_appointment_yysb);
            } else if (status == 1) {
                setTitle("预约成功");
                tvStatus.setText("预约成功");
                ivStatus.setImageResource(R.mipmap.ac_my_deposit_appointment_yycg);
            }
            // Same layout as type 3, but the first button reads "返回我的" and the second button opens
            // ReturnDepositActivity.
            tvToHome.setText("返回我的");
            tvToHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(StatusActivity.this, HomePageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            tvLookStatus.setText("查看预约");
            tvLookStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(StatusActivity.this, HomePageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    startActivity(ReturnDepositActivity.class);
                }
            });
        }
        // Runs for every type and status, including unrecognised ones, so the floating window is
        // refreshed whenever this screen opens.
        getBanlanceAlert2();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {



        }
    }

    /**
     * Returns early without a logged-in user. Otherwise it posts the userId to the balance-alert
     * endpoint. On success the response data becomes a HomeFoatingBean, and its box and content
     * colour strings are parsed again as JSON into Ys objects holding RGB and transparency.
     */
    private void getBanlanceAlert2() {
        if (AppUserInfoUtil.getUser() == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.getBanlanceAlert, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                HomeFoatingBean bean = GsonUtil.GsonToBean(response.data, HomeFoatingBean.class);
                HomeFoatingBean.Ys boxColor = GsonUtil.GsonToBean(bean.getBalanceBoxColor(), HomeFoatingBean.Ys.class);
                HomeFoatingBean.Ys contentColor = GsonUtil.GsonToBean(bean.getBalanceContentColor(), HomeFoatingBean.Ys.class);
                // Defaults to full opacity, so an unparsable transparency still draws the box: a
                // toast is shown and styling carries on.
                double transparency=1;
                try {
                    // The percent parser divides by 100 under the default locale's format, e.g.
                    // "80%" gives 0.8.
                    transparency=NumberFormat.getPercentInstance().parse(boxColor.getTransparency()).doubleValue();
                } catch (ParseException e) {
                    ToastUtil.showShort(mContext, "颜色值错误");
                }
                // The cast truncates: 0.8 × 255 = 204.0 gives 204, and 0.5 × 255 = 127.5 gives
                // 127.
                int alpha= (int) (transparency*255);
                // Writes straight into the floating window's view, so that view's layout must
                // contain ll_bg, tv_content, tv_amount and iv_qd.
                FloatWindow.get().getView().findViewById(R.id.ll_bg).setBackgroundColor(Color.argb(alpha, boxColor.getRed(), boxColor.getGreen(), boxColor.getBlue()));
                TextView tvContent = FloatWindow.get().getView().findViewById(R.id.tv_content);
                tvContent.setText(bean.getBalanceContent());
                // Content text is always fully opaque; the content colour's transparency is not
                // applied.
                tvContent.setTextColor(Color.argb(255, contentColor.getRed(), contentColor.getGreen(), contentColor.getBlue()));
                TextView tvAmount = FloatWindow.get().getView().findViewById(R.id.tv_amount);
                // The amount is shown as received, with only the "元" suffix appended.
                tvAmount.setText(bean.getBalanceAmount() + "元");
                ImageView ivQd = FloatWindow.get().getView().findViewById(R.id.iv_qd);
                // balanceButtonColor is treated as an image path relative to BASE_IMG, not as a
                // colour.
                GlideUtil.loadImg2(AppApi.BASE_IMG+bean.getBalanceButtonColor(), ivQd);
            }

            @Override
            public void failed(BaseResponse response) {
                // On a failed request the server's message is shown and the floating window keeps
                // its current look.
                showToast(response.msg);

            }
        });
    }

}
