/*
 * Shows one exchange record's detail: a single banner image and an HTML description rendered in a
 * WebView. initData reads the DhmDetailBean passed under "dhmBean", rewrites its template HTML
 * through getNewData so images fit the screen width, and loads the result. It then builds the
 * banner from AppApi.BASE_IMG plus the template image path. The submit button is wired to dhDhm,
 * which posts the user id and detail id and closes the screen on success; initView hides that
 * button.
 */
package com.brarera.user.ui.activity.my;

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
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.util.ToastUtil;
import com.brarera.user.view.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DhListDetailActivity extends BaseActivity implements View.OnClickListener {
    private BannerView banner;
    private DhmDetailBean dhmBean;
    private WebView wvGoodsName;
    private TextView tvSubmit;

    @Override
    public void initView() {
        setTitle("兑换记录详情");

        banner = findViewById(R.id.banner);
        wvGoodsName = findViewById(R.id.wv_goods_name);
        tvSubmit = findViewById(R.id.tv_submit);

        tvPublicTitleBarTitle.setFocusable(true);
        tvPublicTitleBarTitle.setFocusableInTouchMode(true);

        tvSubmit.setOnClickListener(this);
        tvSubmit.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        dhmBean = (DhmDetailBean) getIntent().getSerializableExtra("dhmBean");

        // JavaScript is enabled and the single-column layout is set so the description's HTML is
        // laid out to the WebView's width.
        wvGoodsName.getSettings().setJavaScriptEnabled(true);
        wvGoodsName.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvGoodsName.getSettings().setLoadWithOverviewMode(true);

        dhmBean = (DhmDetailBean) getIntent().getSerializableExtra("dhmBean");
        // Any exception while rewriting or loading the description only shows a toast, and the
        // banner setup below still runs.
        try {
            String newData = getNewData(dhmBean.getTemplateDesc());
            // The HTML is loaded with a null base URL, so image sources in the description are
            // used as written.
            wvGoodsName.loadDataWithBaseURL(null, newData, "text/html", "utf-8", null);
        } catch (Exception e) {
            ToastUtil.showShort(this, "加载失败");
        }

        List<String> imgList = new ArrayList<>();
        // The banner always gets exactly one image URL, built by plain string concatenation.
        imgList.add(AppApi.BASE_IMG + dhmBean.getTemplateImage());
        initBanner(imgList);
    }

    /**
     * Parses the HTML with Jsoup, adjusts image paragraphs and images, and returns the whole
     * document as a string. For example, with a 1080 px screen, a paragraph holding an image gets
     * style "text-align:center" and max-width "1080px", and its image gets style
     * "max-width:100%;height:auto". Any inline style already on those elements is replaced.
     */
    private String getNewData(String data) {
        Document doc = Jsoup.parse(data);
        Elements paragraphs = doc.select("p:has(img)");//select 中提供的参数为css选择器的语法
        for (Element paragraph : paragraphs) {
            paragraph.attr("style", "text-align:center");
            paragraph.attr("max-width", ScreenUtils.getScreenWidth() + "px").attr("height", "auto");
        }
        Elements images = doc.select("img");
        for (Element image : images) {
            image.attr("max-width", "100%").attr("height", "auto");
            image.attr("style", "max-width:100%;height:auto");
        }
        // doc.toString() returns the full document that Jsoup built, with html, head and body
        // wrappers added around the fragment.
        Log.i("newData:", doc.toString());
        return doc.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                dhDhm();
                break;
        }
    }

    private void initBanner(List<String> url) {
        // Autoplay is off and the page cursor is hidden; the page-change listener ignores every
        // event.
        banner.setPlay(false);
        banner.hideCursor();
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
        banner.setImageUrl(url);
    }

    private void dhDhm() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        // detailId comes from the bean passed in, so this request needs dhmBean to have been read
        // in initData.
        map.put("detailId", dhmBean.getDetailId());
        httpRequest.post(mContext, AppApi.dhDhm, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                showToast("兑换成功");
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

    @Override
    public int initLayout() {
        return R.layout.ac_dhm_detail;
    }
}
