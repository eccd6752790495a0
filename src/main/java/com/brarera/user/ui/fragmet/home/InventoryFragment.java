/*
 * Shows the signed-in user's stock as a paged, pull-to-refresh list, with a second two-column grid
 * of goods fetched from getSpecialGoodsList using appShow "stockList". initData sends both
 * requests, then creates the adapters and the refresh listeners. Each response later rebinds its
 * list through initAdapter or initAdapterTj, which build an adapter only once and afterwards just
 * refresh it. pageNo is shared by load-more, pull-to-refresh, onResume, onHiddenChanged and the
 * stock callback, which clears the list whenever pageNo is 1. Tapping rl_yuyue gathers the rows
 * whose isChoose is "1" and opens InventoryAppointmentActivity with them.
 */
package com.brarera.user.ui.fragmet.home;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.HomeGoodsBean;
import com.brarera.user.bean.home.InventoryGoodsListBean;
import com.brarera.user.bean.home.QtGoodsBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.inventory.InventoryAppointmentActivity;
import com.brarera.user.ui.adapter.home.InventoryAdapter;
import com.brarera.user.ui.adapter.home.TjGoodsAdapter;
import com.brarera.user.ui.fragmet.BaseFragment;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//库存
public class InventoryFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rlPublicTitleBar;
    private TextView tvPublicTitleBarTitle;
    private SmartRefreshLayout pullRefreshView;
    private LinearLayout llNoData;
    private TextView tvNoData;
    private RecyclerView recyclerView;
    private RelativeLayout rlYuyue;
    private InventoryAdapter adapter;
    /**
     * Backs the stock adapter: cleared on every page-1 response and appended to on later pages;
     * each row's isChoose value is what getChooseInventory reads.
     */
    private List<InventoryGoodsListBean.RecordsBean> list = new ArrayList<>();
    /**
     * One-based page number sent to the server; each page requests 20 rows.
     */
    private int pageNo = 1;

    private RecyclerView recyclerViewTj;
    private TjGoodsAdapter tjGoodsAdapter;
    /**
     * Backs the grid adapter; it is emptied and refilled on each response, never paged.
     */
    private List<HomeGoodsBean.GoodsBean> tjList = new ArrayList<>();

    @Override
    public void initView() {
        rlPublicTitleBar = getView().findViewById(R.id.rl_public_titleBar);
        tvPublicTitleBarTitle = getView().findViewById(R.id.tv_public_titleBar_title);
        pullRefreshView = getView().findViewById(R.id.pull_refresh_view);
        llNoData = getView().findViewById(R.id.ll_no_data);
        tvNoData = getView().findViewById(R.id.tv_no_data);
        recyclerView = getView().findViewById(R.id.recyclerView);
        rlYuyue = getView().findViewById(R.id.rl_yuyue);
        recyclerViewTj = getView().findViewById(R.id.recyclerView_tj);

        rlYuyue.setOnClickListener(this);

        // Takes focus on the title bar in both key and touch mode, so no child of the lists starts
        // out holding focus.
        rlPublicTitleBar.setFocusable(true);
        rlPublicTitleBar.setFocusableInTouchMode(true);
        rlPublicTitleBar.requestFocus();
        rlPublicTitleBar.requestFocusFromTouch();
    }

    @Override
    public void initData() {
        // The requests go out before the adapters exist. initAdapter and initAdapterTj create an
        // adapter when it is null and otherwise only refresh it, so the order in which this and
        // the callbacks run does not matter.
        reqGoodsList();
        getNoStockGoodsPage();
        initAdapter();
        initPullRefresh();
    }

    private void initAdapter() {
        // The adapter is built over the same list field, so data added to it in the callbacks
        // shows after refreshData.
        if (adapter == null) {
            adapter = new InventoryAdapter(mContext, list, R.layout.item_inventory_shop);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    private void getNoStockGoodsPage() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("appShow", "stockList");
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.getSpecialGoodsList, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                QtGoodsBean bean = GsonUtil.GsonToBean(response.data, QtGoodsBean.class);

                // Cleared before the null check, so a response with no goodsList leaves the grid
                // empty rather than stale.
                tjList.clear();

                if (bean.getGoodsList() == null) {
                    // 数据为空
                } else {
                    if (bean.getGoodsList() != null && bean.getGoodsList().size() > 0) {
                        tjList.addAll(bean.getGoodsList());
                    }
                }
                initAdapterTj();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);

            }
        });
    }

    private void initAdapterTj() {
        if (tjGoodsAdapter == null) {
            tjGoodsAdapter = new TjGoodsAdapter(mContext, tjList, R.layout.item_tj_goods);
            recyclerViewTj.setLayoutManager(new GridLayoutManager(mContext, 2));
            recyclerViewTj.setAdapter(tjGoodsAdapter);
        } else {
            tjGoodsAdapter.refreshData(tjList);
        }
    }

    private void initPullRefresh() {
        // Text shown whenever llNoData is made visible by a page-1 response with no records.
        tvNoData.setText("还没有库存商品！");
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before the request. For example, after pages 1 and 2 have
                // loaded, this asks for page 3.
                pageNo++;
                reqGoodsList();
            }
        });
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down reloads from page 1, and the callback then replaces the list instead
                // of appending to it.
                pageNo = 1;
                reqGoodsList();
            }
        });
    }

    /**
     * Stops both indicators, since either gesture may have started the request that just ended.
     */
    private void pullRefreshFinsh() {
        pullRefreshView.finishRefresh();
        pullRefreshView.finishLoadMore();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            setRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setRefresh();
    }

    /**
     * Resets to page 1 and reloads the stock list only; the grid of special goods is not fetched
     * again.
     */
    public void setRefresh() {
        pageNo = 1;
        reqGoodsList();
    }

    @Override
    public int initLayout() {
        return R.layout.fg_inventory;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_yuyue:
                getChooseInventory();
                break;
        }
    }

    private void getChooseInventory() {
        InventoryGoodsListBean bean = new InventoryGoodsListBean();
        List<InventoryGoodsListBean.RecordsBean> list = new ArrayList<>();
        // The local list shadows the field, so the field is read through this.list.
        for (InventoryGoodsListBean.RecordsBean item : this.list) {
            // The chosen flag is the string "1". The null check keeps rows that were never toggled
            // from throwing.
            if (item.getIsChoose() != null && item.getIsChoose().equals("1")) {
                list.add(item);
            }
        }
        // With nothing chosen, the user gets a toast and no screen opens.
        if (list.size() == 0) {
            showToast("请选择库存商品");
        } else {
            bean.setRecords(list);
            Intent intent = new Intent(mContext, InventoryAppointmentActivity.class);
            // Passes the chosen rows in a new bean whose records hold only those rows, under the
            // key InventoryGoodsListBean.
            intent.putExtra("InventoryGoodsListBean", bean);
            startActivity(intent);
        }
    }

    /**
     * 获取用户的库存列表
     */
    private void reqGoodsList() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        // Page number and page size go to the server as strings, because the request map holds
        // only strings.
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "20");
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.GetUserStockPage, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                InventoryGoodsListBean bean = GsonUtil.GsonToBean(response.data, InventoryGoodsListBean.class);

                // On page 1 the empty view is hidden and the old rows are dropped before new ones
                // are added.
                if (pageNo == 1) {
                    llNoData.setVisibility(View.GONE);
                    list.clear();
                }

                // Null records add nothing. On page 1 this leaves the list empty without showing
                // the empty view.
                if (bean.getRecords() == null) {

                    //数据为空
                } else {

                    if (bean.getRecords() != null && bean.getRecords().size() > 0) {
                        list.addAll(bean.getRecords());
                    } else {
                        // An empty page after rows already exist means the end was reached and
                        // pageNo is left as is. If no rows exist at all, the empty view shows.
                        if (list.size() > 0) {
                            showToast("到底了...");
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Rebinds whatever is now in the list, then clears the loading dialog and both
                // refresh indicators.
                initAdapter();
                closeLoad();
                pullRefreshFinsh();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                // On failure the list is left as it was, and a failed load-more takes pageNo back,
                // so the next one asks for the same page.
                if (pageNo > 1) {
                    pageNo--;
                }
                closeLoad();
                pullRefreshFinsh();
            }
        });
    }
}
