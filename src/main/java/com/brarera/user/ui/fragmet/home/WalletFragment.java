/*
 * Shows the user's wallet balance and today's income, links to the wallet list, recharge and
 * withdraw screens, and two server-selected goods lists. initData loads a two-column grid (appShow
 * "walletList") and a popup pager (appShow "walletAlert") once; onResume reloads the account
 * figures, and each time the fragment is shown again onHiddenChanged reloads the account figures
 * and the popup. The popup pages are built as views into the shared field list, which the inner
 * ImageAdapter reads by position, so the list is filled before a new adapter is set on vpGoods.
 * Every request sends deviceCode and userId through httpRequest.post, and every failure only shows
 * the server message as a toast.
 */
package com.brarera.user.ui.fragmet.home;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.HomeGoodsBean;
import com.brarera.user.bean.home.MyAccountBean;
import com.brarera.user.bean.home.QtGoodsBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.home.GoodsDetailActivity;
import com.brarera.user.ui.activity.wallet.RechargeActivity;
import com.brarera.user.ui.activity.wallet.WalletListActivity;
import com.brarera.user.ui.activity.wallet.WithdrawActivity;
import com.brarera.user.ui.adapter.home.TjGoodsAdapter;
import com.brarera.user.ui.fragmet.BaseFragment;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.ScreenUtil;
import com.brarera.user.util.glide.GlideUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包fragmet
 */
