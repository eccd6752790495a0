/*
 * Shows the user's deposit orders for one order state, page by page, and opens a detail screen for
 * a tapped order. Every fetch goes through reqGetUserOrderDepositPage after pageNo is set: first
 * load, the fragment becoming visible, pull-to-refresh and load-more all use it. Its callback
 * merges the page into the shared list, rebinds the adapter and stops the loading indicators. A
 * request for page 1 replaces the list and any higher page appends to it. setType must be called
 * before initData, because type both picks the state sent to the server and decides whether
 * initData fetches at once.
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
import com.brarera.user.bean.home.DepositOrderListBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.my.ReturnDepositDetailActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.my.ReturnDepositListAdapter;
import com.brarera.user.ui.fragmet.BaseFragment;
import com.brarera.user.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnDepositOrderFragment extends BaseFragment {

    /**
     * Sent to the server as orderState; only the value 0 fetches during initData, and other values
     * wait until the fragment becomes visible.
     */
    private int type;

    public void setType(int t){
        this.type = t;
    }
    public int getType() {
        return type;
    }
    private SmartRefreshLayout pullRefreshView;
    private RecyclerView recyclerView;
    private LinearLayout llNoData;
    private TextView tvNoData;

    private ReturnDepositListAdapter adapter;
    /**
     * Backing list given to the adapter; it is cleared on page 1 and appended to on later pages,
     * and the indexes from item clicks point into it.
     */
    private List<DepositOrderListBean.Records> list = new ArrayList<>();
    /**
     * 1-based page to request next; refresh and visibility reset it to 1, load-more raises it, and
     * a failed load steps it back.
     */
    private int pageNo = 1;
    private int pageSize =10;

    @Override
    public int initLayout() {
        return R.layout.ly_recyclerview;
    }

    @Override
    public void initView() {
        pullRefreshView = getView().findViewById(R.id.pull_refresh_view);
        llNoData =  getView().findViewById(R.id.ll_no_data);
        tvNoData =  getView().findViewById(R.id.tv_no_data);

        recyclerView =  getView().findViewById(R.id.recyclerView);

    }

    @Override
    public void initData() {

        initPullRefresh();
        // Creates the adapter over the still-empty list, so the RecyclerView is bound before the
        // first response arrives.
        initAdapter();

        if(type == 0){
            setRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The null check skips calls that come before initView has found the views, which the
        // request callback touches; each time the fragment becomes visible the list reloads from
        // page 1.
        if (isVisibleToUser && pullRefreshView != null) {
            pageNo = 1;
            reqGetUserOrderDepositPage();
        }
    }

    public void setRefresh(){
        pageNo = 1;
        reqGetUserOrderDepositPage();
    }
    private void initAdapter() {
        if (adapter == null) {
            adapter = new ReturnDepositListAdapter(mContext, list, R.layout.item_return_deposit_order);
            adapter.setOnItemClickLitener(new CommonRecyclerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int i) {

                    Intent intent = new Intent(mContext, ReturnDepositDetailActivity.class);
                    // Passes the tapped record itself to the detail screen under the key
                    // DepositOrderListBean, so the detail activity has to read that key.
                    intent.putExtra("DepositOrderListBean",list.get(i));
                    startActivity(intent);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            // On later calls the same list object is passed again so the adapter redraws with the
            // merged records.
            adapter.refreshData(list);
        }

    }

    private void initPullRefresh() {
        // Text for the empty-state view, which appears only when page 1 comes back with no
        // records.
        tvNoData.setText("还没有押金订单！");
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page; after pages 1 and 2 are shown, pageNo becomes 3 and the
                // response is appended rather than replacing the list.
                pageNo = pageNo + 1;
                reqGetUserOrderDepositPage();
            }
        });
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                reqGetUserOrderDepositPage();
            }
        });
    }

    /**
     * Ends both the refresh and the load-more animation, since one request serves both gestures
     * and the callback does not track which one started it.
     */
    private void pullRefreshFinsh() {
        pullRefreshView.finishRefresh();
        pullRefreshView.finishLoadMore();
    }

    private void reqGetUserOrderDepositPage() {
        showLoad();

        Map<String, String> map = new HashMap<>();
        // getUser() must return a user here, because its result is dereferenced without a check.
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("orderState", type+"");

        httpRequest.post(mContext, AppApi.GetUserOrderDepositPage, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {

                // A first-page response replaces everything shown so far and hides the empty view
                // until this page turns out to be empty.
                if (pageNo == 1) {
                    llNoData.setVisibility(View.GONE);
                    list.clear();
                }

                // When data is empty the list is left as it is; on page 1 that leaves it cleared
                // with the empty view still hidden.
                if (!TextUtils.isEmpty(response.data)) {
                    DepositOrderListBean responeListBean = GsonUtil.GsonToBean(response.data, DepositOrderListBean.class);

                    // An empty page means either the end of the data (a toast when records are
                    // already shown) or no orders at all (the empty view when page 1 had nothing).
                    if (responeListBean.getRecords() != null && responeListBean.getRecords().size() > 0) {
                        list.addAll(responeListBean.getRecords());
                    } else {
                        if (list.size() > 0) {
                            showToast("到底了...");
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Runs after every success so the adapter sees the updated list.
                initAdapter();

                closeLoad();
                pullRefreshFinsh();
            }

            @Override
            public void failed(BaseResponse response) {
                // 加载更多失败时页码退回，下次加载更多重新请求这一页
                if (pageNo > 1) pageNo--;
                // Shows the server's message, then closes the loader and the pull indicators so a
                // failure does not leave them running.
                showToast(response.msg);
                closeLoad();
                pullRefreshFinsh();
            }
        });
    }

}
