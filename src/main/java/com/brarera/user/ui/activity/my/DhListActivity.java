/*
 * Shows the user's exchange records in a paged list with pull-to-refresh and load-more, and opens
 * a detail screen when a record is tapped. pageNo is the shared paging state: refresh resets it to
 * 1, load-more increments it, and getDhList sends it to the server together with the user id and
 * pageSize 10. On success, page 1 clears the list before new records are appended, and initAdapter
 * then either builds the adapter once or refreshes it with the same list. A tap calls
 * getdhmDetail, which fetches that record's detail and passes it to DhListDetailActivity as the
 * serializable extra "dhmBean".
 */
package com.brarera.user.ui.activity.my;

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
import com.brarera.user.bean.DhListBean;
import com.brarera.user.bean.DhmDetailBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DhListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llNoData;
    private TextView tvNoData;

    private SmartRefreshLayout pullRefreshView;
    /**
     * Shared with the adapter. Page 1 replaces its contents, and later pages append to it, so a
     * row position maps directly to a record.
     */
    private List<DhListBean.RecordsBean> list = new ArrayList<>();
    private CommonRecyclerAdapter<DhListBean.RecordsBean> adapter;
    /**
     * A 1-based page number. Refresh sets it to 1, load-more adds one before requesting, and a
     * failed load-more steps it back.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    private RecyclerView recyclerView;

    @Override
    public void initView() {
        setTitle("兑换记录");

        pullRefreshView = findViewById(R.id.pull_refresh_view);
        llNoData = findViewById(R.id.ll_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initData() {
        initPullRefresh();
        getDhList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    private void initAdapter() {
        if (adapter == null) {
            // Built once, on the first successful load. Each row shows the issuing department, the
            // exchange code and the use date, each with a fixed label.
            adapter = new CommonRecyclerAdapter<DhListBean.RecordsBean>(mContext, list, R.layout.item_dhjl) {
                @Override
                public void convert(CommonViewHolder holder, int position, DhListBean.RecordsBean item) {
                    TextView tvName = holder.getView(R.id.tv_name);
                    TextView tvInfo = holder.getView(R.id.tv_info);
                    TextView tvTime = holder.getView(R.id.tv_time);
                    tvName.setText("发放机构：" + item.getDepartName());
                    tvInfo.setText("兑换码信息：" + item.getExchangeCode());
                    tvTime.setText("兑换时间：" + item.getUseDate());
                }
            };
            adapter.setOnItemClickLitener(new CommonRecyclerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });
            // The layout manager and adapter are attached only when the adapter is first created;
            // later loads reuse them.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);

            // Tapping a row reads the record at that position in list and requests its detail by
            // exchange code.
            adapter.setOnItemClickLitener(new CommonRecyclerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    getdhmDetail(list.get(position).getExchangeCode());
                }
            });
        } else {
            // Later loads pass the same list instance, which now holds the cleared or appended
            // records.
            this.adapter.refreshData(list);
        }
    }

    private void initPullRefresh() {
        // Set once here and shown through llNoData only when the first page comes back empty.
        tvNoData.setText("还没有兑换记录！");
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNo++;
                getDhList();
            }
        });
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                getDhList();
            }
        });
    }

    /**
     * Both calls are made because the same request serves refresh and load-more, and whichever
     * gesture is active must stop its animation.
     */
    private void pullRefreshFinsh() {
        pullRefreshView.finishRefresh();
        pullRefreshView.finishLoadMore();
    }

    private void getDhList() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        httpRequest.post(this, AppApi.getDhList, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // A refresh or the first load hides the empty view and clears old rows before
                // adding page 1. For example, 25 rows shown followed by a pull-down leaves only
                // the fresh 10.
                if (pageNo == 1) {
                    llNoData.setVisibility(View.GONE);
                    list.clear();
                }
                // Empty data changes nothing in the list, but the adapter is still refreshed and
                // the refresh animations still finish.
                if (!TextUtils.isEmpty(response.data)) {
                    DhListBean bean = GsonUtil.GsonToBean(response.data, DhListBean.class);
                    // A page with no records means the end was reached when rows already exist,
                    // which shows a toast. With no rows at all, the empty view is shown instead.
                    if (bean.getRecords() == null || bean.getRecords().size() <= 0) {
                        if (list.size() > 0) {
                            showToast("到底了...");
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    } else {
                        list.addAll(bean.getRecords());
                    }
                }
                // Runs after every success, so the first success creates the adapter and every
                // later success refreshes it.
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


    private void getdhmDetail(String exchangeCode) {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("exchangeCode", exchangeCode);
        // The exchange code identifies which record's detail the server returns for this user.
        httpRequest.post(mContext, AppApi.dhmDetail, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The detail screen opens only when data is present, and the parsed bean travels
                // as a Serializable extra under the key "dhmBean".
                if (!TextUtils.isEmpty(response.data)) {
                    DhmDetailBean bean = GsonUtil.GsonToBean(response.data, DhmDetailBean.class);
                    Intent intent = new Intent(DhListActivity.this, DhListDetailActivity.class);
                    intent.putExtra("dhmBean", bean);
                    startActivity(intent);
                }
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
        return R.layout.ly_recyclerview;
    }
}
