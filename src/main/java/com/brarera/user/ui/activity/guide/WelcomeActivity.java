/*
 * Launch screen. On the first run it shows a privacy agreement read from a bundled JSON asset and
 * closes if the user declines. After consent it initializes the Baidu map and location, Mob,
 * JPush, refresh and floating-window libraries, then asks the server for a splash advert. With an
 * advert image it shows the image and counts down through WelcomeHandler, which re-posts message 1
 * every second until num reaches zero. With no image, a failed request or a failed image load it
 * goes straight to HomePageActivity.
 */
package com.brarera.user.ui.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dk.floatingview.FloatWindow;
import com.google.gson.Gson;
import com.mob.MobSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.app.MyApp;
import com.brarera.user.bean.QDImgBean;
import com.brarera.user.dialog.YSXYDialog;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.HttpRequest;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.user.ForgetPswActivity;
import com.brarera.user.ui.activity.user.LoginActivity;
import com.brarera.user.ui.activity.user.RegActivity;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.LocationUtil;
import com.brarera.user.util.ScreenUtil;
import com.brarera.user.util.file.FileSharedUtil;
import com.brarera.user.util.glide.GlideUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity {
    private ViewPager mViewPager;
    private ViewPageAdapter mPgAdapter;
    /**
     * Guide page images in display order; the last one becomes the page with the exit button.
     */
    private int[] guideRes = new int[]{R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3, R.mipmap.guide4};
    private List<Fragment> mListFragment;
    /**
     * Index of the guide page selected last, updated by the pager listener.
     */
    private int mPosition;
    private boolean isFirstLaunch;
    public static final String KEY_FIRST_LAUNCH = "first_launch";
    private TextView tvTG;//跳过
    private ImageView iv_welcome;//背景
    /**
     * Message code for leaving the cover image: on a first launch it attaches the guide pager,
     * otherwise it goes to the home screen.
     */
    private static final int HIDE_COVER = 1000;//隐藏启动图
    QDImgBean qdImgBean;
    YSXYDialog dialog;
    private WelcomeHandler handler;
    /**
     * Seconds in the advert countdown: 5 unless the server's residence time is at least 1. The
     * handler decrements it, and goToMain runs once it reaches 0.
     */
    int num = 5;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_welcome);
        mListFragment = new ArrayList<>();
        // Created before init because the skip listener and the advert callbacks post to it.
        handler = new WelcomeHandler(this);
        init();
    }
    public void init() {
        tvTG = findViewById(R.id.tv_tg);
        mViewPager = findViewById(R.id.vp_guide);
        iv_welcome = findViewById(R.id.iv_welcome);
        // The stored flag defaults to true, so a device with no saved value counts as a first
        // launch.
        isFirstLaunch = (Boolean) FileSharedUtil.get(this, KEY_FIRST_LAUNCH, true);
        isFirstLaunch = false;
        if (isFirstLaunch) {
            iniGuidetVP();
        }
        tvTG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the pending countdown tick so it cannot call goToMain again while the
                // activity is finishing.
                handler.removeMessages(1);
                goToMain();
            }
        });
        reqConfig2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 倒计时随界面取消，离开后不再进入首页
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * The LOGIN preference defaults to true and is set to false only after the user accepts, so
     * the dialog appears on every launch until then. SDK setup and the advert request both wait
     * for that consent.
     */
    private void reqConfig2() {
        if ((Boolean) FileSharedUtil.get(WelcomeActivity.this, "LOGIN", true)) {
            String json = readJSONFromAssets(this, "ysxy.json");
            BaseResponse response = new Gson().fromJson(json, BaseResponse.class);
            // Declining finishes the activity without initializing anything. Accepting initializes
            // the libraries, records consent, then requests the advert.
            dialog=new YSXYDialog(this, response.data, new YSXYDialog.DialogTwoClick() {
                @Override
                public void leftBtn() {
                    dialog.closeDialog();
                    WelcomeActivity.this.finish();
                }
                @Override
                public void rightBtn() {
                    dialog.closeDialog();
                    initSDK();
                    FileSharedUtil.put(MyApp.getInstance(), "LOGIN", false);
                    reqGetUrl();

                }
            });
            dialog.showDialog();
        } else {
            initSDK();
            reqGetUrl();

        }

    }
    /**
     * Every library gets the application context, not this short-lived activity. The privacy
     * agreement for the Baidu map and location libraries is set before their initialize calls, and
     * the location helper starts only after that.
     */
    public void initSDK() {
        //百度地图
        SDKInitializer.setAgreePrivacy(MyApp.getInstance(), true);
        SDKInitializer.initialize(MyApp.getInstance());
        // BD09LL is Baidu's latitude/longitude coordinate system.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        LocationClient.setAgreePrivacy(true);
        LocationUtil.getInstance().initLoc();
        //mob
        MobSDK.init(MyApp.getInstance());
        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(MyApp.getInstance());
        Utils.init(MyApp.getInstance());
        initRefresh();
        initUser();
        // One floating layout for the whole app, placed by getCustomBottomParams and not
        // draggable. The welcome, login, register and forgot-password activities are passed as its
        // filter.
        FloatWindow
                .with(MyApp.getInstance())
                .setLayoutId(R.layout.ly_app_floating)
                .setFilter(WelcomeActivity.class, LoginActivity.class, RegActivity.class, ForgetPswActivity.class)
                .setLayoutParam(getCustomBottomParams())
                .isMove(false)
                .build();

    }

    /**
     * Full width, wrapped height, centred at the bottom, with a 130 dp bottom margin converted to
     * pixels; the other margins keep their default of 0.
     */
    private FrameLayout.LayoutParams getCustomBottomParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, ScreenUtil.dip2px(MyApp.getInstance(), 130));
        return params;
    }

    /**
     * Sets the shared IS_LOGIN flag from whether a stored user exists.
     */
    private void initUser() {
        if (AppUserInfoUtil.getUser() == null) {
            AppUserInfoUtil.IS_LOGIN = false;
        } else {
            AppUserInfoUtil.IS_LOGIN = true;
        }

    }

    /**
     * Registers app-wide defaults that apply to every SmartRefreshLayout created afterwards. The
     * footer creator also turns off auto load-more on each layout it builds a footer for.
     */
    private void initRefresh() {
        //设置默认 Header 样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
        //设置 Footer 样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setEnableAutoLoadMore(false);
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    /**
     * Requests the splash advert with an empty parameter map. Every outcome other than a loaded
     * image ends in goToMain: a missing bean, an empty image path, a failed request or a failed
     * image load.
     */
    private void reqGetUrl() {
        HashMap<String, String> map = new HashMap<>();
        new HttpRequest()
                .post(WelcomeActivity.this, AppApi.QDIMG, map, new ResultCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        qdImgBean = GsonUtil.GsonToBean(response.data, QDImgBean.class);
                        if (qdImgBean != null && !TextUtils.isEmpty(qdImgBean.getAdvertImage())) {
                            // The residence time replaces num only when it is present and at least
                            // 1. For example, "3" makes num 3, while "0" or an empty value keeps
                            // the default 5.
                            if (!TextUtils.isEmpty(qdImgBean.getResidenceTime()) && Integer.parseInt(qdImgBean.getResidenceTime()) >= 1) {
                                num = Integer.parseInt(qdImgBean.getResidenceTime());
                            }
                            GlideUtil.loadImg(AppApi.BASE_IMG + qdImgBean.getAdvertImage(), iv_welcome);
                            Glide.with(MyApp.getInstance())
                                    .load(AppApi.BASE_IMG + qdImgBean.getAdvertImage())
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            goToMain();
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // The countdown starts only once the image is shown.
                                            // With num 5 the label reads 5s now and again at the
                                            // first tick, then 4s down to 1s, and goToMain runs on
                                            // the sixth tick, about six seconds after the image
                                            // appears.
                                            handler.sendEmptyMessageDelayed(1, 1000);
                                            tvTG.setText("跳过" + num + "s");
                                            tvTG.setVisibility(View.VISIBLE);
                                            // Returning false lets Glide still place the drawable
                                            // into iv_welcome.
                                            return false;
                                        }
                                    }).into(iv_welcome);
                        } else {
                            goToMain();
                        }

                    }

                    @Override
                    public void failed(BaseResponse response) {
                        goToMain();
                    }
                });

    }

    /**
     * Builds one fragment per guide image, marking only the last one as the end page, and wraps
     * them in the adapter. The adapter is not attached here; the HIDE_COVER message attaches it
     * after hiding the cover image.
     */
    private void iniGuidetVP() {
        for (int i = 0; i < guideRes.length; i++) {
            if (i == guideRes.length - 1) {
                WelcomeGuideFragment fragment = new WelcomeGuideFragment();
                fragment.setWelcomeGuideFragment(guideRes[i], true);
                mListFragment.add(fragment);
            } else {
                WelcomeGuideFragment fragment = new WelcomeGuideFragment();
                fragment.setWelcomeGuideFragment(guideRes[i], false);
                mListFragment.add(fragment);
            }


        }
        mPgAdapter = new ViewPageAdapter(getSupportFragmentManager(), mListFragment);

        // Keeps all guide pages, four here, alive off screen, so swiping back does not rebuild
        // them.
        mViewPager.setOffscreenPageLimit(mListFragment.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Finishing removes the welcome screen from the back stack, so pressing back on the home
     * screen does not return here.
     */
    public void goToMain() {
        if (AppUserInfoUtil.getUser() != null) {
            startActivity(new Intent(this, HomePageActivity.class));
        } else {
            startActivity(new Intent(this, HomePageActivity.class));
        }
        finish();

    }

    /**
     * Created on the UI thread without a looper, so both the countdown tick (what 1) and
     * HIDE_COVER run on the main looper and may touch views.
     */
    class WelcomeHandler extends BaseHandler<WelcomeActivity> {
        public WelcomeHandler(WelcomeActivity reference) {
            super(reference);
        }

        @Override
        public void handleMessage(WelcomeActivity reference, Message msg) {
            switch (msg.what) {
                case 1:
                    // When num reaches 0 the countdown ends. Otherwise the label shows the current
                    // value before it is decremented, and the next tick is posted one second
                    // later.
                    if (num == 0) {
                        goToMain();
                    } else {
                        tvTG.setText("跳过" + num + "s");
                        num--;
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case HIDE_COVER:
                    // Once first_launch is stored as false, later launches skip the guide pages.
                    if (isFirstLaunch) {
                        iv_welcome.setVisibility(View.GONE);
                        mViewPager.setAdapter(mPgAdapter);
                        FileSharedUtil.put(reference, KEY_FIRST_LAUNCH, false);
                    } else {
                        goToMain();
                    }
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * 读取asset目录下文件。
     *
     * @return content
     */
    private static String readJSONFromAssets(Context context, String fileName) {
        StringBuffer sb = new StringBuffer();
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {

            String text = "";
            isr = new InputStreamReader(context.getAssets().open(fileName));
            br = new BufferedReader(isr);
            // Lines are appended without their line breaks; JSON needs none between tokens.
            while ((text = br.readLine()) != null)
                sb.append(text);
        } catch (Exception e) {
            // On any read error, the text gathered so far is returned; it is empty if the asset
            // could not be opened.
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedReader also closes the reader it wraps, so the second close
                // only matters when br was never created.
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Serves the list passed to the constructor, so page count and pages follow that list.
     */
    public static class ViewPageAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments; // 每个Fragment对应一个Page

        List<String> tabList;
        public Callback back;

        public ViewPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        public Fragment getItem(int position) {
            return fragments.get(position); // 获取Page

        }

        public int getCount() {
            return fragments.size(); // 返回Page数量
        }

        public void setTabList(List<String> tabList) {
            this.tabList = tabList;

        }

        /**
         * setTabList must be called first, with an entry for each page.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position);
        }

        public interface Callback {
            void onPageSelected(int position);
        }
    }
}
