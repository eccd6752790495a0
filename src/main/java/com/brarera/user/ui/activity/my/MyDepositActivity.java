/*
 * Shows the user's deposit summary, a bucket count and an amount, above a paged list of bucket
 * records, each with a button that opens the appointment screen for that record. onResume sends
 * two independent requests: reqGetMyDepositInfo fills the summary and stores myDepositBean, and
 * getDhList reloads the list from page 1. Paging works through the shared pageNo: refresh resets
 * it, load-more raises it, and each response either replaces or appends to the list before
 * initAdapter creates or refreshes the adapter. The summary's deposit button hands the stored
 * myDepositBean to MyDepositAppointmentActivity, while each row hands over its own record under a
 * different extra key.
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
import com.brarera.user.bean.DhmBucketListBean;
import com.brarera.user.bean.home.MyDepositBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.MathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDepositActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private CommonRecyclerAdapter<DhmBucketListBean.RecordsBean> adapter;
    private SmartRefreshLayout pullRefreshView;
    private LinearLayout llNoData;
    private TextView tvNoData;

    private TextView tvTongNum;
    private TextView tvAmount;
    private TextView tvDeposit;

    private List<DhmBucketListBean.RecordsBean> list = new ArrayList<>();
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * Summary from the last successful info request; it stays null until then, and the deposit
     * button does nothing while it is null.
     */
    MyDepositBean myDepositBean;

    @Override
    public int initLayout() {
        return R.layout.ac_my_deposit;
    }

    @Override
    public void initView() {
        setTitle("退桶/押金");
        tvPublicTitleBarRight.setText("押金明细");
        tvPublicTitleBarRight.setVisibility(View.VISIBLE);

        tvTongNum = findViewById(R.id.tv_tong_num);
        tvAmount = findViewById(R.id.tv_amount);
        tvDeposit = findViewById(R.id.tv_deposit);
        pullRefreshView = findViewById(R.id.pull_refresh_view);
        llNoData = findViewById(R.id.ll_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        recyclerView = findViewById(R.id.recyclerView);

        tvDeposit.setOnClickListener(this);
        tvPublicTitleBarRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Only wires the refresh listeners; both requests are issued from onResume.
        initPullRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The summary request and the list request run independently, each calling showLoad and
        // closeLoad on its own.
        reqGetMyDepositInfo();

        // Starts again from the first page, so the list is rebuilt rather than a loaded page
        // appended twice.
        pageNo = 1;
        getDhList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_deposit: {
                // Guards the click until the summary has arrived, since the appointment screen is
                // given this bean.
                if (myDepositBean == null) break;
                Intent intent = new Intent(this, MyDepositAppointmentActivity.class);
                intent.putExtra("MyDepositBean", myDepositBean);
                startActivity(intent);
            }
            break;
            case R.id.tv_public_titleBar_right: {
                startActivity(MyDepositListActivity.class);
            }
            break;
        }
    }


    /**
     * 获取我的押金信息（要退的桶，可获取的押金总金额）
     */
    private void reqGetMyDepositInfo() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        // The summary is requested per device as well as per user, using GetAndroidUniqueMark for
        // the deviceCode.
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.GetMyDepositInfo, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The parsed bean is kept for the deposit button; the amount is shown as returned
                // and the count is followed by the text for empty buckets.
                myDepositBean = GsonUtil.GsonToBean(response.data, MyDepositBean.class);
                tvAmount.setText(myDepositBean.getBucketAmount());
                tvTongNum.setText(myDepositBean.getBucketNumber() + "个空桶");
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }


    /**
     * Creates the adapter and binds rows on the first call only; later calls refresh the existing
     * adapter with the same list.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new CommonRecyclerAdapter<DhmBucketListBean.RecordsBean>(mContext, list, R.layout.item_dhm_bucket) {
                @Override
                public void convert(CommonViewHolder holder, int position, DhmBucketListBean.RecordsBean recordsBean) {
                    //初始化item控件
                    final TextView tvActivity = holder.getView(R.id.tv_activity);
                    // These locals shadow the activity's tvAmount and tvDeposit fields, so inside
                    // convert they refer only to the row's views.
                    final TextView tvAmount = holder.getView(R.id.tv_amount);
                    final TextView tvDeposit = holder.getView(R.id.tv_deposit);

                    tvActivity.setText(recordsBean.getEventRemark());
                    // The record amount is passed through MathUtil.getRounded2To before display.
                    tvAmount.setText(MathUtil.getRounded2To(recordsBean.getRecordAmount()));
                    // A listener is set on every bind, replacing the one a recycled holder had, so
                    // each button always carries the record now bound to it.
                    tvDeposit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, MyDepositAppointmentActivity.class);
                            // The row's record travels under "DhmBucketListBean", a different key
                            // from the "MyDepositBean" used by the summary button.
                            intent.putExtra("DhmBucketListBean", recordsBean);
                            startActivity(intent);
                        }
                    });
                }
            };

            //设置点击事件
            adapter.setOnItemClickLitener(new CommonRecyclerAdapter.OnItemClickLitener() {
                // Left empty, so tapping a row does nothing; rows act only through their deposit
                // button.
                @Override
                public void onItemClick(View view, int position) {

                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            //重新显示数据
            adapter.refreshData(list);
        }
    }

    private void initPullRefresh() {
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

    private void pullRefreshFinsh() {
        // Both indicators are stopped because one callback serves refresh and load-more alike.
        pullRefreshView.finishRefresh();
        pullRefreshView.finishLoadMore();
    }


    private void getDhList() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));

        httpRequest.post(this, AppApi.dhBucketList, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // Only a first-page response clears the list and hides the empty view; later pages
                // append.
                if (pageNo == 1) {
                    llNoData.setVisibility(View.GONE);
                    list.clear();
                }
                if (!TextUtils.isEmpty(response.data)) {
                    DhmBucketListBean dhmBucketListBean = GsonUtil.GsonToBean(response.data, DhmBucketListBean.class);
                    // With two pages loaded, a pull-up asks for page 3; if it comes back empty,
                    // pageNo returns to 2 and the toast shows, while an empty page 1 shows the
                    // empty view instead.
                    if (dhmBucketListBean.getRecords() != null && dhmBucketListBean.getRecords().size() > 0) {
                        list.addAll(dhmBucketListBean.getRecords());
                    } else {
                        if (list.size() > 0) {
                            // 没有更多时页码退回，下次加载更多仍从这一页请求
                            if (pageNo > 1) pageNo--;
                            showToast("到底了...");
                        } else {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Runs even when data was empty, so the adapter always reflects the list after a
                // response.
                initAdapter();
                closeLoad();
                pullRefreshFinsh();
            }

            @Override
            public void failed(BaseResponse response) {
                // On failure the current list is kept, and a load-more's increment is stepped back.
                if (pageNo > 1) pageNo--;
                showToast(response.msg);
                closeLoad();
                pullRefreshFinsh();
            }
        });
    }


}
