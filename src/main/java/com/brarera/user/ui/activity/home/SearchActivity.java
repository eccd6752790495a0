/*
 * Shows a searchable, paged list of goods that can be filtered by a two-level brand choice and
 * ordered by price. Every trigger (the keyboard search key, pull to refresh, load more, picking a
 * brand, picking a sort) sets pageNo and calls reqGoodsPage. That request posts the current values
 * of all filter fields, so each query combines the latest keyword, brand and order. Its success
 * reply replaces the shared list on page 1 or appends to it on later pages, then initAdapter
 * creates or refreshes the adapter. initData relies on the views that initView binds.
 */
package com.brarera.user.ui.activity.home;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brarera.user.R;
import com.brarera.user.bean.home.BrandBean;
import com.brarera.user.bean.home.HomeBean;
import com.brarera.user.bean.home.HomeGoodsBean;
import com.brarera.user.dialog.HomeBrandListDialog;
import com.brarera.user.dialog.WheelDialog;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.home.HomeGoodsAdapter;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener {


    private EditText etSearch;
    private ImageView ivBack;
    private ImageView ivSousuo;


    private SmartRefreshLayout pullRefreshView;
    private TextView tvPp;
    private TextView tvSort;
    private RecyclerView rvGoods;
    private RelativeLayout rlPp;
    private RelativeLayout rlSort;
    private HomeGoodsAdapter adapter;
    /**
     * Backing data shared with the adapter; the item click handler reads it by position, so it
     * must stay in step with what the adapter shows.
     */
    private List<HomeGoodsBean.GoodsBean> list = new ArrayList<>();
    /**
     * Empty strings mean no brand filter; both are set together from the brand dialog and sent on
     * every page request.
     */
    private String brandIdLevel1 = "", brandId = "";
    private String keyWords;
    /**
     * Set by chooseSort: "" for default, "0" for low to high, "1" for high to low; it stays null
     * until a sort is chosen.
     */
    private String priceOrder;
    /**
     * One-based page index; every new query resets it to 1, load more adds 1, and a failed request
     * takes it back down.
     */
    private int pageNo = 1;
    HomeBean homeBean;

    @Override
    public int initLayout() {
        return R.layout.ac_search;
    }

    @Override
    public void initView() {
        setTitleBarVisibility(View.GONE);
        etSearch = findViewById(R.id.et_search);
        ivBack = findViewById(R.id.iv_back);
        ivSousuo = findViewById(R.id.iv_sousuo);
        pullRefreshView = findViewById(R.id.pull_refresh_view);
        tvPp = findViewById(R.id.tv_pp);
        tvSort = findViewById(R.id.tv_sort);
        rvGoods = findViewById(R.id.rv_goods);
        rlPp = findViewById(R.id.rl_pp);
        tvPp = findViewById(R.id.tv_pp);
        rlSort = findViewById(R.id.rl_sort);
        tvSort = findViewById(R.id.tv_sort);

        rvGoods.setNestedScrollingEnabled(false);
        ivBack.setOnClickListener(this);
        rlPp.setOnClickListener(this);
        rlSort.setOnClickListener(this);
    }

    @Override
    public void initData() {
        homeBean = (HomeBean) getIntent().getSerializableExtra("BrandListBean");
        initPullRefresh();

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key. Returning true consumes it. An empty query only shows a
                // hint and returns false, so no request is sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWords = etSearch.getText().toString();
                    if (TextUtils.isEmpty(keyWords)) {
                        showToast("输入关键字");
                        return false;
                    }
                    // Restarting at page 1 makes the success handler clear the list instead of
                    // appending the new results to the previous query's.
                    pageNo = 1;
                    reqGoodsPage();
                    return true;
                } else {

                    return false;
                }
            }
        });
    }


    /**
     * The first call builds the adapter over the shared list, wires item clicks and attaches it
     * with a vertical layout; later calls only refresh the adapter with the same list.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new HomeGoodsAdapter(mContext, list, R.layout.item_home_goods);
            //点击列表项进入商品详情
            adapter.setOnItemClickLitener(new CommonRecyclerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    mIntent = new Intent(mContext, GoodsDetailActivity.class);
                    // position indexes the shared list, which is the adapter's data, so it
                    // identifies the clicked goods.
                    mIntent.putExtra("goodsId", list.get(position).getGoodsId());
                    startActivity(mIntent);
                }
            });
            rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
            rvGoods.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }

    }


    /**
     * 初始化下拉刷新控件
     */
    private void initPullRefresh() {
        //上拉加载更多
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //要想获取更多 此时页数要累加1
                pageNo = pageNo + 1;
                // If this request fails, the failure handler steps pageNo back so the same page is
                // asked for next time.
                reqGoodsPage();

            }
        });
