/*
 * Shows one state of the user's purchase orders as a paged list loaded from
 * GetUserOrderPurchasePage, with pull-to-refresh and load-more. setType must be called before
 * initData, since type is sent unchanged as orderState and decides whether initData loads at once.
 * pageNo is shared by refresh, load-more, the visibility hint and the response callbacks: page 1
 * replaces the list, later pages append, and a failed later page steps pageNo back. Tapping a row
 * opens MyOrderDetailActivity with that record as an extra.
 */
package com.brarera.user.ui.fragmet.my;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.MyOrderListBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.my.MyOrderDetailActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.my.MyOrderListAdapter;
import com.brarera.user.ui.fragmet.BaseFragment;
import com.brarera.user.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单界面
 */
public class MyOrderFragment extends BaseFragment {
    private LinearLayout llNoData;
    private TextView tvNoData;
    private RecyclerView recyclerView;
    private MyOrderListAdapter adapter;

    /**
     * Sent unchanged as orderState, so type 1 asks the server for orderState 1.
     */
    private int type;
    private SmartRefreshLayout pullRefreshView;
    private List<MyOrderListBean.RecordsBean> list = new ArrayList<>();
    /**
     * One-based page number; every refresh path resets it to 1 and only load-more increases it.
     */
    private int pageNo = 1;
    private int pageSize = 10;


    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public int initLayout() {
        return R.layout.ly_recyclerview;
    }

    @Override
    public void initView() {
        pullRefreshView = getView().findViewById(R.id.pull_refresh_view);
        llNoData = getView().findViewById(R.id.ll_no_data);
        tvNoData = getView().findViewById(R.id.tv_no_data);
        recyclerView = getView().findViewById(R.id.recyclerView);

    }

    @Override
    public void initData() {
        initPullRefresh();
        initAdapter();
        // Only type 1 loads during initData; every other type waits until setUserVisibleHint
        // reports it visible.
        if (type == 1) {
            setRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The refresh view is assigned only in initView, so a hint that arrives before the
            // views exist sends no request.
            if (pullRefreshView != null) {
                pageNo = 1;
                reqGetUserOrderPurchasePage();
            }
        }
    }

    public void setRefresh() {
        pageNo = 1;
        reqGetUserOrderPurchasePage();
    }

    private void initAdapter() {
        // Built once on the shared list; later responses change that list and pass it to
        // refreshData.
        if (adapter == null) {
            adapter = new MyOrderListAdapter(mContext, list, R.layout.item_my_order);
            adapter.setOnItemClickLitener(new CommonRecyclerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
                    // The record is put into the intent without a cast, so the putExtra overload
                    // is chosen by the record's declared type.
                    intent.putExtra("MyOrderListBean", list.get(position));
                    startActivity(intent);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    private void initPullRefresh() {
        tvNoData.setText("还没有订单！");
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advanced before the request is sent; a failed request moves it back so the next
                // load-more asks for the same page.
                pageNo++;
                reqGetUserOrderPurchasePage();
            }
        });

        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                reqGetUserOrderPurchasePage();
            }
        });
    }

    /**
     * Ends both indicators, since the response may answer either a refresh or a load-more.
     */
    private void pullRefreshFinsh() {
        pullRefreshView.finishRefresh();
        pullRefreshView.finishLoadMore();
    }


    private void reqGetUserOrderPurchasePage() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("orderState", type + "");

        httpRequest.post(mContext, AppApi.GetUserOrderPurchasePage, map, new ResultCallback() {

            @Override
            public void success(BaseResponse baseResponse) {
                // Page 1 drops the old rows and hides the empty view, so refreshing replaces the
                // list; pages after 1 append.
                if (pageNo == 1) {
                    llNoData.setVisibility(View.GONE);
                    list.clear();
                }
                // An empty data string skips parsing and adding and leaves the empty view hidden,
                // while the adapter and indicators are still updated below.
                if (!TextUtils.isEmpty(baseResponse.data)) {
                    MyOrderListBean bean = GsonUtil.GsonToBean(baseResponse.data, MyOrderListBean.class);
                    // A page with no records shows the end-of-list toast if rows are already
                    // shown, and otherwise shows the empty view.
                    if (bean.getRecords() != null && bean.getRecords().size() > 0) {
                        list.addAll(bean.getRecords());
                    } else {
                        if (list.size() > 0) {
                            showToast("到底了...");
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Runs after every successful response, so the list on screen matches the shared
                // list even when nothing was added.
                initAdapter();
                closeLoad();
                pullRefreshFinsh();
            }

            @Override
            public void failed(BaseResponse baseResponse) {
                // 加载更多失败时页码退回，下次加载更多重新请求这一页
                if (pageNo > 1) pageNo--;
                showToast(baseResponse.msg);
                closeLoad();
                pullRefreshFinsh();
            }
        });
    }


}
