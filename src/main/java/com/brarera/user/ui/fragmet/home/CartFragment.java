/*
 * Shows the signed-in user's shopping cart with paging and pull-to-refresh, a grid of recommended
 * goods, and a delivery address, then hands the selected goods and address to the
 * order-confirmation screen. The cart list, its selection flags and pageNo are shared by the
 * pull-refresh listeners and the request callback. Every list change goes through initAdapter,
 * which recomputes the total and selectGoodsList. The address starts from the server default, can
 * be replaced by a pick from the address list screen, and is re-fetched on resume, falling back to
 * the default if the chosen address is gone. Requests are skipped when no user is stored.
 */
package com.brarera.user.ui.fragmet.home;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.brarera.user.bean.home.CartGoodsListBean;
import com.brarera.user.bean.home.HomeGoodsBean;
import com.brarera.user.bean.home.QtGoodsBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.home.AffirmOrderCartActivity;
import com.brarera.user.ui.activity.my.DeliveryScopeActivity;
import com.brarera.user.ui.activity.my.MyAddressListActivity;
import com.brarera.user.ui.adapter.cart.CartAdapter;
import com.brarera.user.ui.adapter.home.TjGoodsAdapter;
import com.brarera.user.ui.fragmet.BaseFragment;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.MathUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvTitle;
    private SmartRefreshLayout pullRefreshView;
    private RecyclerView recyclerView;
    private CartAdapter adapter;
    /**
     * Cart rows accumulated across pages; the list is cleared only when a page 1 response arrives.
     */
    private List<CartGoodsListBean.CartGoodsBean> list = new ArrayList<>();
    /**
     * Page to request next; load-more raises it before the call and a failed load-more lowers it
     * back.
     */
    private int pageNo = 1;
    private LinearLayout llNoData;
    private TextView tvNoData;
    public TextView tvAllChoose;
    private TextView tvAmount;
    private TextView tvPay;
    private RecyclerView recyclerViewTj;
    private List<HomeGoodsBean.GoodsBean> tjList = new ArrayList<>();
    private TjGoodsAdapter tjGoodsAdapter;
    /**
     * Comma-joined cart ids of the selected rows, rebuilt by refreshAmount with a trailing comma.
     */
    private String cartId;
    private LinearLayout llAddress;
    private TextView tvConsignee;
    private TextView tvTell;
    private TextView tvAddress;
    Intent intent;
    AddressBean addressBean;
    /**
     * Empty or null until an address is known; the pay button refuses to continue while it is
     * empty.
     */
    private String addressId;// 配送地址id
    /**
     * Selected rows, rebuilt from list on every refreshAmount; this is what gets sent to the order
     * screen.
     */
    private List<CartGoodsListBean.CartGoodsBean> selectGoodsList = new ArrayList<>();
    private TextView tvPsfw;

    @Override
    public int initLayout() {
        return R.layout.fg_cart;
    }

    @Override
    public void initView() {
        // Views are looked up through the overridden getView, which already holds the inflated
        // layout at this point.
        tvTitle = getView().findViewById(R.id.tv_title);
        pullRefreshView = getView().findViewById(R.id.pull_refresh_view);
        llNoData = getView().findViewById(R.id.ll_no_data);
        tvNoData = getView().findViewById(R.id.tv_no_data);
        recyclerView = getView().findViewById(R.id.recyclerView);
        tvAllChoose = getView().findViewById(R.id.tv_all_choose);
        tvAmount = getView().findViewById(R.id.tv_amount);
        tvPay = getView().findViewById(R.id.tv_pay);
        tvPsfw = getView().findViewById(R.id.tv_psfw);
        llAddress = getView().findViewById(R.id.ll_address);
        tvConsignee = getView().findViewById(R.id.tv_consignee);
        tvTell = getView().findViewById(R.id.tv_tell);
        tvAddress = getView().findViewById(R.id.tv_address);
        recyclerViewTj = getView().findViewById(R.id.recyclerView_tj);
        tvAllChoose.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        tvPsfw.setOnClickListener(this);

        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.requestFocus();
        tvTitle.requestFocusFromTouch();
    }

    @Override
    public void initData() {
        initPullRefresh();
        // Recommended goods and the default address are loaded once here. The cart list itself is
        // loaded from onResume, which also runs when the fragment first appears.
        getNoStockGoodsPage();

        reqGetDefaultAddress();
    }

    @Override
    public void onResume() {
        super.onResume();
        setRefresh();
        // Reloads page 1 of the cart and re-checks the chosen address on every resume, so changes
        // made on other screens appear.
        reqAddressList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When fragments are switched by show and hide, onResume does not run again, so becoming
        // visible triggers the same reload.
        if (!hidden) {
            setRefresh();
            reqAddressList();
        }
    }

    public void setRefresh() {
        pageNo = 1;
        reqGoodsCartList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address list screen is launched with 10000 as the request code, and this checks the
        // result code against the same value. An accepted pick replaces the shown address and
        // addressId.
        if (resultCode == 10000) {
            if (data != null) {
                addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
                tvConsignee.setText(addressBean.getLinkName());
                tvTell.setText(addressBean.getLinkPhone());
                // When the province and city names match, the city is left out so it is not
                // repeated: province A, city A, area B, detail C and house D show as ABCD instead
                // of AABCD.
                if (addressBean.getProvinceName().equals(addressBean.getCityName()))
                    tvAddress.setText(addressBean.getProvinceName() + addressBean.getAreaName() + addressBean.getDetailAddress() + addressBean.getHouseInfo());
                else
                    tvAddress.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAreaName() + addressBean.getDetailAddress() + addressBean.getHouseInfo());
                addressId = addressBean.getAddressId();

            }
        }
    }

    /*
    获取默认地址
     */
    private void reqGetDefaultAddress() {
        if (AppUserInfoUtil.getUser() == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("userId", AppUserInfoUtil.getUser().getUserId());

        httpRequest.post(mContext, AppApi.GetDefaultAddress, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                addressBean = GsonUtil.GsonToBean(response.data, AddressBean.class);
                // A null parsed result means there is no default address. Placeholders are shown
                // and addressId becomes "", which blocks the pay button until an address is
                // picked.
                if (addressBean == null) {
                    tvConsignee.setText("无");
                    tvTell.setText("");
                    tvAddress.setText("未添加地址点击添加");
                    addressId = "";
                } else {
                    tvConsignee.setText(addressBean.getLinkName());
                    tvTell.setText(addressBean.getLinkPhone());
                    if (addressBean.getProvinceName().equals(addressBean.getCityName()))
                        tvAddress.setText(addressBean.getProvinceName() + addressBean.getAreaName() + addressBean.getDetailAddress() + addressBean.getHouseInfo());
                    else
                        tvAddress.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAreaName() + addressBean.getDetailAddress() + addressBean.getHouseInfo());
                    addressId = addressBean.getAddressId();
                }

            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
            }
        });
    }

    /*
    获取地址列表
     */
    private void reqAddressList() {
        // Only runs once some address has been chosen; the first one comes from
        // reqGetDefaultAddress.
        if (addressBean == null) {
            return;
        }
        if (AppUserInfoUtil.getUser() == null || AppUserInfoUtil.getUser().getUserId() == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        map.put("pageNo", "1");
        // One request for up to 100 addresses is used to look up the current address by id.
        map.put("pageSize", "100");

        httpRequest.post(mContext, AppApi.GetAddressPage, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                if (!TextUtils.isEmpty(response.data)) {
                    AddressListBean addressListBean = GsonUtil.GsonToBean(response.data, AddressListBean.class);
                    if (addressListBean.getRecords() != null && addressListBean.getRecords().size() > 0) {
                        for (AddressBean record : addressListBean.getRecords()) {
                            if (addressBean != null) {
                                // On a matching id the fresh record replaces addressBean so edits
                                // made elsewhere show. The return ends the callback without
                                // falling back to the default.
                                if (addressBean.getAddressId().equals(record.getAddressId())) {
                                    addressBean = record;
                                    tvConsignee.setText(addressBean.getLinkName());
                                    tvTell.setText(addressBean.getLinkPhone());
                                    if (addressBean.getProvinceName().equals(addressBean.getCityName()))
                                        tvAddress.setText(addressBean.getProvinceName() + addressBean.getAreaName() + addressBean.getDetailAddress() + addressBean.getHouseInfo());
                                    else
                                        tvAddress.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAreaName() + addressBean.getDetailAddress() + addressBean.getHouseInfo());
                                    addressId = addressBean.getAddressId();
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when the chosen id is not among the returned records, or none came
                    // back, so the display resets to the server default.
                    reqGetDefaultAddress();

                }
            }

            // On failure the loading dialog and both refresh indicators are closed as well.
            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
                pullRefreshFinsh();
            }
        });
    }


    /**
     * Creates the adapter and layout manager once, and afterwards only passes the current list.
     * Either way the total is recomputed so it matches the list.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new CartAdapter(mContext, list, R.layout.item_cart_goods);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else
            adapter.refreshData(list);
        refreshAmount();
    }

    private void initAdapterTj() {
        if (tjGoodsAdapter == null) {
            tjGoodsAdapter = new TjGoodsAdapter(mContext, tjList, R.layout.item_tj_goods);
            // Recommended goods are laid out two per row.
            recyclerViewTj.setLayoutManager(new GridLayoutManager(mContext, 2));
            recyclerViewTj.setAdapter(tjGoodsAdapter);
        } else
            tjGoodsAdapter.refreshData(tjList);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_choose: // 全选
                allChoose();
                break;
            case R.id.tv_pay:// 确认订单
                // Checkout needs both an address and at least one selected row; each missing one
                // shows its own toast and stops.
                if (TextUtils.isEmpty(addressId)) {
                    showToast("您没有选择配送地址，请选择配送地址后再结算");
                    return;
                }
                if (selectGoodsList.size() == 0) {
                    showToast("请选择商品");
                    return;
                }

                intent = new Intent(mContext, AffirmOrderCartActivity.class);
                // Selected rows travel as a JSON string and the address as a serializable extra.
                intent.putExtra("Goods", GsonUtil.GsonString(selectGoodsList));
                intent.putExtra("AddressBean", addressBean);
                startActivity(intent);
                break;
            case R.id.ll_address:// 收货地址
                intent = new Intent(mContext, MyAddressListActivity.class);
                intent.putExtra("type", "1");
                // 10000 is the value onActivityResult checks for when the pick comes back.
                startActivityForResult(intent, 10000);
                break;
            case R.id.tv_psfw:// 配送
                startActivity(new Intent(mContext, DeliveryScopeActivity.class));
                break;
        }
    }


    /*
    下拉加载上拉刷新
     */
    private void initPullRefresh() {
        tvNoData.setText("还没有添加商品！");
        // Load-more advances the page and appends. Pull-down resets to page 1, which makes the
        // callback clear the list first.
        pullRefreshView.setOnLoadMoreListener(new OnLoadMoreListener() {
                                                  @Override
                                                  public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                                                      pageNo++;
                                                      reqGoodsCartList();
                                                  }
                                              }
        );

        pullRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                reqGoodsCartList();
            }
        });
    }

    /**
     * Both indicators are finished whichever gesture started the request.
     */
    private void pullRefreshFinsh() {
        pullRefreshView.finishRefresh();
        pullRefreshView.finishLoadMore();
    }


    /*
    全选
     */
    private void allChoose() {
        // Toggles select-all: turning it off clears every row, and turning it on selects only
        // qualifying rows.
        if (tvAllChoose.isSelected()) {
            tvAllChoose.setSelected(false);
            for (CartGoodsListBean.CartGoodsBean goods : list) {
                goods.setIsChoose("0");
            }
        } else {
            tvAllChoose.setSelected(true);
            for (CartGoodsListBean.CartGoodsBean goods : list) {
                // Rows whose goods number is zero or less are left untouched, so they keep
                // whatever flag they had.
                if (Integer.valueOf(goods.getGoodsNumber()) > 0)
                    goods.setIsChoose("1");
            }
        }
        initAdapter();
        refreshAmount();
    }

    /*
    刷新购物车总金额
     */
    public void refreshAmount() {
        // Sums price times number for rows whose flag is "1". A price of "12.50" with number 2
        // plus a price of "3" with number 1 gives 28.0, and cartId becomes both ids joined with a
        // trailing comma.
        double amount = 0;
        cartId = "";
        selectGoodsList.clear();
        for (CartGoodsListBean.CartGoodsBean goods : list) {
            // Rows with a null flag count as unselected.
            if (goods.getIsChoose() != null) {
                if (goods.getIsChoose().equals("1")) {
                    amount += Double.parseDouble(goods.getGoodsPrice()) * goods.getGoodsNumber();
                    cartId += goods.getCartId() + ",";
                    selectGoodsList.add(goods);
                }
            }
        }

        // The total is passed through MathUtil.getRounded2To and shown with a ¥ prefix.
        tvAmount.setText("¥" + MathUtil.getRounded2To(amount));
    }

    /*
    购物车列表
     */
    private void reqGoodsCartList() {
        if (AppUserInfoUtil.getUser() == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "20");
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.GetShoppingCartPage, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                CartGoodsListBean bean = GsonUtil.GsonToBean(response.data, CartGoodsListBean.class);
                // A page 1 response replaces the list and resets the select-all toggle.
                if (pageNo == 1) {
                    llNoData.setVisibility(View.GONE);// 第一页先隐藏无数据提示
                    list.clear();
                    tvAllChoose.setSelected(false);
                }
                // With null records nothing changes. An empty page shows the end-of-list toast if
                // rows already exist, or the no-data view if the cart is empty.
                if (bean.getRecords() != null) {
                    if (bean.getRecords() != null && bean.getRecords().size() > 0)
                        list.addAll(bean.getRecords());
                    else {
                        if (list.size() > 0)
                            showToast("到底了...");
                        else
                            llNoData.setVisibility(View.VISIBLE);
                    }
                }
                // The adapter refresh also recomputes the total and the selection.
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
                closeLoad();
                pullRefreshFinsh();
            }
        });
    }

    /*
    商品-列表 没有库存的推荐商品
     */
    private void getNoStockGoodsPage() {
        if (AppUserInfoUtil.getUser() == null) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        // Asks for the goods list tagged for the cart screen; each response fully replaces the
        // recommended grid.
        map.put("appShow", "cartList");
        map.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.getSpecialGoodsList, map, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                QtGoodsBean bean = GsonUtil.GsonToBean(response.data, QtGoodsBean.class);
                tjList.clear();
                if (bean.getGoodsList() != null && bean.getGoodsList() != null && bean.getGoodsList().size() > 0)
                    tjList.addAll(bean.getGoodsList());
                initAdapterTj();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
            }
        });
    }


}