//下拉刷新
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                // Resetting to page 1 keeps the current filters but makes the reply replace the
                // list.
                pageNo = 1;
                reqGoodsPage();
            }
        });
    }

    //刷新收尾
    private void pullRefreshFinsh() {
        pullRefreshView.finishRefresh();
        pullRefreshView.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_pp:
                choosePP();
                break;
            case R.id.rl_sort:
                chooseSort();
                break;

        }
    }

    //选择品牌
    private void choosePP() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        // The brand tree is fetched anew with empty parameters each time the selector is opened.
        httpRequest.post(mContext, AppApi.getBrandList, map, new ResultCallback() {
            @Override
            public void success(final BaseResponse response) {
                closeLoad();
                BrandBean brandBean = GsonUtil.GsonToBean(response.data, BrandBean.class);
                // The loading indicator is already closed here, so an unparsable reply simply
                // shows no dialog.
                if (brandBean == null) return;


                new HomeBrandListDialog(mContext, brandBean, new HomeBrandListDialog.DialogClick() {
                    @Override
                    public void onClick(BrandBean.BrandListBean brandListBean, BrandBean.BrandListBean.NextBrandListBean nextBrandListBean) {
                        // Both levels of the choice are kept and sent; the label shows only the
                        // second-level brand name.
                        brandIdLevel1 = brandListBean.getDicId();
                        brandId = nextBrandListBean.getDicId();
                        tvPp.setText(nextBrandListBean.getDicValue());
                        pageNo = 1;
                        reqGoodsPage();
                    }
                }).showDialog();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });


    }

    //排序
    List<String> listSort;

    private void chooseSort() {
        // The options are rebuilt on each call, and their positions decide which priceOrder value
        // is sent.
        listSort = new ArrayList<>();
        listSort.add("默认排序");
        listSort.add("价格由低到高");
        listSort.add("价格由高到低");

        new WheelDialog(mContext, listSort, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String item) {
                tvSort.setText(item);
                // The chosen text is mapped back to its index, e.g. "价格由高到低" gives 2 and so
                // priceOrder "1"; an index outside 0 to 2 leaves priceOrder as it was.
                int position = listSort.indexOf(item);
                if (position == 0) {
                    priceOrder = "";
                } else if (position == 1) {
                    priceOrder = "0";
                } else if (position == 2) {
                    priceOrder = "1";
                }
                pageNo = 1;
                reqGoodsPage();

            }
        }).showDialog();

    }

    //获取商品列表
    private void reqGoodsPage() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("pageNo", pageNo + "");
        // Each page holds 10 items, so after three full pages the list holds 30.
        map.put("pageSize", "10");
        map.put("brandIdLevel1", brandIdLevel1);
        map.put("brandId", brandId);
        map.put("priceOrder", priceOrder);
        map.put("keyWords", keyWords);

        httpRequest.post(mContext, AppApi.GetGoodsPage, map, new ResultCallback() {
            @Override
            public void success(final BaseResponse response) {

                HomeGoodsBean homeGoodsBean = GsonUtil.GsonToBean(response.data, HomeGoodsBean.class);
                // A reply with no goods page leaves the list as it is.
                if (homeGoodsBean == null || homeGoodsBean.getRecords() == null) {
                    closeLoad();
                    pullRefreshFinsh();
                    return;
                }
                // Page 1 replaces the list and page 2 or later appends to it. An empty later page
                // only shows a toast and leaves pageNo advanced, so the next load more asks for
                // the page after it.
                if (pageNo == 1) {
                    list.clear();
                    list.addAll(homeGoodsBean.getRecords());
                    if(homeGoodsBean.getRecords().size()==0){
                        showToast("亲，暂无数据！");
                    }
                } else {
                    list.addAll(homeGoodsBean.getRecords());
                    if (homeGoodsBean.getRecords().size() == 0) {
                        showToast("亲，没有更多数据了！");
                    }
                }
                // Runs after the list is updated so the new or refreshed adapter shows the current
                // items.
                initAdapter();
                closeLoad();
                pullRefreshFinsh();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                // 加载更多失败，页数退回，下次仍取这一页
                if (pageNo > 1) {
                    pageNo--;
                }
                closeLoad();
                pullRefreshFinsh();
            }
        });

    }

}
