/*
 * Shows the paged reviews of one goods item whose id arrives in the goodsId extra. pageNo drives
 * every request: pull-to-refresh resets it to 1, and load-more increments it. reqGoodsComment
 * sends pageNo together with pageSize 10 and the device id. A page 1 response clears the list
 * while later pages append to it. An empty page shows the no-data view when nothing is listed, or
 * an end-of-list toast when items already exist. Both the refresh and load-more indicators are
 * stopped after every response, success or failure.
 */
package com.brarera.user.ui.activity.home;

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
import com.brarera.user.bean.home.GoodsCommentBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.adapter.home.GoodsAllEvaluateAdapter;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品全部评价
 */
public class GoodsAllEvaluateActivity extends BaseActivity {

    private SmartRefreshLayout pullRefreshView;
    private LinearLayout llNoData;
    private TextView tvNoData;
    private RecyclerView recyclerView;

    /**
     * Same instance passed to the adapter on creation and on refresh; it is only cleared and
     * appended to.
     */
    private List<GoodsCommentBean.CommentBean> list = new ArrayList<>();
    private GoodsAllEvaluateAdapter adapter;
    private String goodsId;
    /**
     * 1-based page counter shared by both listeners and the request. Each listener sets it before
     * calling reqGoodsComment, because the request reads it when building the parameters.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    public int initLayout() {
        return R.layout.ly_recyclerview;
    }

    @Override
    public void initView() {
        setTitle("全部评价");
        goodsId = getIntent().getStringExtra("goodsId");
        pullRefreshView = findViewById(R.id.pull_refresh_view);
        llNoData = findViewById(R.id.ll_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initData() {
        initPullRefresh();
        reqGoodsComment();
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new GoodsAllEvaluateAdapter(mContext, list, R.layout.item_goods_evaluate);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    private void initPullRefresh() {
        // Set once here; the no-data view itself is only shown or hidden in the response handler.
        tvNoData.setText("还没有评价！");
        //上拉加载、下拉刷新
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Incremented before the request so it asks for the next page; for example, after
                // page 1 has loaded, pageNo becomes 2.
                pageNo++;
                reqGoodsComment();
            }
        });
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNo = 1;
                reqGoodsComment();
            }
        });
    }

    private void pullRefreshFinsh() {
        // Both are finished because one handler serves either gesture and nothing records which
        // one started the request.
        pullRefreshView.finishRefresh();
        pullRefreshView.finishLoadMore();
    }

    //评价列表
    private void reqGoodsComment() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("goodsId", goodsId);
        httpRequest.post(mContext, AppApi.GetGoodsCommentList, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // Only the first page clears the list and hides the no-data view, so a refresh
                // replaces old reviews while later pages append.
                if (pageNo == 1) {
                    llNoData.setVisibility(View.GONE);
                    list.clear();
                }
                if (!TextUtils.isEmpty(response.data)) {
                    GoodsCommentBean commentBean = GsonUtil.GsonToBean(response.data, GoodsCommentBean.class);
                    if (commentBean.getRecords() != null && commentBean.getRecords().size() > 0) {
                        list.addAll(commentBean.getRecords());
                    } else {
                        // An empty page after earlier pages means the end was reached. An empty
                        // first page means there are no reviews at all, since the list was just
                        // cleared.
                        if (list.size() > 0) {
                            showToast("到底了...");
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Runs even when data is empty, so the adapter is created or refreshed after every
                // success.
                initAdapter();
                closeLoad();
                pullRefreshFinsh();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
                // Stops the indicators on failure too; otherwise the pull spinner would stay on
                // screen.
                pullRefreshFinsh();
            }
        });
    }
}
