/*
 * Shows one exchange code's details and redeems it. The DhmDetailBean arrives in the "dhmBean"
 * extra. Its template description HTML is restyled by getNewData and loaded into a WebView, and
 * its template image is shown as a single banner page. The submit button calls dhDhm, which posts
 * the detail id and shows the server's answer in a dialog whose confirm button returns to the home
 * page.
 */
package com.brarera.user.ui.activity.my;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.DhmDetailBean;
import com.brarera.user.bean.SwitchHomePageBean;
import com.brarera.user.dialog.CommonDialog;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.util.ToastUtil;
import com.brarera.user.view.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DhmDetailActivity extends BaseActivity implements View.OnClickListener {

    private BannerView banner;
    private WebView wvGoodsName;
    private TextView tvSubmit;
    private DhmDetailBean dhmBean;
    CommonDialog dialog;

    @Override
    public int initLayout() {
        return R.layout.ac_dhm_detail;
    }

    @Override
    public void initView() {
        setTitle("兑换码详情");
        banner = findViewById(R.id.banner);
        wvGoodsName = findViewById(R.id.wv_goods_name);
        tvSubmit = findViewById(R.id.tv_submit);
        tvPublicTitleBarTitle.setFocusable(true);
        tvPublicTitleBarTitle.setFocusableInTouchMode(true);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        wvGoodsName.getSettings().setJavaScriptEnabled(true);
        wvGoodsName.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvGoodsName.getSettings().setLoadWithOverviewMode(true);

        // The bean is read once here and reused later by dhDhm for the detail id.
        dhmBean = (DhmDetailBean) getIntent().getSerializableExtra("dhmBean");
        // Any exception while rewriting or loading the HTML only shows a toast, so the banner
        // below is still set up.
        try {
            wvGoodsName.loadDataWithBaseURL(null, getNewData(dhmBean.getTemplateDesc()), "text/html", "utf-8", null);
        } catch (Exception e) {
            ToastUtil.showShort(this, "加载失败");
        }

        List<String> list = new ArrayList<>();
        // BASE_IMG is prefixed to the stored image path to build the full URL; the banner gets
        // exactly one entry.
        list.add(AppApi.BASE_IMG + dhmBean.getTemplateImage());
        initBanner(list);
    }

    /**
     * 调整 html 中图片的样式，使其适应屏幕宽度
     */
    private String getNewData(String olddata) {
        // Jsoup.parse wraps the fragment in a full html/head/body document, and doc.toString()
        // returns that whole document, which the WebView loads as the page.
        Document doc = Jsoup.parse(olddata);
        Elements paragraphs = doc.select("p:has(img)");
        for (Element element : paragraphs) {
            // Each matching paragraph's style attribute is replaced, not extended, by the
            // centering rule. max-width is set as a plain attribute from the screen width; for
            // example, a width of 1080 gives "1080px".
            element.attr("style", "text-align:center");
            element.attr("max-width", ScreenUtils.getScreenWidth() + "px")
                    .attr("height", "auto");
        }
        Elements images = doc.select("img");
        for (Element element : images) {
            element.attr("max-width", "100%")
                    .attr("height", "auto");
            // This inline style replaces whatever style the image had, such as a fixed width, so
            // each picture scales down to the page width and keeps its aspect ratio.
            element.attr("style", "max-width:100%;height:auto");
        }
        Log.i("newData:", doc.toString());
        return doc.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            dhDhm();
        }


    }


    /**
     * 功能: 初始化广告滚动页面
     */
    private void initBanner(List<String> list) {
        banner.setPlay(false);
        banner.hideCursor();
        //监听轮播图的切换
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        banner.setImageUrl(list);
    }

    /**
     * 兑换码兑换
     */
    private void dhDhm() {
        // Success and failure are handled alike: the loader closes and the server's msg goes into
        // the same dialog, so confirming it leads home in either case.
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("detailId", dhmBean.getDetailId());
        httpRequest.post(mContext, AppApi.dhDhm,
                map, new ResultCallback() {
                    @Override
                    public void success(BaseResponse response) {
                        closeLoad();
                        showdh(response.msg);
                    }

                    @Override
                    public void failed(BaseResponse response) {
                        closeLoad();
                        showdh(response.msg);
                    }
                });
    }

    private void showdh(String msg) {
        dialog = new CommonDialog(mContext,
                msg, "确认",
                new CommonDialog.DialogOneClick() {
                    @Override
                    public void leftBtn() {
                        dialog.closeDialog();
                        Intent intent = new Intent(DhmDetailActivity.this, HomePageActivity.class);
                        // With CLEAR_TOP, an existing HomePageActivity in the back stack is
                        // brought forward and every activity above it is removed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        SwitchHomePageBean switchHomePageBean = new SwitchHomePageBean();
                        switchHomePageBean.page = 0;
                        // Posted after the home page is started, so a registered subscriber there
                        // can select page index 0.
                        EventBus.getDefault().post(switchHomePageBean);
                    }
                });
        dialog.showDialog();
        // Neither a back press nor an outside touch closes the dialog, so the confirm button is
        // the only way out.
        dialog.setCancel(false);
        dialog.setCanceledOnTouchOutside(false);
    }
}
