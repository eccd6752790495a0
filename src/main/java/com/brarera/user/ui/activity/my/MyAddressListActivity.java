/*
 * Shows the signed-in user's saved addresses in a paged, pull-to-refresh list and lets the user
 * pick, open, add or delete one. reqAddressList posts userId, pageNo and pageSize; on success page
 * 1 replaces the shared list while later pages append to it, and initAdapter then builds the
 * adapter once and afterwards only refreshes it with that same list. pageNo is shared state:
 * refresh and onResume reset it to 1, load-more raises it before the request, and a failed request
 * lowers it again. Tapping an item either returns it to the caller or opens it in the detail
 * screen, and a long press asks to delete it, removing it locally once the server confirms.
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
import com.brarera.user.bean.home.AddressBean;
import com.brarera.user.bean.home.AddressListBean;
import com.brarera.user.dialog.CommonDialog;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.my.MyAddressAdapter;
import com.brarera.user.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddressListActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private MyAddressAdapter adapter;
    private SmartRefreshLayout pullRefreshView;
    private LinearLayout llNoData;
    private TextView tvNoData;


    /**
     * Backing data for the adapter; it is built with this list and later refreshed with it, so
     * clearing or appending here is what changes the screen.
     */
    private List<AddressBean> list = new ArrayList<>();
    /**
     * 1-based page index sent with every list request, moved by refresh, load-more, onResume and
     * the failure path.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    @Override
    public int initLayout() {
        return R.layout.ly_recyclerview;
    }

    @Override
    public void initView() {
        setTitle("收货地址");
        tvPublicTitleBarRight.setVisibility(View.VISIBLE);
        tvPublicTitleBarRight.setText("+ 添加地址");

        pullRefreshView = findViewById(R.id.pull_refresh_view);
        llNoData = findViewById(R.id.ll_no_data);
        tvNoData = findViewById(R.id.tv_no_data);
        recyclerView = findViewById(R.id.recyclerView);

        tvPublicTitleBarRight.setOnClickListener(this);
    }

    @Override
    public void initData() {
        initPullRefresh();
        reqAddressList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resets to the first page so that coming back, for example from the detail screen after
        // adding or editing, reloads the list from scratch instead of appending.
        pageNo = 1;
        reqAddressList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_public_titleBar_right: {
                // Opens the detail screen without an AddressBean extra, unlike a row tap which
                // passes the tapped address.
                startActivity(MyAddressDetailActivity.class);
            }
            break;
        }
    }

    /**
     * Creates the adapter and its click handlers only on the first call; every later call just
     * pushes the current list into the existing adapter.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new MyAddressAdapter(mContext, list, R.layout.item_my_address);
            //设置点击事件
            adapter.setOnItemClickLitener(new CommonRecyclerAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // When launched with a "type" extra of "1" the screen acts as a picker: the
                    // tapped address goes back under "AddressBean" with result code 10000 and the
                    // screen closes; any other or missing type opens the address for editing.
                    if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("1")) {
                        Intent intent = new Intent();
                        intent.putExtra("AddressBean", list.get(position));
                        setResult(10000, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(mContext, MyAddressDetailActivity.class);
                        intent.putExtra("AddressBean", list.get(position));
                        startActivity(intent);
                    }
                }
            });
            //设置长按事件
            adapter.setOnItemLongClickLitener(new CommonRecyclerAdapter.OnItemLongClickLitener() {
                @Override
                public boolean onItemLongClick(View view, int position) {
                    deteleAddressDg(list.get(position));
                    return true;
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    private void initPullRefresh() {
        tvNoData.setText("还没有添加收货地址！");

        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request, so with page 1 shown a pull-up
                // asks for page 2.
                pageNo++;
                reqAddressList();
            }
        });
        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                reqAddressList();
            }
        });
    }

    private void pullRefreshFinsh() {
        // Both indicators are stopped because the same callback serves refresh and load-more and
        // the code does not track which gesture started the request.
        pullRefreshView.finishRefresh();
        pullRefreshView.finishLoadMore();
    }



    /**
     * 获取地址
     */
    private void reqAddressList() {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        httpRequest.post(this, AppApi.GetAddressPage, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // Only a first-page response clears the list and hides the empty view; later pages
                // are added after the rows already shown.
                if (pageNo == 1) {
                    llNoData.setVisibility(View.GONE);
                    list.clear();
                }
                // An empty data string leaves the list untouched, yet the adapter is still
                // refreshed and the indicators stopped below.
                if (!TextUtils.isEmpty(response.data)) {
                    AddressListBean addressListBean = GsonUtil.GsonToBean(response.data, AddressListBean.class);
                    if (addressListBean.getRecords() != null && addressListBean.getRecords().size() > 0) {
                        list.addAll(addressListBean.getRecords());
                    } else {
                        // No records with rows already loaded means the end was reached, for
                        // example page 3 coming back empty after 20 rows gives the toast; no
                        // records on page 1 leaves the cleared list empty and shows the empty
                        // view.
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
                // On failure the current list is kept and the indicators are stopped. A failed
                // load-more steps the page number back, so the next load-more asks for that page again.
                if (pageNo > 1) pageNo--;
                showToast(response.msg);
                closeLoad();
                pullRefreshFinsh();
            }
        });
    }

    /**
     * Kept as a field so the button callbacks created with it can close the same dialog.
     */
    CommonDialog dialog;

    /**
     * 提示框
     */
    private void deteleAddressDg(AddressBean addressBean) {
        dialog = new CommonDialog(mContext, "是否删除该地址？", "取消", "确定", new CommonDialog.DialogTwoClick() {
            @Override
            public void leftBtn() {
                dialog.closeDialog();
            }

            @Override
            public void rightBtn() {
                dialog.closeDialog();
                // The dialog is closed first, then the delete request runs; cancelling only closes
                // it.
                reqDeteleAdd(addressBean);
            }
        });
        dialog.showDialog();
    }

    /**
     * Deletes one address on the server by addressId and userId, then updates the local list
     * without reloading any page, so pageNo stays as it was.
     */
    private void reqDeteleAdd(AddressBean addressBean) {
        showLoad();
        Map<String, String> map = new HashMap<>();
        map.put("addressId", addressBean.getAddressId());
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(this, AppApi.DeleteUserAddress, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                showToast("删除成功");
                // The bean was taken from this list, so remove(Object) finds and drops that entry.
                list.remove(addressBean);
                // Deleting the last remaining address brings back the empty view, which a reload
                // would otherwise set.
                if (list.size() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                }
                initAdapter();
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

}
