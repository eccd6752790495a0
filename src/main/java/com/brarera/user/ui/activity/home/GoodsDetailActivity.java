/*
 * Shows one product's detail page. initData reads goodsId from the launching intent and starts two
 * independent requests: the goods detail, and the cart total for logged-in users only. A
 * successful detail response is stored in goodsBean and drives the buttons, labels, image banner
 * and HTML body. Only after that does a three-item comment preview load into list, which the
 * adapter shares. Add-to-cart, buy and the cart icon each open LoginActivity for guests. A
 * successful add refreshes the cart badge and flies a round copy of the goods image from the
 * button to the cart icon.
 */
package com.brarera.user.ui.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.app.MyApp;
import com.brarera.user.bean.SwitchHomePageBean;
import com.brarera.user.bean.home.CartTotalNumBean;
import com.brarera.user.bean.home.GoodsCommentBean;
import com.brarera.user.bean.home.HomeGoodsBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.activity.user.LoginActivity;
import com.brarera.user.ui.adapter.home.EvaluateAdapter;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.cartanim.ProductAnimView;
import com.brarera.user.util.glide.GlideCircleTransform;
import com.brarera.user.view.BannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView rvComment;
    private BannerView banner;
    private TextView tvBannerNum;
    private TextView tvAddCart;//加入购物车
    private TextView tvPay;//购买
    private RelativeLayout rlCart;//购物车
    private TextView tvGoodsNum;//购物车数量
    private TextView tvPayDonate;//购买赠送
    private TextView tvLookAllEvaluate;//查看所有评价
    private TextView tvAllEvaluate;//全部评价
    private TextView tvGoodsName;//商品名字
    private TextView tvGoodsPrice;//商品价格
    private TextView tvGoodsCommentNum;//商品评论数
    /**
     * A WebView, not a TextView: setInfo configures it and loads the product's rich-text
     * description, reworked by Jsoup, into it.
     */
    private WebView tvGoodsContext;//商品详情
    private String goodsId;//商品id

    private EvaluateAdapter adapter;
    /**
     * The same list instance is handed to EvaluateAdapter, so reqGoodsComment refills it in place
     * rather than replacing it.
     */
    private List<GoodsCommentBean.CommentBean> list = new ArrayList<>();
    private int pageNo = 1;
    /**
     * Set by each successful detail response; the buy button passes it on and addCartAnm reads its
     * image path.
     */
    private HomeGoodsBean.GoodsBean goodsBean;
    private int goodsNum;

    @Override
    public int initLayout() {
        return R.layout.ac_goods_detail;
    }

    @Override
    public void initView() {
        setTitle("商品详情");
        rvComment = findViewById(R.id.rv_comment);
        banner = findViewById(R.id.banner);
        tvBannerNum = findViewById(R.id.tv_banner_num);
        tvAddCart = findViewById(R.id.tv_add_cart);
        tvPay = findViewById(R.id.tv_pay);
        rlCart = findViewById(R.id.rl_cart);
        tvGoodsNum = findViewById(R.id.tv_goods_num);
        tvPayDonate = findViewById(R.id.tv_pay_donate);
        tvLookAllEvaluate = findViewById(R.id.tv_look_all_evaluate);
        tvAllEvaluate = findViewById(R.id.tv_all_evaluate);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvGoodsPrice = findViewById(R.id.tv_goods_price);
        tvGoodsCommentNum = findViewById(R.id.tv_goods_comment_num);
        tvGoodsContext = findViewById(R.id.tv_goods_context);

        tvPublicTitleBarTitle.setFocusable(true);
        tvPublicTitleBarTitle.setFocusableInTouchMode(true);
        //禁止滑动
        rvComment.setNestedScrollingEnabled(false);


        tvAddCart.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        rlCart.setOnClickListener(this);
        tvLookAllEvaluate.setOnClickListener(this);
        tvAllEvaluate.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // If the extra is absent, goodsId is null and that null is put into every request map that
        // uses it.
        goodsId = getIntent().getStringExtra("goodsId");
        // The two requests are not chained, so either callback may run first; they touch different
        // views.
        reqGoodsDetail();
        reqGetShoppingCartTotal();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // For a logged-in user this posts updateType 1 (add); the badge and animation change
            // only when the server answers success.
            case R.id.tv_add_cart:
                //加入购物车
                if (AppUserInfoUtil.IS_LOGIN) {
                    reqUpdateShoppingCart(1);//加入
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_pay:
                //购买
                if (AppUserInfoUtil.IS_LOGIN) {
                    // goodsBean is whatever the last detail response held.
                    mIntent = new Intent(mContext, AffirmOrderGoodsDetailActivity.class);
                    mIntent.putExtra("Goods", goodsBean);
                    startActivity(mIntent);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.rl_cart:
                if (AppUserInfoUtil.IS_LOGIN) {
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomePageActivity forward and
                    // finishes the activities above it. The event below then hands page index 1 to
                    // whatever EventBus subscriber listens for SwitchHomePageBean.
                    Intent intent = new Intent(this, HomePageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    SwitchHomePageBean bean = new SwitchHomePageBean();
                    bean.page = 1;
                    EventBus.getDefault().post(bean);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_look_all_evaluate:
            // Both review links fall through to the same screen, which gets only goodsId and loads
            // the full list itself.
            case R.id.tv_all_evaluate:
                mIntent = new Intent(mContext, GoodsAllEvaluateActivity.class);
                mIntent.putExtra("goodsId", goodsId);
                startActivity(mIntent);
                break;
        }

    }

    /**
     * The counter is 1-based. With three URLs it starts at "1/3", and selecting page index 2 shows
     * "3/3". The listener captures bannerlist, so the total always matches the list passed here.
     */
    private void initBanner(final List<String> bannerlist) {
        banner.hideCursor();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tvBannerNum.setText((i + 1) + "/" + bannerlist.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        banner.setImageUrl(bannerlist);
        tvBannerNum.setText("1/" + bannerlist.size());
    }

    /**
     * The first call creates the adapter and attaches a vertical layout manager. Later calls only
     * ask the existing adapter to refresh from the shared list.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new EvaluateAdapter(mContext, list, R.layout.item_goods_evaluate);
            rvComment.setLayoutManager(new LinearLayoutManager(mContext));
            rvComment.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    /**
     * 获取商品详情
     */
    private void reqGoodsDetail() {
        // The loading indicator is closed in both callbacks, so it never stays up after a reply.
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("goodsId", goodsId);
        httpRequest.post(mContext, AppApi.GetGoodsDetail, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                goodsBean = GsonUtil.GsonToBean(response.data, HomeGoodsBean.GoodsBean.class);
                setInfo(goodsBean);
                closeLoad();
                // The comment preview is requested only after the detail succeeds, so a failed
                // detail leaves the comment list empty.
                reqGoodsComment();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    private void setInfo(HomeGoodsBean.GoodsBean goodsBean) {
        // An isSellOut value of 1 greys out and disables both purchase buttons. Any other value
        // restores their normal colours and enables them.
        if (goodsBean.getIsSellOut() == 1) {
            tvAddCart.setBackgroundResource(R.color.greythree);
            tvPay.setBackgroundResource(R.color.greyfour);
            tvAddCart.setEnabled(false);
            tvPay.setEnabled(false);

        } else {
            tvAddCart.setBackgroundResource(R.color.color13);
            tvPay.setBackgroundResource(R.color.theme_color);
            tvAddCart.setEnabled(true);
            tvPay.setEnabled(true);
        }
        tvPayDonate.setText(goodsBean.getRewardAlert());
        tvGoodsName.setText(goodsBean.getGoodsName());
        tvGoodsPrice.setText("¥" + goodsBean.getGoodsPrice());
        tvGoodsCommentNum.setText("商品评价（" + goodsBean.getGoodsCommentNumber() + "）");
        // The image field is a comma-separated list of relative paths, each prefixed with
        // BASE_IMG. For example, "a.jpg,b.jpg" gives two banner URLs. When the field is empty, the
        // banner and its counter keep their layout defaults.
        if (!TextUtils.isEmpty(goodsBean.getGoodsDetailImage())) {
            List<String> imagePaths = Arrays.asList(goodsBean.getGoodsDetailImage().split(","));
            List<String> bannerlist = new ArrayList<>();
            for (String s : imagePaths) {
                bannerlist.add(AppApi.BASE_IMG + s);
            }
            initBanner(bannerlist);
        }
        WebSettings webSettings = tvGoodsContext.getSettings();
        // JavaScript must be on here, because MyWebviewClient.onPageFinished resizes images by
        // running injected script.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        tvGoodsContext.setWebViewClient(new MyWebviewClient());
        // Every img with a src gets style "width:100%", which overwrites any inline style it
        // already had; writing src back sets the same value again. doc.toString() then produces
        // the full HTML document that Jsoup built.
        Document doc = Jsoup.parse(goodsBean.getGoodsContent());
        Elements images = doc.select("img[src]");
        for (Element image : images) {
            String src = image.attr("src");
            image.attr("style", "width:100%").attr("src", src);
        }
        String content = doc.toString();
        // The HTML is passed as plain text (encoding "utf-8", not base64), so it has no base URL.
        // Image src values must therefore be absolute to resolve.
        tvGoodsContext.loadData(content, "text/html;charset=utf-8", "utf-8");
    }

    private void reqGoodsComment() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        // Always page 1 with three items: this is only a preview. pageNo is not used here.
        map.put("pageNo", "1");
        map.put("pageSize", "3");
        map.put("goodsId", goodsId);
        httpRequest.post(mContext, AppApi.GetGoodsCommentList, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                GoodsCommentBean commentBean = GsonUtil.GsonToBean(response.data, GoodsCommentBean.class);
                // Clearing first keeps a repeated call from appending duplicates to the preview.
                list.clear();
                list.addAll(commentBean.getRecords());
                initAdapter();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
            }
        });
    }

    /**
     * 购物车总数量
     */
    private void reqGetShoppingCartTotal() {
        // Guests skip the request, so the badge keeps whatever state the layout gives it.
        if (!AppUserInfoUtil.IS_LOGIN) return;
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.GetShoppingCartTotal, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                CartTotalNumBean bean = GsonUtil.GsonToBean(response.data, CartTotalNumBean.class);
                // The badge text comes straight from the server string. It is hidden when that
                // string is empty, null or "0"; for example, "5" is shown. A null value would set
                // the text "null" but also hide the badge.
                tvGoodsNum.setText("" + bean.getCartTotalNumber());
                if (TextUtils.isEmpty(bean.getCartTotalNumber()) || bean.getCartTotalNumber().equals("0")) {
                    tvGoodsNum.setVisibility(View.GONE);
                } else {
                    tvGoodsNum.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
            }
        });
    }


    /**
     * 购物车添加\减少
     */
    private void reqUpdateShoppingCart(int updateType) {
        // Repeats the login check from onClick so the method cannot send a null user's id if it is
        // called elsewhere.
        if (!AppUserInfoUtil.IS_LOGIN) return;
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("goodsId", goodsId);
        map.put("updateType", updateType + "");
        httpRequest.post(mContext, AppApi.UpdateShoppingCart, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The update response has the same shape as the cart-total response, so the badge
                // logic matches reqGetShoppingCartTotal.
                CartTotalNumBean bean = GsonUtil.GsonToBean(response.data, CartTotalNumBean.class);
                tvGoodsNum.setText("" + bean.getCartTotalNumber());
                if (TextUtils.isEmpty(bean.getCartTotalNumber()) || bean.getCartTotalNumber().equals("0")) {
                    tvGoodsNum.setVisibility(View.GONE);
                } else {
                    tvGoodsNum.setVisibility(View.VISIBLE);
                }
                closeLoad();
                // Runs after closeLoad so the flying image starts once the loading indicator is
                // gone.
                addCartAnm();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    //加入购物车动画
    public void addCartAnm() {
        if (rlCart == null) return;

        View startView = tvAddCart;
        int[] startLocation = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标

        // Both points are in window coordinates, the same space as the decor view that the
        // animated view is added to. The start point is shifted 30dp to the right of the button's
        // left edge.
        startView.getLocationInWindow(startLocation);// 这是获取加入购物车按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
        int[] endLocation = new int[2];// 一个整型数组，用来存储购物车图标的X、Y坐标

        rlCart.getLocationInWindow(endLocation);// 这是获取购物车图标的在屏幕的X、Y坐标（这也是动画结束的坐标）

        ProductAnimView productAnimView = new ProductAnimView(this);// 创建对象
        RequestOptions options = new RequestOptions();
        options.transform(new GlideCircleTransform());
        // GlideCircleTransform crops the goods image into a circle inside the animated view. The
        // load is asynchronous, so the animation can begin before the image appears.
        Glide.with(MyApp.getInstance()).load(AppApi.BASE_IMG + goodsBean.getGoodsImage())
                .apply(options).into(productAnimView);
        productAnimView.setCircleStartPoint(startLocation[0] + ConvertUtils.dp2px(30), startLocation[1]);// 起点
        productAnimView.setCircleEndPoint(endLocation[0], endLocation[1]);// 终点

        // Adding the view to the decor view draws it above the whole layout, so it can cross the
        // screen from button to cart icon.
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();// 获取界面最外层的View，也就是最大的容器，所有的View都在这上面

        int boxHeight = ConvertUtils.dp2px(50);
        int boxWidth = ConvertUtils.dp2px(50);
        // The animated view is a fixed 50dp by 50dp square, converted to pixels for this device.
        decor.addView(productAnimView, boxWidth, boxHeight);// 添加的界面
        productAnimView.startAnimation(-150, 200);// 开始贝塞尔动画
    }

    /**
     * 加载网页
     */
    private class MyWebviewClient extends WebViewClient {
        /**
         * Returning true for a URL with no scheme stops the WebView from navigating anywhere.
         * Links with a scheme fall through to the default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 没有scheme的链接不加载
            if (TextUtils.isEmpty(Uri.parse(url).getScheme())) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The first loadUrl only defines ResizeImages, and the second call relies on that
            // definition, so the order matters. Any image wider than the body's clientWidth is
            // shrunk to it: with a 360px body, an 800px image becomes 360px, and narrower images
            // stay as they are.
            super.onPageFinished(view, url);
            // 图片宽度超过页面宽度时缩放到页面宽度
            view.loadUrl("javascript:function ResizeImages() {var myimg,oldwidth;var maxwidth = document.body.clientWidth;" +
                    "for(i=0;i <document.images.length;i++){myimg = document.images[i];if(myimg.width > maxwidth){oldwidth = myimg.width;" +
                    "myimg.width = maxwidth;}}}");
            view.loadUrl("javascript:ResizeImages();");
        }
    }
}
