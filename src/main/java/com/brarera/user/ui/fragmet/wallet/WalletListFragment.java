/*
 * Lists the user's account records page by page; type chooses which kind of record is requested
 * and how the adapter draws rows. initData and each return to visibility fetch page 1,
 * pull-to-refresh resets to page 1, and load-more asks for the next page, all through
 * reqWalletList. Its callback replaces or extends the shared list, creates or refreshes the
 * adapter, and stops the loading indicators. setType has to be called before the first successful
 * response, because the adapter keeps the type it was built with.
 */
package com.brarera.user.ui.fragmet.wallet;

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
import com.brarera.user.bean.home.WalletListBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.adapter.wallet.WalletListAdapter;
import com.brarera.user.ui.fragmet.BaseFragment;
import com.brarera.user.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletListFragment extends BaseFragment {

    /**
     * Type 0 requests recordType 1 and any other value requests recordType 0; the value is also
     * passed to the adapter when it is created.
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

    private WalletListAdapter adapter;
    /**
     * Shared between requests: page 1 clears it, later pages append to it, and the adapter is
     * given this same object.
     */
    private List<WalletListBean.RecordsBean> list = new ArrayList<>();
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
        // No adapter is created here; it first appears when a request succeeds, so until then the
        // RecyclerView has no adapter.
        reqWalletList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Skips calls that arrive before initView, while pullRefreshView is still null; otherwise
        // becoming visible reloads from page 1.
        if (isVisibleToUser && pullRefreshView != null) {
            pageNo = 1;
            reqWalletList();
        }
    }


    private void initAdapter() {
        if (adapter == null) {
            // The int type is copied into the adapter here, so later setType calls do not reach
            // it.
            adapter = new WalletListAdapter(mContext, list, R.layout.item_wallet_list,type);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }

    }

    private void initPullRefresh() {
        tvNoData.setText("还没有记录！");
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests page pageNo + 1; if that load fails, the failure callback steps pageNo
                // back so the same page is requested again.
                pageNo = pageNo + 1;
                reqWalletList();
            }
        });
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                reqWalletList();
            }
        });
    }

    private void pullRefreshFinsh() {
        pullRefreshView.finishRefresh();
        pullRefreshView.finishLoadMore();
    }

    private void reqWalletList() {
        showLoad();

        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        // Maps type to the server's record kind: type 0 sends 1, and anything else sends 0.
        if(type == 0){
            map.put("recordType","1");
        }else {
            map.put("recordType","0");
        }

        httpRequest.post(mContext, AppApi.GetAccountRecordPage, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {

                // Page 1 replaces the list and hides the empty view; the view shows again below
                // only if this page has no records.
                if (pageNo == 1) {
                    llNoData.setVisibility(View.GONE);
                    list.clear();
                }

                if (!TextUtils.isEmpty(response.data)) {
                    WalletListBean responeListBean = GsonUtil.GsonToBean(response.data, WalletListBean.class);

                    if (responeListBean.getRecords() != null && responeListBean.getRecords().size() > 0) {
                        list.addAll(responeListBean.getRecords());
                    } else {
                        // An empty later page only shows the end-of-list toast; an empty first
                        // page shows the empty view instead.
                        if (list.size() > 0) {
                            showToast("到底了...");
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The first success builds the adapter; later ones refresh it with the same list.
                initAdapter();

                closeLoad();
                pullRefreshFinsh();
            }

            @Override
            public void failed(BaseResponse response) {

                showToast(response.msg);
                // 加载更多失败，页数退回
                if (pageNo > 1) {
                    pageNo--;
                }
                // Indicators are closed on failure too, so whichever gesture started the request
                // stops.
                closeLoad();
                pullRefreshFinsh();
            }
        });
    }

}
