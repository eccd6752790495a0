/*
 * Shows the user's deposit records as a paged list with pull-to-refresh and load-more. Both
 * gestures and the first load go through one request method, and the shared pageNo field decides
 * what it does. A refresh resets the page to 1, and load-more moves to the next page. A first-page
 * success clears the list before appending, and a failed load-more steps the page back. The
 * adapter is built once and then handed the same list on each later response.
 */
package com.brarera.user.ui.activity.my;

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
import com.brarera.user.bean.home.DepositRecordListBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.adapter.my.MyDepositListAdapter;
import com.brarera.user.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//我的 === 押金明细
public class MyDepositListActivity extends BaseActivity{

    private SmartRefreshLayout pullRefreshView;
    private LinearLayout llNoData;
    private TextView tvNoData;
    private RecyclerView recyclerView;

    /**
     * Owned by the activity and passed to the adapter; cleared only when page 1 succeeds.
     */
    private List<DepositRecordListBean.Records> list = new ArrayList<>();
    private MyDepositListAdapter adapter;
    /**
     * Pages are 1-based; page 1 means a fresh list.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    public void initView() {
        setTitle("押金明细");
        pullRefreshView = findViewById(R.id.pull_refresh_view);
        llNoData = findViewById(R.id.ll_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initData() {
        reqGetDepositRecordPage();
        initPullRefresh();
    }

    /**
     * The first call sets up the layout manager and adapter; later calls only pass the same list
     * back through refreshData.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new MyDepositListAdapter(mContext, list, R.layout.item_my_deposit_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    private void initPullRefresh() {
        tvNoData.setText("还没有押金明细！");
        //上拉加载、下拉刷新
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // For example, from page 1 this requests page 2, and if that fails the failure
                // callback returns pageNo to 1.
                pageNo++;
                reqGetDepositRecordPage();
            }
        });
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNo = 1;
                reqGetDepositRecordPage();
            }
        });
    }

    /**
     * Both finishes are called because one callback serves refresh and load-more alike, and it
     * does not track which gesture started the request.
     */
    private void pullRefreshFinsh() {
        pullRefreshView.finishRefresh();
        pullRefreshView.finishLoadMore();
    }

    //押金明细列表
    private void reqGetDepositRecordPage() {
        showLoad();
        Map<String, String> maps = new HashMap<>();
        maps.put("userId", AppUserInfoUtil.getUser().getUserId());
        maps.put("pageNo", String.valueOf(pageNo));
        maps.put("pageSize", String.valueOf(pageSize));
        httpRequest.post(mContext, AppApi.GetDepositRecordPage, maps, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The empty view is hidden before repopulating, so it shows again only when the
                // first page is empty.
                if (pageNo == 1) {
                    llNoData.setVisibility(View.GONE);
                    list.clear();
                }

                // Empty data leaves the list as it was, but the adapter is still refreshed and the
                // spinners are stopped below.
                if(!TextUtils.isEmpty(response.data)){
                    DepositRecordListBean depositRecordListBean = GsonUtil.GsonToBean(response.data, DepositRecordListBean.class);
                    if (depositRecordListBean.getRecords() != null && depositRecordListBean.getRecords().size() > 0) {
                        list.addAll(depositRecordListBean.getRecords());
                    }else{
                        // An empty page after earlier items means the end was reached; with no
                        // items at all the empty view is shown instead.
                        if (list.size() > 0) {
                            showToast("到底了...");
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }

                initAdapter();
                closeLoad();
                pullRefreshFinsh();
            }

            @Override
            public void failed(BaseResponse response) {
                // 加载更多失败时页码退回，下次加载更多重新请求这一页
                if (pageNo > 1) pageNo--;
                showToast(response.msg);
                closeLoad();
                pullRefreshFinsh();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.ly_recyclerview;
    }
}
