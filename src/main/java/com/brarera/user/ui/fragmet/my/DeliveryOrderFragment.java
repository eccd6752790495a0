/*
 * Shows one type of delivery order as a paged list loaded from GetUserOrderTakePage, with
 * pull-to-refresh and load-more. setType must be called before initData, since type picks the
 * orderState sent (type + 2), is passed to the adapter, and decides whether initData loads at
 * once. pageNo is shared by refresh, load-more, the visibility hint and the response callbacks:
 * page 1 replaces the list, later pages append, and a failed later page steps pageNo back. Tapping
 * a row opens DeliveryOrderDetailActivity with that record as a Serializable extra.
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
import com.brarera.user.bean.home.DeliveryOrderListBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.my.DeliveryOrderDetailActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.my.DeliveryOrderAdapter;
import com.brarera.user.ui.fragmet.BaseFragment;
import com.brarera.user.util.GsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配送订单界面
 */
public class DeliveryOrderFragment extends BaseFragment {
    private LinearLayout llNoData;
    private TextView tvNoData;
    private RecyclerView recyclerView;
    private DeliveryOrderAdapter adapter;

    private int type;
    private SmartRefreshLayout pullRefreshView;
    private List<DeliveryOrderListBean.RecordsBean> list = new ArrayList<>();
    /**
     * Page number sent to the server, starting at 1; reset to 1 by every refresh path and
     * increased only by load-more.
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
        // Only type 0 loads as soon as its data is set up; other types wait for setUserVisibleHint
        // to report them visible.
        if (type == 0) {
            setRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // pullRefreshView is set only in initView, so a visibility hint that arrives before
            // the views exist sends no request.
            if (pullRefreshView != null) {
                pageNo = 1;
                reqGetUserOrderTakePage();
            }
        }
    }

    public void setRefresh() {
        pageNo = 1;
        reqGetUserOrderTakePage();
    }

    private void initAdapter() {
        // The adapter is created once on the shared list and reused; later calls pass the same
        // list to refreshData after it has been changed.
        if (adapter == null) {
            adapter = new DeliveryOrderAdapter(mContext, list, R.layout.item_my_delivery_order, type);
            adapter.setOnItemClickLitener(new CommonRecyclerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(mContext, DeliveryOrderDetailActivity.class);
                    // The record is cast to Serializable for the extra, so the record type has to
                    // implement it.
                    intent.putExtra("DeliveryOrderListBean", (Serializable) list.get(position));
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
        tvNoData.setText("还没有配送订单！");
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number is advanced before the request; the failure callback moves it
                // back if the request fails.
                pageNo++;
                reqGetUserOrderTakePage();
            }
        });

        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                reqGetUserOrderTakePage();
            }
        });
    }

    /**
     * Both are finished because either a refresh or a load-more may be the one waiting for this
     * response.
     */
    private void pullRefreshFinsh() {
        pullRefreshView.finishRefresh();
        pullRefreshView.finishLoadMore();
    }


    private void reqGetUserOrderTakePage() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        // orderState is offset from type by two: type 0 sends 2 and type 1 sends 3.
        map.put("orderState", String.valueOf(type +2));

        httpRequest.post(mContext, AppApi.GetUserOrderTakePage, map, new ResultCallback() {

            @Override
            public void success(BaseResponse baseResponse) {
                // A first-page response hides the empty view and clears old rows, so a refresh
                // replaces the list instead of appending to it.
                if (pageNo == 1) {
                    llNoData.setVisibility(View.GONE);
                    list.clear();
                }
                // With empty data nothing is parsed or added and the empty view stays hidden, but
                // the adapter, loading view and refresh indicators are still updated below.
                if (!TextUtils.isEmpty(baseResponse.data)) {
                    DeliveryOrderListBean bean = GsonUtil.GsonToBean(baseResponse.data, DeliveryOrderListBean.class);
                    // An empty page after earlier rows shows the end-of-list toast; an empty first
                    // page shows the empty view instead.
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
                // The adapter is refreshed on every successful response, including the empty ones.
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