public class WalletFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvWalletList;
    private TextView tvYue;
    private TextView tvRecharge;
    private TextView tvWithdraw;
    private TextView tvShouru;
    private RecyclerView recyclerViewTj;
    private TjGoodsAdapter tjGoodsAdapter;
    /**
     * Handed to TjGoodsAdapter when it is created and passed again on each refresh, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<HomeGoodsBean.GoodsBean> tjList = new ArrayList<>();
    /**
     * Container for the popup pager: shown when pages were built, hidden by the close button on
     * any page.
     */
    private RelativeLayout rlTjDetailGoods;
    private ViewPager vpGoods;
    private ImageView ivTjDetailClose;


    @Override
    public int initLayout() {
        return R.layout.fg_wallet;
    }

    @Override
    public void initView() {
        tvTitle = getView().findViewById(R.id.tv_public_titleBar_title);
        tvWalletList = getView().findViewById(R.id.tv_wallet_list);
        tvYue = getView().findViewById(R.id.tv_yue);
        tvRecharge = getView().findViewById(R.id.tv_recharge);
        tvWithdraw = getView().findViewById(R.id.tv_withdraw);
        tvShouru = getView().findViewById(R.id.tv_shouru);
        recyclerViewTj = getView().findViewById(R.id.recyclerView_tj);
        rlTjDetailGoods = getView().findViewById(R.id.rl_tj_detail_goods);
        vpGoods = getView().findViewById(R.id.vp_goods);
        ivTjDetailClose = getView().findViewById(R.id.iv_tj_detail_close);
        tvWalletList.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);

        // Moves focus onto the title in both normal and touch focus mode, so no other view in the
        // layout starts out holding focus.
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.requestFocus();
        tvTitle.requestFocusFromTouch();
    }

    @Override
    public void initData() {
        // The account figures are not requested here because onResume requests them each time the
        // fragment resumes.
        getNoStockGoodsPage();
        getTCNoStockGoodsPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        reqGetMyAccountInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again; the grid list is not reloaded here,
        // only in initData.
        if (!hidden) {
            reqGetMyAccountInfo();
            getTCNoStockGoodsPage();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through to the default branch and do nothing.
        switch (v.getId()) {
            case R.id.tv_wallet_list:
                startActivity(WalletListActivity.class);
                break;
            case R.id.tv_recharge:
                startActivity(RechargeActivity.class);
                break;
            case R.id.tv_withdraw:
                startActivity(WithdrawActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Parses the response data into MyAccountBean and writes the balance and today's income as
     * two-decimal amounts; on failure the labels keep their previous text.
     */
    private void reqGetMyAccountInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());

        httpRequest.post(mContext, AppApi.GetMyAccountInfo, map, new ResultCallback() {
            @Override
            public void success(BaseResponse baseResponse) {
                MyAccountBean bean = GsonUtil.GsonToBean(baseResponse.data, MyAccountBean.class);
                // ROUND_DOWN truncates rather than rounds: an account total of 12.349 shows as
                // ¥12.34, and 5 shows as ¥5.00.
                tvYue.setText("余额：¥" + new BigDecimal(bean.getAccountTotal()).setScale(2, BigDecimal.ROUND_DOWN));
                tvShouru.setText("¥" + new BigDecimal(bean.getTodayIncome()).setScale(2, BigDecimal.ROUND_DOWN));
            }

            @Override
            public void failed(BaseResponse baseResponse) {
                showToast(baseResponse.msg);
            }
        });
    }


    /**
     * 通过appShow 获取特殊商品列表
     */
    private void getNoStockGoodsPage() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("appShow", "walletList");
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.getSpecialGoodsList, map, new ResultCallback() {
            @Override
            public void success(BaseResponse baseResponse) {
                QtGoodsBean bean = GsonUtil.GsonToBean(baseResponse.data, QtGoodsBean.class);
                // Clearing before adding makes each reload replace the grid; a null bean or empty
                // goods list still reaches initAdapterTj and leaves the grid empty.
                tjList.clear();
                if (bean != null && bean.getGoodsList() != null) {
                    if (bean.getGoodsList() != null && bean.getGoodsList().size() > 0)
                        tjList.addAll(bean.getGoodsList());
                }
                initAdapterTj();
            }

            @Override
            public void failed(BaseResponse baseResponse) {
                showToast(baseResponse.msg);
            }
        });
    }

    /**
     * The first call creates the adapter on tjList with a two-column grid layout; later calls only
     * pass the refilled list to refreshData.
     */
    private void initAdapterTj() {
        if (tjGoodsAdapter == null) {
            tjGoodsAdapter = new TjGoodsAdapter(mContext, tjList, R.layout.item_tj_goods);
            recyclerViewTj.setLayoutManager(new GridLayoutManager(mContext, 2));
            recyclerViewTj.setAdapter(tjGoodsAdapter);
        } else {
            tjGoodsAdapter.refreshData(tjList);
        }
    }


    /**
     * 通过appShow 获取弹窗特殊商品列表
     */
    private void getTCNoStockGoodsPage() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("appShow", "walletAlert");
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.getSpecialGoodsList, map, new ResultCallback() {
            @Override
            public void success(BaseResponse baseResponse) {
                QtGoodsBean bean = GsonUtil.GsonToBean(baseResponse.data, QtGoodsBean.class);
                // Only a non-empty goods list rebuilds the popup; an empty or null result leaves
                // the popup's current pages and visibility unchanged.
                if (bean != null) {
                    if (bean.getGoodsList() != null && bean.getGoodsList().size() > 0)
                        initVpGoods(bean);
                }
            }

            @Override
            public void failed(BaseResponse baseResponse) {
                showToast(baseResponse.msg);
            }
        });
    }


    /**
     * 商品详情 view pager
     */
    List<View> list = new ArrayList<>();

    private void initVpGoods(QtGoodsBean bean) {
        list.clear();
        for (HomeGoodsBean.GoodsBean goods : bean.getGoodsList()) {
            // Inflated without a parent, so the LayoutParams set below decide the image and card
            // sizes.
            View view = mContext.getLayoutInflater().inflate(R.layout.item_tj_goods_detail, null);
            ImageView ivGoodsImg = view.findViewById(R.id.iv_goods_img);
            TextView tvGoodsName = view.findViewById(R.id.tv_goods_name);
            TextView tvGoodsPrice = view.findViewById(R.id.tv_goods_price);
            TextView tvGoodsAdd = view.findViewById(R.id.tv_goods_add);
            ImageView ivDetailClose = view.findViewById(R.id.iv_tj_detail_close);
            LinearLayout ll = view.findViewById(R.id.ll);

            // Page width is the screen width minus dip2px of 100dp, and the image is 6/7 of that
            // width using integer division: if the screen is 1080px and dip2px returns 300, width
            // is 780 and height is 780 / 7 * 6 = 111 * 6 = 666.
            int width = ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 50 * 2);
            int height = width / 7 * 6;
            ivGoodsImg.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            // The card is as wide as the image and 105dp taller than it.
            ll.setLayoutParams(new LinearLayout.LayoutParams(width, height + ScreenUtil.dip2px(mContext, 105)));

            GlideUtil.loadImg2(AppApi.BASE_IMG + goods.getGoodsImage(), ivGoodsImg);
            tvGoodsName.setText(goods.getGoodsName());
            tvGoodsPrice.setText(goods.getGoodsPrice());

            // Each page's button opens GoodsDetailActivity with that page's goods id; the loop
            // variable is captured by the listener.
            tvGoodsAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("goodsId", goods.getGoodsId());
                    mContext.startActivity(intent);
                }
            });
            // Closing from any page hides the whole popup container, not just that page.
            ivDetailClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlTjDetailGoods.setVisibility(View.GONE);
                }
            });
            // The size check runs before adding, so at most three pages are kept: with five goods,
            // the fourth iteration builds a view, finds three pages and breaks without adding it.
            if (list.size() == 3) {
                break;
            }
            list.add(view);
        }
        if (list.size() > 0) {
            rlTjDetailGoods.setVisibility(View.VISIBLE);
        } else {
            rlTjDetailGoods.setVisibility(View.GONE);
        }

        // A new adapter is set on every rebuild so the pager reads the refilled list from position
        // zero.
        vpGoods.setAdapter(new ImageAdapter());
    }


    /**
     * Serves the prebuilt views in list; each page's key object is the view itself, which
     * isViewFromObject compares by identity.
     */
    class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE marks every existing page as changed when the pager checks
            // positions, so all pages are instantiated again from the list.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(list.get(position));
            return list.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removal is skipped when the position is past the end of the current list, as after
            // list was cleared or refilled with fewer pages.
            if (list.size() - 1 >= position) {
                View view = list.get(position);
                ((ViewPager) container).removeView(view);
            }
        }
    }


}
