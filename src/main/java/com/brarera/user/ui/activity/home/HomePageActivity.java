/*
 * Hosts a five-tab home screen whose fragments share one container, and keeps a floating balance
 * window, a cart badge and a push alias in step with the current user. Tab views and fragments
 * share positions 0 to 4. onTabClicked hides the shown fragment, adds the chosen one the first
 * time it is selected, shows it and moves the selected state. switchPage and posted
 * SwitchHomePageBean events go through a simulated tab tap. Network calls refresh the cart count
 * on resume and after cart updates, and restyle the floating window from colours sent by the
 * server. EventBus registration in onCreate and pending handler messages are cleared in onDestroy.
 */
package com.brarera.user.ui.activity.home;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dk.floatingview.FloatWindow;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.app.MyApp;
import com.brarera.user.bean.SwitchHomePageBean;
import com.brarera.user.bean.home.CartTotalNumBean;
import com.brarera.user.bean.home.HomeFoatingBean;
import com.brarera.user.jpush.JpushMsgBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.activity.user.LoginActivity;
import com.brarera.user.ui.fragmet.home.CartFragment;
import com.brarera.user.ui.fragmet.home.HomeFragment;
import com.brarera.user.ui.fragmet.home.InventoryFragment;
import com.brarera.user.ui.fragmet.home.MyFragment;
import com.brarera.user.ui.fragmet.home.WalletFragment;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.ToastUtil;
import com.brarera.user.util.cartanim.ProductAnimEvent;
import com.brarera.user.util.cartanim.ProductAnimView;
import com.brarera.user.util.glide.GlideCircleTransform;
import com.brarera.user.util.glide.GlideUtil;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageActivity extends BaseActivity {

    private HomeFragment oneFragment;
    /**
     * Refreshed by reqUpdateShoppingCart after each successful cart update.
     */
    public CartFragment twoFragment;
    private InventoryFragment threeFragment;
    private WalletFragment fourFragment;
    private MyFragment fiveFragment;

    private TextView[] mTabs;
    /**
     * Built in initFragment in the same order as mTabs, so a tab's position is also its fragment's
     * position.
     */
    private Fragment[] fragments;
    /**
     * index is the tab being selected and currentTabIndex the one shown. onTabClicked copies index
     * into currentTabIndex at its end, and both start at 0 to match the tab selected in
     * initFragment.
     */
    private int index;
    private int currentTabIndex;
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Cart badge, shown only when the server's cart total is non-empty and not "0".
     */
    public TextView tvGoodsNum;

    /**
     * Receives the JPush result for an alias request. Code 0 is logged as success, 6002 queues the
     * same alias again through mHandlerJupsh, and any other code is only logged and not retried.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.e("Jpush", "Set tag and alias success");
                    break;
                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandlerJupsh.sendMessageDelayed(mHandlerJupsh.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    Log.e("Jpush", "Failed to set alias and tags due to timeout. Try again after 60s.");
                    break;
                default:
                    Log.e("Jpush", "Failed with errorCode = " + code);
                    break;
            }
        }
    };

    /**
     * Runs alias requests, with the alias string carried in msg.obj of MSG_SET_ALIAS. Each 6002
     * timeout posts here again, so retries repeat every 60 s until another code arrives or
     * onDestroy clears the queue.
     */
    private final Handler mHandlerJupsh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj,
                            null, mAliasCallback);
                    break;
            }
        }
    };

    /**
     * Delivers page switches queued by onMessageEvent. msg.obj must be a SwitchHomePageBean, and
     * its page goes straight to switchPage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switchPage(((SwitchHomePageBean) msg.obj).page);
        }
    };


    @Override
    public int initLayout() {
        return R.layout.ac_homepage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the three @Subscribe methods receive events only
        // between these two calls.
        EventBus.getDefault().register(this);
        // Set true here and false in onDestroy, so the app-wide flag follows the life of this
        // screen.
        MyApp.appIsRuning = true;
    }

    @Override
    public void initView() {
        setTitleBarVisibility(View.GONE);
        tvGoodsNum = findViewById(R.id.tv_goods_num);
        // FloatWindow.get() must already hold a view when initView runs. The close icon only hides
        // the window.
        FloatWindow.get().getView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindow.get().hide();
            }
        });
        // Guests are sent to login. A logged-in user is brought back to this activity with
        // CLEAR_TOP, which finishes activities above it in the task, and a page 3 event is posted
        // that lands on tab index 3 after the 500 ms delay in onMessageEvent.
        FloatWindow.get().getView().findViewById(R.id.iv_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUserInfoUtil.IS_LOGIN) {
                    startActivity(LoginActivity.class);
                } else {
                    Intent intent = new Intent(mContext, HomePageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    SwitchHomePageBean bus = new SwitchHomePageBean();
                    bus.page = 3;
                    EventBus.getDefault().post(bus);
                }
            }
        });

        // First fill of the floating window; onResume refreshes the same content through
        // getBanlanceAlert2.
        getBanlanceAlert();
    }

    /**
     * With no user the window is hidden and no request is sent. The box and content colours in the
     * response are themselves JSON strings, each parsed into a Ys with red, green and blue parts.
     */
    private void getBanlanceAlert() {
        if (AppUserInfoUtil.getUser() == null) {
            FloatWindow.get().hide();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppUserInfoUtil.getUser().getUserId());

        httpRequest.post(mContext, AppApi.getBanlanceAlert, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                HomeFoatingBean homeFoatingBean = GsonUtil.GsonToBean(response.data, HomeFoatingBean.class);
                HomeFoatingBean.Ys boxColor = GsonUtil.GsonToBean(homeFoatingBean.getBalanceBoxColor(), HomeFoatingBean.Ys.class);
                HomeFoatingBean.Ys contentColor = GsonUtil.GsonToBean(homeFoatingBean.getBalanceContentColor(), HomeFoatingBean.Ys.class);

                // Transparency is a percent string: "80%" parses to 0.8, giving alpha 204. If
                // parsing fails, transparency stays 1.0, so the box is fully opaque (255).
                double transparency = 1;
                try {
                    transparency = NumberFormat.getPercentInstance().parse(boxColor.getTransparency()).doubleValue();
                } catch (ParseException e) {
                    ToastUtil.showShort(mContext, "透明值错误");
                }
                // Example: "50%" parses to 0.5, and 0.5 * 255 = 127.5 truncates to 127, not 128.
                int alphaInt = (int) (transparency * 255);

                FloatWindow.get().getView().findViewById(R.id.ll_bg).setBackgroundColor(Color.argb(alphaInt, boxColor.getRed(), boxColor.getGreen(), boxColor.getBlue()));

                TextView tvContent = FloatWindow.get().getView().findViewById(R.id.tv_content);
                tvContent.setText(homeFoatingBean.getBalanceContent());
                // Text colour ignores the transparency value and is always fully opaque (alpha
                // 255).
                tvContent.setTextColor(Color.argb(255, contentColor.getRed(), contentColor.getGreen(), contentColor.getBlue()));

                ((TextView) FloatWindow.get().getView().findViewById(R.id.tv_amount)).setText(homeFoatingBean.getBalanceAmount() + "元");
                ImageView imageView = FloatWindow.get().getView().findViewById(R.id.iv_qd);
                // The image path from the response is appended to BASE_IMG to form the full image
                // address.
                GlideUtil.loadImg2(AppApi.BASE_IMG + homeFoatingBean.getBalanceButtonColor(), imageView);
                // The window is shown only here and only when logged in. A stored user who is not
                // logged in gets the content filled, but the window's visibility stays as it was.
                if (AppUserInfoUtil.IS_LOGIN) {
                    FloatWindow.get().show();
                }
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
            }
        });
    }

    /**
     * Same request and styling as getBanlanceAlert, run on resume. It never shows or hides the
     * window, so only its content changes, and with no user it returns without touching the
     * window.
     */
    private void getBanlanceAlert2() {
        if (AppUserInfoUtil.getUser() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppUserInfoUtil.getUser().getUserId());

        httpRequest.post(mContext, AppApi.getBanlanceAlert, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                HomeFoatingBean homeFoatingBean = GsonUtil.GsonToBean(response.data, HomeFoatingBean.class);
                HomeFoatingBean.Ys boxColor = GsonUtil.GsonToBean(homeFoatingBean.getBalanceBoxColor(), HomeFoatingBean.Ys.class);
                HomeFoatingBean.Ys contentColor = GsonUtil.GsonToBean(homeFoatingBean.getBalanceContentColor(), HomeFoatingBean.Ys.class);
                double transparency = 1;
                try {
                    transparency = NumberFormat.getPercentInstance().parse(boxColor.getTransparency()).doubleValue();
                } catch (ParseException e) {
                    ToastUtil.showShort(mContext, "颜色值错误");
                }
                int alphaInt = (int) (transparency * 255);

                FloatWindow.get().getView().findViewById(R.id.ll_bg).setBackgroundColor(Color.argb(alphaInt, boxColor.getRed(), boxColor.getGreen(), boxColor.getBlue()));

                TextView tvContent = FloatWindow.get().getView().findViewById(R.id.tv_content);
                tvContent.setText(homeFoatingBean.getBalanceContent());
                tvContent.setTextColor(Color.argb(255, contentColor.getRed(), contentColor.getGreen(), contentColor.getBlue()));

                ((TextView) FloatWindow.get().getView().findViewById(R.id.tv_amount)).setText(homeFoatingBean.getBalanceAmount() + "元");
                ImageView imageView = FloatWindow.get().getView().findViewById(R.id.iv_qd);
                GlideUtil.loadImg2(AppApi.BASE_IMG + homeFoatingBean.getBalanceButtonColor(), imageView);
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
            }
        });
    }

    @Override
    public void initData() {
        // The alias is requested before the fragments are built; neither step reads anything the
        // other sets.
        setAlias();
        initFragment();
    }

    /**
     * 设置极光别名
     */
    private void setAlias() {
        // Guests get no alias. For a logged-in user the user id is sent at once through
        // mHandlerJupsh, so the first try and the timeout retries share one path.
        if (!AppUserInfoUtil.IS_LOGIN) {
            return;
        }

        mHandlerJupsh.sendMessage(mHandlerJupsh.obtainMessage(MSG_SET_ALIAS, AppUserInfoUtil.getUser().getUserId()));
    }

    /**
     * Creates all five fragments but adds only positions 0 and 1 to fl_fragment, with 1 hidden.
     * The other three are added the first time onTabClicked selects them.
     */
    private void initFragment() {
        oneFragment = new HomeFragment();
        twoFragment = new CartFragment();
        threeFragment = new InventoryFragment();
        fourFragment = new WalletFragment();
        fiveFragment = new MyFragment();

        fragments = new Fragment[]{oneFragment, twoFragment, threeFragment, fourFragment, fiveFragment};
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_fragment, oneFragment)
                .add(R.id.fl_fragment, twoFragment)
                .hide(twoFragment)
                .show(oneFragment)
                .commit();

        mTabs = new TextView[5];
        mTabs[0] = findViewById(R.id.btn_tab_main_one);
        mTabs[1] = findViewById(R.id.btn_tab_main_two);
        mTabs[2] = findViewById(R.id.btn_tab_main_three);
        mTabs[3] = findViewById(R.id.btn_tab_main_four);
        mTabs[4] = findViewById(R.id.btn_tab_main_five);

        // Marks tab 0 selected to match the fragment shown above and the initial currentTabIndex
        // of 0.
        mTabs[0].setSelected(true);
    }

    /**
     * Maps the tapped view to an index. Tabs 1 to 4 require login and send a guest to
     * LoginActivity without changing the page. An id outside the five tabs leaves index equal to
     * currentTabIndex, so nothing switches.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_tab_main_one:
                index = 0;
                break;
            case R.id.btn_tab_main_two:
                if (!AppUserInfoUtil.IS_LOGIN) {
                    startActivity(LoginActivity.class);
                    return;
                }
                index = 1;
                break;
            case R.id.btn_tab_main_three:
                if (!AppUserInfoUtil.IS_LOGIN) {
                    startActivity(LoginActivity.class);
                    return;
                }
                index = 2;
                break;
            case R.id.btn_tab_main_four:
                if (!AppUserInfoUtil.IS_LOGIN) {
                    startActivity(LoginActivity.class);
                    return;
                }
                index = 3;
                break;
            case R.id.btn_tab_main_five:
                if (!AppUserInfoUtil.IS_LOGIN) {
                    startActivity(LoginActivity.class);
                    return;
                }
                index = 4;
                break;
        }
        // Re-tapping the current tab skips the transaction. Example: going from 0 to 2 hides
        // fragment 0, adds fragment 2 on first use and shows it, all in one commit.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fl_fragment, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // Deselecting before selecting leaves the tab selected when index equals currentTabIndex.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }


    /**
     * Simulates a tap on tab page, so the tab's own click handling runs as for a real tap. page
     * must be 0 to 4 or the array access throws.
     */
    public void switchPage(int page) {
        mTabs[page].performClick();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JpushMsgBean jpushMsgBean) {
        // Any push message event brings this activity's task to the foreground, with the home
        // screen moved behind it.
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        am.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchHomePageBean bus) {
        // Page switches run 500 ms after the event rather than at once. A fresh Message is built
        // per event, and any still pending are dropped in onDestroy.
        Message message = new Message();
        message.obj = bus;
        handler.sendMessageDelayed(message, 500);
    }


    /**
     * 添加购物车
     */
    public void reqUpdateShoppingCart(int updateType, String goodsId) {
        // Guests are ignored without a message. The request sends device code, user id, goods id
        // and updateType as a decimal string, so 1 becomes "1". On success it updates the badge,
        // shows a toast and asks the cart fragment to reload.
        if (!AppUserInfoUtil.IS_LOGIN) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("goodsId", goodsId);
        map.put("updateType", "" + updateType);

        httpRequest.post(mContext, AppApi.UpdateShoppingCart, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                CartTotalNumBean cartTotalNumBean = GsonUtil.GsonToBean(response.data, CartTotalNumBean.class);
                // A null total would show the text "null", but TextUtils.isEmpty treats null as
                // empty, so the badge is hidden. "3" shows the badge and "0" hides it.
                tvGoodsNum.setText(cartTotalNumBean.getCartTotalNumber() + "");
                if (!TextUtils.isEmpty(cartTotalNumBean.getCartTotalNumber()) && !cartTotalNumBean.getCartTotalNumber().equals("0")) {
                    tvGoodsNum.setVisibility(View.VISIBLE);
                } else {
                    tvGoodsNum.setVisibility(View.GONE);

                }
                ToastUtil.showShort(mContext, "加入购物车成功");
                // twoFragment stays null until initFragment has run.
                if (null != twoFragment) {
                    twoFragment.setRefresh();
                }
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen fetches the cart total and floating-window content again, so
        // changes made on other screens show up here.
        reqGetShoppingCartTotal();
        getBanlanceAlert2();
    }

    /**
     * Updates the badge with the same show and hide rule as reqUpdateShoppingCart, but with no
     * toast. Guests send no request, and the badge keeps its state.
     */
    public void reqGetShoppingCartTotal() {
        if (!AppUserInfoUtil.IS_LOGIN) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("userId", AppUserInfoUtil.getUser().getUserId());

        httpRequest.post(mContext, AppApi.GetShoppingCartTotal, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                CartTotalNumBean cartTotalNumBean = GsonUtil.GsonToBean(response.data, CartTotalNumBean.class);
                tvGoodsNum.setText(cartTotalNumBean.getCartTotalNumber() + "");
                if (!TextUtils.isEmpty(cartTotalNumBean.getCartTotalNumber()) && !cartTotalNumBean.getCartTotalNumber().equals("0")) {
                    tvGoodsNum.setVisibility(View.VISIBLE);
                } else {
                    tvGoodsNum.setVisibility(View.GONE);

                }
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // 别名重试、切换页面和退出的延时消息随界面一起取消
        mHandlerJupsh.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        MyApp.appIsRuning = false;
    }

    /**
     * 加入购物车动画
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProductAnimEvent event) {
        // The cart tab view is the end point of the animation; if it was not found, no animation
        // runs.
        final TextView cartTab = mTabs[1];
        if (cartTab == null) {
            return;
        }

        // Both points come from getLocationInWindow, and the dot is added to the decor view at the
        // root of the window, so start and end share one coordinate space.
        View startView = event.view;
        int[] startLocaltion = new int[2];
        startView.getLocationInWindow(startLocaltion);
        int[] endLocaltion = new int[2];
        cartTab.getLocationInWindow(endLocaltion);
        final ProductAnimView imgDot = new ProductAnimView(HomePageActivity.this);
        RequestOptions options = new RequestOptions();
        options.transform(new GlideCircleTransform());
        // The image is loaded with the application context and cut to a circle by
        // GlideCircleTransform.
        Glide.with(MyApp.getInstance()).load(event.imgPath)
                .apply(options)
                .into(imgDot);
        // Example: at density 2.0, 30 dp puts the start 60 px right of the product view's left
        // edge. The end is 20 dp right of and 24 dp above the cart tab's top-left corner.
        imgDot.setCircleStartPoint(startLocaltion[0] + ConvertUtils.dp2px(30f), startLocaltion[1]);
        imgDot.setCircleEndPoint(endLocaltion[0] + ConvertUtils.dp2px(20f), endLocaltion[1] - ConvertUtils.dp2px(24f));
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // Added straight to the decor view as a 50 dp square, the dot draws over all page content
        // while startAnimation moves it from start to end.
        decorView.addView(imgDot, ConvertUtils.dp2px(50f), ConvertUtils.dp2px(50f));
        imgDot.startAnimation();
    }

    private void exit() {
        // The first back press only arms exit and shows a hint, and mHandler disarms it 2 s later.
        // Example: presses at 0 s and 1.5 s finish the activity, while presses at 0 s and 2.5 s
        // show the hint twice.
        if (!isExit) {
            isExit = true;
            ToastUtil.showShort(this, getString(R.string.exit_back));
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    /**
     * Armed by exit and reset by mHandler; both run on the main thread.
     */
    private Boolean isExit = false;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed so the default handling never runs, and exit decides whether to
        // finish. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
