/*
 * Runs the cart order confirmation screen: it reads an address and a JSON array of cart goods from
 * the Intent, splits the goods into stock goods (stockType "1", kept in list) and no-stock goods
 * (listQt), and shows each group in its own RecyclerView. Changing a stock item's tsNum count
 * re-posts computeTotalCost to refresh the amounts, and getIsTs decides whether the stock date row
 * and the isTsps switch apply. Date and time pickers fetch their options from the server for the
 * current addressBean; the no-stock time request also sends the deliveryId recorded when a
 * no-stock date was picked. Submitting checks the address and the required dates, posts
 * comma-joined ids and counts, then opens CartPayActivity.
 */
package com.brarera.user.ui.activity.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.AddressBean;
import com.brarera.user.bean.home.CartGoodsListBean;
import com.brarera.user.bean.home.ComputeTotalCostBean;
import com.brarera.user.bean.home.DataRangeNoStockBean;
import com.brarera.user.bean.home.SubmitOrderBean;
import com.brarera.user.dialog.WheelDialog;
import com.brarera.user.net.AppApi;
import com.brarera.user.net.BaseResponse;
import com.brarera.user.net.ResultCallback;
import com.brarera.user.ui.activity.BaseActivity;
import com.brarera.user.ui.activity.cart.CartPayActivity;
import com.brarera.user.ui.activity.my.MyAddressListActivity;
import com.brarera.user.ui.adapter.common.CommonRecyclerAdapter;
import com.brarera.user.ui.adapter.common.CommonViewHolder;
import com.brarera.user.util.GetAndroidUniqueMark;
import com.brarera.user.util.GsonUtil;
import com.brarera.user.util.MathUtil;
import com.brarera.user.util.glide.GlideUtil;
import com.brarera.user.view.AddAndSubtractView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车确认订单
 */
public class AffirmOrderCartActivity extends BaseActivity {
    /**
     * Address block; clicking it opens the address list and a returned address replaces the one
     * shown.
     */
    private LinearLayout llAddress;
    private TextView tvConsignee;
    private TextView tvTell;
    private TextView tvAddress;

    private LinearLayout llGoods;
    private RecyclerView rvGoods;
    private LinearLayout llPsDate;
    private TextView tvPsDate;
    private TextView tvPsTime;
    private LinearLayout llGoodsQt;
    private RecyclerView rvGoodsQt;
    private TextView tvQtPsDate;
    private TextView tvQtPsTime;
    private TextView tvPsPrice;
    /**
     * Shows the total pay amount returned by computeTotalCost, prefixed with "￥" and rounded by
     * MathUtil.getRounded2To.
     */
    public TextView tvAmount;
    private LinearLayout llPay;
    private EditText etLeaveMessage;
    private EditText etLeaveMessageQt;
    /**
     * Row, value and divider that computeTotalCost shows only when the returned deposit amount is
     * non-zero.
     */
    private LinearLayout llTyj;
    private TextView tvTyj;
    private View vTyj;

    /**
     * Row, icon and divider for the isTsps switch; initData hides the row unless both list and
     * listQt have items.
     */
    private LinearLayout llTsps;
    private ImageView ivIsTsps;
    private View lineTsps;

    /**
     * No-stock date and time rows with their dividers; they are hidden while isTsps is on and
     * shown again when it turns off.
     */
    private LinearLayout llQtPsDate;
    private View lineQtPsDate;
    private LinearLayout llQtPsTime;
    private View lineQtPsTime;

    /**
     * Adapter over list; it is created once by initAdapter and refreshed on later calls.
     */
    private CommonRecyclerAdapter adapter;
    /**
     * Stock goods, i.e. beans whose stockType is "1"; initData resets each one's tsNum to 0, and
     * the counters change it afterwards.
     */
    private List<CartGoodsListBean.CartGoodsBean> list = new ArrayList<>();
    private CommonRecyclerAdapter adapterQt;
    /**
     * Every bean from the "Goods" extra whose stockType is not "1"; only their cartIds take part
     * in the pricing and submit requests.
     */
    private List<CartGoodsListBean.CartGoodsBean> listQt = new ArrayList<>();

    /**
     * Taken from the Intent in initData and replaced in onActivityResult; every date and time
     * request reads its address id directly, so it must be non-null before a picker is used.
     */
    AddressBean addressBean;
    /**
     * Checked before any picker opens and before submit; sent as userAddressId.
     */
    private String addressId;    //地址ID
    /**
     * Shared by the stock date and stock time requests, so it holds whatever the last response
     * returned; chooseDate and chooseTime both read it.
     */
    List<String> listTime;  //配送日期或时间List
    /**
     * Set when an other-goods date is picked; emptied at submit when sharing is on and cleared when
     * the address changes.
     */
    String deliveryId;
    /**
     * When true, the no-stock goods use the stock delivery slot and isSameStock is sent as "1"; it
     * is reset to false whenever a counter change leaves no tsNum above 0.
     */
    boolean isTsps = false;
    /**
     * Beans from the last no-stock date or time response; both requests overwrite it, and
     * chooseDateQt looks up deliveryId here by date.
     */
    List<DataRangeNoStockBean> listDateQt;
    /**
     * Labels shown in the no-stock wheel: dates after the date request, times after the time
     * request; it is cleared and refilled on each response.
     */
    List<String> listTimeQt = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.ac_affirm_order;
    }

    @Override
    public void initView() {
        // Binds every view and attaches the click handlers; the screen's data is loaded afterwards
        // in initData.
        setTitle("确认订单");

        llAddress = findViewById(R.id.ll_address);
        tvConsignee = findViewById(R.id.tv_consignee);
        tvTell = findViewById(R.id.tv_tell);
        tvAddress = findViewById(R.id.tv_address);

        llGoods = findViewById(R.id.ll_goods);
        rvGoods = findViewById(R.id.rv_goods);
        llPsDate = findViewById(R.id.ll_ps_date);
        tvPsDate = findViewById(R.id.tv_ps_date);
        tvPsTime = findViewById(R.id.tv_ps_time);

        llGoodsQt = findViewById(R.id.ll_goods_qt);
        rvGoodsQt = findViewById(R.id.rv_qt_goods);
        tvQtPsDate = findViewById(R.id.tv_qt_ps_date);
        tvQtPsTime = findViewById(R.id.tv_qt_ps_time);
        tvPsPrice = findViewById(R.id.tv_ps_price);
        tvAmount = findViewById(R.id.tv_amount);
        llPay = findViewById(R.id.ll_pay);
        etLeaveMessage = findViewById(R.id.et_leave_message);
        etLeaveMessageQt = findViewById(R.id.et_leave_message_qt);
        llTyj = findViewById(R.id.ll_tyj);
        tvTyj = findViewById(R.id.tv_tyj);
        vTyj = findViewById(R.id.v_tyj);

        llTsps = findViewById(R.id.ll_tsps);
        ivIsTsps = findViewById(R.id.iv_is_tsps);
        lineTsps = findViewById(R.id.line_tsps);
        llQtPsDate = findViewById(R.id.ll_qt_ps_date);
        lineQtPsDate = findViewById(R.id.line_qt_ps_date);
        llQtPsTime = findViewById(R.id.ll_qt_ps_time);
        lineQtPsTime = findViewById(R.id.line_qt_ps_time);

        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the address list with type "1" and request code 10000; onActivityResult
                // checks the result code 10000, not the request code.
                Intent intent = new Intent(mContext, MyAddressListActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 10000);
            }
        });

        ivIsTsps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch only toggles while some stock item has tsNum above 0; turning it on
                // hides the no-stock date and time rows and clears their text, because submit
                // copies the stock date and time into them instead.
                if (!getIsTs()) {
                    showToast("您没有选择提水！");
                    return;
                }
                isTsps = !isTsps;
                if (isTsps) {
                    ivIsTsps.setImageResource(R.mipmap.setting_pay_open);
                    llQtPsDate.setVisibility(View.GONE);
                    lineQtPsDate.setVisibility(View.GONE);
                    tvQtPsDate.setText("");
                    tvQtPsTime.setText("");
                    llQtPsTime.setVisibility(View.GONE);
                    lineQtPsTime.setVisibility(View.GONE);
                } else {
                    ivIsTsps.setImageResource(R.mipmap.setting_pay_close);
                    llQtPsDate.setVisibility(View.VISIBLE);
                    lineQtPsDate.setVisibility(View.VISIBLE);
                    llQtPsTime.setVisibility(View.VISIBLE);
                    lineQtPsTime.setVisibility(View.VISIBLE);
                }
            }
        });

        tvPsDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dates depend on the address, so a picker opens only after an address id is set.
                if (TextUtils.isEmpty(addressId)) {
                    showToast("您没有选择配送地址");
                    return;
                }
                reqGetDateRangeList();
            }
        });
        tvPsTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time request sends the chosen date as orderDate, so a date has to be picked
                // first.
                if (TextUtils.isEmpty(tvPsDate.getText().toString())) {
                    showToast("选择配送日期");
                    return;
                }
                reqGetTimeRangeList(tvPsDate.getText().toString());
            }
        });

        tvQtPsDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same address check as the stock date picker, before fetching no-stock dates.
                if (TextUtils.isEmpty(addressId)) {
                    showToast("您没有选择配送地址");
                    return;
                }
                reqGetDateRangeListQt();
            }
        });
        tvQtPsTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-stock time request needs the chosen date, and also the deliveryId that
                // chooseDateQt records with it.
                if (TextUtils.isEmpty(tvQtPsDate.getText().toString())) {
                    showToast("选择配送日期");
                    return;
                }
                reqGetTimeRangeListQt(tvQtPsDate.getText().toString());
            }
        });
        llPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation happens inside reqSubmitGoodsOrder; nothing is checked here.
                reqSubmitGoodsOrder();
            }
        });
    }

    @Override
    public void initData() {
        // Expects a Serializable AddressBean under "AddressBean"; its fields are read straight
        // away, so the extra must be present.
        addressBean = (AddressBean) getIntent().getSerializableExtra("AddressBean");
        tvConsignee.setText(addressBean.getLinkName());
        tvTell.setText(addressBean.getLinkPhone());
        tvAddress.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAreaName() + addressBean.getDetailAddress() +
                addressBean.getHouseInfo());
        addressId = addressBean.getAddressId();
        // "Goods" holds a JSON array of CartGoodsBean that Gson parses in one step.
        String goods = getIntent().getStringExtra("Goods");

        Gson gson = new Gson();
        CartGoodsListBean.CartGoodsBean[] goodsList = gson.fromJson(goods, CartGoodsListBean.CartGoodsBean[].class);
        for (CartGoodsListBean.CartGoodsBean bean : goodsList) {
            // Stock goods start with tsNum 0 so nothing is marked for taking until the user raises
            // a counter; all other goods go to listQt unchanged.
            if (bean.getStockType().equals("1")) {
                bean.setTsNum(0);
                list.add(bean);
            } else {
                listQt.add(bean);
            }
        }

        // The switch makes sense only when both groups exist; isTsps starts false, so the first
        // pass shows the no-stock date and time rows with the closed icon.
        if (list.size() != 0 && listQt.size() != 0) {
            if (isTsps) {
                ivIsTsps.setImageResource(R.mipmap.setting_pay_open);
                llQtPsDate.setVisibility(View.GONE);
                lineQtPsDate.setVisibility(View.GONE);
                tvQtPsDate.setText("");
                tvQtPsTime.setText("");
                llQtPsTime.setVisibility(View.GONE);
                lineQtPsTime.setVisibility(View.GONE);
            } else {
                ivIsTsps.setImageResource(R.mipmap.setting_pay_close);
                llQtPsDate.setVisibility(View.VISIBLE);
                lineQtPsDate.setVisibility(View.VISIBLE);
                llQtPsTime.setVisibility(View.VISIBLE);
                lineQtPsTime.setVisibility(View.VISIBLE);
            }
        } else {
            llTsps.setVisibility(View.GONE);
            lineTsps.setVisibility(View.GONE);
        }

        // Because every tsNum was just set to 0, getIsTs returns false here and the stock date row
        // starts hidden; it appears once a counter rises above 0.
        if (getIsTs()) {
            llPsDate.setVisibility(View.VISIBLE);
        } else {
            llPsDate.setVisibility(View.GONE);
        }
        // Posts the pricing request right away; the amounts fill in when the asynchronous response
        // arrives.
        computeTotalCost();    //计算付款总金额
        initAdapter();
        initAdapterQt();
    }

    private void initAdapter() {
        // The stock section is hidden when the cart has no stock goods; the adapter is still
        // created over the empty list.
        if (list.size() != 0) {
            llGoods.setVisibility(View.VISIBLE);
        } else {
            llGoods.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new CommonRecyclerAdapter(mContext, list, R.layout.item_affirm_order_goods) {
                @Override
                public void convert(CommonViewHolder holder, int position, Object item) {
                    CartGoodsListBean.CartGoodsBean bean = (CartGoodsListBean.CartGoodsBean) item;
                    ImageView ivGoodsImg = holder.getView(R.id.iv_goods_img);
                    TextView tvGoodsName = holder.getView(R.id.tv_goods_name);
                    TextView tvPrice = holder.getView(R.id.tv_price);
                    TextView tvNum = holder.getView(R.id.tv_num);
                    TextView tvAmount = holder.getView(R.id.tv_amount);
                    TextView tvKsyNum = holder.getView(R.id.tv_ksy_num);
                    AddAndSubtractView asv = holder.getView(R.id.asv);

                    // The takeable amount is takeNumber times goodsNumber; for example, takeNumber
                    // 2 and goodsNumber 3 give 6, and the counter uses the same 6 as its maximum.
                    String ksyNum = "（可提数量：" + bean.getTakeNumber() * bean.getGoodsNumber() + "）";
                    tvKsyNum.setText(ksyNum);

                    tvGoodsName.setText(bean.getGoodsName());
                    tvPrice.setText(bean.getGoodsPrice());
                    tvNum.setText("x" + bean.getGoodsNumber());
                    //金额
                    tvAmount.setText(MathUtil.getRounded2To(Double.parseDouble(bean.getGoodsPrice()) * bean.getGoodsNumber()));
                    //商品图片
                    GlideUtil.loadImg(AppApi.BASE_IMG + bean.getGoodsImage(), ivGoodsImg);

                    // The counter runs from 0 to the takeable amount and starts at the bean's
                    // stored tsNum, so redrawn rows keep their counts.
                    asv.setValue(bean.getTsNum());
                    asv.setMinValue(0);
                    asv.setMaxValue(bean.getTakeNumber() * bean.getGoodsNumber());
                    //提水数量变化
                    asv.setListener(new AddAndSubtractView.AddAndSubtractListener() {
                        @Override
                        public void onValueChange(int value) {

                        }

                        @Override
                        public void onValueAdd() {
                            // Raises tsNum, redraws the rows, and reprices with the new
                            // takeGoodsNumbers; the stock date row is then shown or hidden to
                            // match getIsTs.
                            bean.setTsNum(bean.getTsNum() + 1);
                            notifyDataSetChanged();
                            computeTotalCost();    //计算付款总金额
                            if (!getIsTs()) {
                                ivIsTsps.setImageResource(R.mipmap.setting_pay_close);
                                llQtPsDate.setVisibility(View.VISIBLE);
                                lineQtPsDate.setVisibility(View.VISIBLE);
                                llQtPsTime.setVisibility(View.VISIBLE);
                                lineQtPsTime.setVisibility(View.VISIBLE);
                                isTsps = false;
                                llPsDate.setVisibility(View.GONE);
                            } else {
                                llPsDate.setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        public void onValueMinus() {
                            // If this step drops the last positive count to 0 (for example, one
                            // item going from 1 to 0), getIsTs is false, so isTsps is reset, the
                            // no-stock rows come back and the stock date row is hidden; the stock
                            // date text itself is kept.
                            bean.setTsNum(bean.getTsNum() - 1);
                            notifyDataSetChanged();
                            computeTotalCost();    //计算付款总金额
                            if (!getIsTs()) {
                                ivIsTsps.setImageResource(R.mipmap.setting_pay_close);
                                llQtPsDate.setVisibility(View.VISIBLE);
                                lineQtPsDate.setVisibility(View.VISIBLE);
                                llQtPsTime.setVisibility(View.VISIBLE);
                                lineQtPsTime.setVisibility(View.VISIBLE);
                                isTsps = false;
                                llPsDate.setVisibility(View.GONE);
                            } else {
                                llPsDate.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }
            };
            rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
            rvGoods.setAdapter(adapter);
        } else {
            adapter.refreshData(list);
        }
    }

    /**
     * Returns true as soon as one stock item has tsNum above 0, and false for an empty list; it
     * gates the switch, the stock date row and the isTsps reset.
     */
    private boolean getIsTs() {
        for (CartGoodsListBean.CartGoodsBean bean : list) {
            if (bean.getTsNum() > 0) {
                return true;
            }
        }
        return false;
    }

    private void initAdapterQt() {
        // Same pattern as initAdapter for the no-stock goods; their rows have no counter and show
        // only name, price, quantity, amount and image.
        if (listQt.size() != 0) {
            llGoodsQt.setVisibility(View.VISIBLE);
        } else {
            llGoodsQt.setVisibility(View.GONE);
        }
        if (adapterQt == null) {
            adapterQt = new CommonRecyclerAdapter(mContext, listQt, R.layout.item_affirm_order_goods_qt) {
                @Override
                public void convert(CommonViewHolder holder, int position, Object item) {
                    CartGoodsListBean.CartGoodsBean bean = (CartGoodsListBean.CartGoodsBean) item;
                    ImageView ivGoodsImg = holder.getView(R.id.iv_goods_img);
                    TextView tvGoodsName = holder.getView(R.id.tv_goods_name);
                    TextView tvPrice = holder.getView(R.id.tv_price);
                    TextView tvNum = holder.getView(R.id.tv_num);
                    TextView tvAmount = holder.getView(R.id.tv_amount);

                    tvGoodsName.setText(bean.getGoodsName());
                    tvPrice.setText(bean.getGoodsPrice());
                    tvNum.setText("x" + bean.getGoodsNumber());
                    //金额
                    tvAmount.setText(MathUtil.getRounded2To(Double.parseDouble(bean.getGoodsPrice()) * bean.getGoodsNumber()));
                    //商品图片
                    GlideUtil.loadImg(AppApi.BASE_IMG + bean.getGoodsImage(), ivGoodsImg);
                }
            };
            rvGoodsQt.setLayoutManager(new LinearLayoutManager(mContext));
            rvGoodsQt.setAdapter(adapterQt);
        } else {
            adapterQt.refreshData(listQt);
        }
    }


    /**
     * 水配送日期
     */
    private void reqGetDateRangeList() {
        // Fetches the stock delivery dates for the current address; the loader is closed only
        // after the picker has been built.
        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("userId", AppUserInfoUtil.getUser().getUserId());
        params.put("addressId", addressBean.getAddressId());
        httpRequest.post(mContext, AppApi.GetDateRangeList, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The date strings overwrite listTime, which chooseTime also uses, so the two
                // pickers never keep separate lists.
                listTime = GsonUtil.GsonToList(response.data, String.class);
                chooseDate();    //选择日期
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
     * 水配送时间
     *
     * @param startData 配送日期
     */
    private void reqGetTimeRangeList(String startData) {
        // Fetches the time slots for the chosen stock date and address, then opens the time picker
        // over the returned strings.
        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("userId", AppUserInfoUtil.getUser().getUserId());
        params.put("orderDate", startData);
        params.put("addressId", addressBean.getAddressId());
        httpRequest.post(mContext, AppApi.GetTimeRangeList, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                listTime = GsonUtil.GsonToList(response.data, String.class);
                chooseTime();
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    private void chooseDate() {
        // Shows listTime in a wheel; picking a date stores it in tvPsDate.
        new WheelDialog(this, listTime, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String text) {
                tvPsDate.setText(text);
                // 时间段按日期取得，换了日期须重选时间
                tvPsTime.setText("");
            }
        }).showDialog();
    }

    private void chooseTime() {
        // An empty or null slot list shows a toast and opens no wheel, so tvPsTime keeps its
        // previous text.
        if (listTime == null || listTime.size() == 0) {
            showToast("现在没有可配送时间");
            return;
        }
        new WheelDialog(this, listTime, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String text) {
                tvPsTime.setText(text);
            }
        }).showDialog();
    }

    /**
     * 其他商品配送日期
     */
    private void reqGetDateRangeListQt() {
        // Fetches no-stock dates for the address; the response is an array of
        // DataRangeNoStockBean, not plain strings like the stock requests.
        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("addressId", addressBean.getAddressId());
        params.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.getNoStockDateRangeList, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                Gson gson = new Gson();
                // The beans are kept in listDateQt so chooseDateQt can find the deliveryId, while
                // only their dates go into the wheel's listTimeQt.
                DataRangeNoStockBean[] datarange = gson.fromJson(response.data, DataRangeNoStockBean[].class);
                listDateQt = Arrays.asList(datarange);
                listTimeQt.clear();
                for (DataRangeNoStockBean bean : listDateQt) {
                    listTimeQt.add(bean.getOrderDate());
                }
                chooseDateQt();    //选择日期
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
     * 其他商品配送时间
     *
     * @param startData 配送日期
     */
    private void reqGetTimeRangeListQt(String startData) {
        // Sends the chosen date and the deliveryId recorded with it; the response reuses
        // DataRangeNoStockBean, and its order times become the wheel labels.
        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("userId", AppUserInfoUtil.getUser().getUserId());
        params.put("orderDate", startData);
        params.put("deliveryId", deliveryId);
        params.put("addressId", addressBean.getAddressId());
        httpRequest.post(mContext, AppApi.getNoStockTimeRangeList, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                Gson gson = new Gson();
                DataRangeNoStockBean[] datarange = gson.fromJson(response.data, DataRangeNoStockBean[].class);
                // This overwrites the beans stored by the date request, so a later date pick looks
                // up deliveryId in the time response's beans.
                listDateQt = Arrays.asList(datarange);
                listTimeQt.clear();
                for (DataRangeNoStockBean bean : listDateQt) {
                    listTimeQt.add(bean.getOrderTime());
                }
                chooseTimeQt();
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    private void chooseDateQt() {
        new WheelDialog(this, listTimeQt, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String text) {
                // Picking a date clears the old time and sets deliveryId from the bean with the
                // same order date; if several match, the last one wins, and if none match,
                // deliveryId keeps its earlier value.
                tvQtPsDate.setText(text);
                tvQtPsTime.setText("");
                for (DataRangeNoStockBean bean : listDateQt) {
                    if (bean.getOrderDate().equals(text)) {
                        deliveryId = bean.getDeliveryId();
                    }
                }
            }
        }).showDialog();
    }

    private void chooseTimeQt() {
        // Same empty-list guard as chooseTime, here for the no-stock slots.
        if (listTimeQt == null || listTimeQt.size() == 0) {
            showToast("现在没有可配送时间");
            return;
        }
        new WheelDialog(this, listTimeQt, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String text) {
                tvQtPsTime.setText(text);
            }
        }).showDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets BaseActivity handle the result before this screen reads the returned address.
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; any returned AddressBean replaces the shown address and
        // addressId, and clears the dates, times and deliveryId fetched for the old address.
        if (resultCode == 10000) {
            if (data != null) {
                addressBean = (AddressBean) data.getSerializableExtra("AddressBean");
                tvConsignee.setText(addressBean.getLinkName());
                tvTell.setText(addressBean.getLinkPhone());
                tvAddress.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAreaName() + addressBean.getDetailAddress() +
                        addressBean.getHouseInfo());
                addressId = addressBean.getAddressId();
                tvPsDate.setText("");
                tvPsTime.setText("");
                tvQtPsDate.setText("");
                tvQtPsTime.setText("");
                deliveryId = null;
            }
        }
    }


    /**
     * 获取默认地址
     */
    private void reqGetDefaultAddress() {
        // Loads the user's default address; closeLoad runs first, and a null parsed bean returns
        // early, leaving the current address and addressId unchanged.
        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.GetDefaultAddress, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                closeLoad();
                addressBean = GsonUtil.GsonToBean(response.data, AddressBean.class);
                if (addressBean == null) return;
                tvConsignee.setText(addressBean.getLinkName());
                tvTell.setText(addressBean.getLinkPhone());
                tvAddress.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAreaName() + addressBean.getDetailAddress() +
                        addressBean.getHouseInfo());
                addressId = addressBean.getAddressId();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    /**
     * 计算付款总金额
     */
    private void computeTotalCost() {
        // Builds the same id and count lists as submit, but without a date check or loader; it
        // runs on load and after each counter step.
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("userId", AppUserInfoUtil.getUser().getUserId());
        String cartIds = "";
        String takeGoodsIds = "";
        String takeGoodsNumbers = "";
        String isTake = "0";
        // Stock goods add their cartId, goodsId and tsNum in step, so position n in all three
        // lists refers to the same item; for example, carts A and B with tsNum 2 and 0 plus
        // no-stock C give cartIds "A,B,C", takeGoodsNumbers "2,0" and isTake "1".
        for (CartGoodsListBean.CartGoodsBean bean : list) {
            cartIds += bean.getCartId() + ",";
            takeGoodsIds += bean.getGoodsId() + ",";
            takeGoodsNumbers += bean.getTsNum() + ",";
            if (bean.getTsNum() > 0) {
                isTake = "1";
            }
        }
        // No-stock goods add only their cartId, so takeGoodsIds and takeGoodsNumbers stay shorter
        // than cartIds.
        for (CartGoodsListBean.CartGoodsBean bean : listQt) {
            cartIds += bean.getCartId() + ",";
        }
        // Each list ends in a trailing comma, which substring removes; an empty list is sent as
        // "".
        params.put("cartIds", TextUtils.isEmpty(cartIds) ? "" : cartIds.substring(0, cartIds.length() - 1));
        params.put("takeGoodsIds", TextUtils.isEmpty(takeGoodsIds) ? "" : takeGoodsIds.substring(0, takeGoodsIds.length() - 1));
        params.put("takeGoodsNumbers", TextUtils.isEmpty(takeGoodsNumbers) ? "" : takeGoodsNumbers.substring(0, takeGoodsNumbers.length() - 1));
        params.put("isTake", isTake);
        httpRequest.post(mContext, AppApi.computeTotalCost, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // Fills the total and the delivery amount from the response, then shows the
                // deposit row only when its amount is not 0.0.
                ComputeTotalCostBean bean = GsonUtil.GsonToBean(response.data, ComputeTotalCostBean.class);
                tvAmount.setText("￥" + MathUtil.getRounded2To(bean.getTotalPayAmount()));
                tvPsPrice.setText("￥" + MathUtil.getRounded2To(bean.getDeliveryAmount()));
                if (bean.getDepositAmount() != 0.0) {
                    llTyj.setVisibility(View.VISIBLE);
                    vTyj.setVisibility(View.VISIBLE);

                    tvTyj.setText("￥" + MathUtil.getRounded2To(bean.getDepositAmount()));
                } else {
                    llTyj.setVisibility(View.GONE);
                    vTyj.setVisibility(View.GONE);
                }

            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    /**
     * 提交订单
     */
    private void reqSubmitGoodsOrder() {
        //1、确认是否有地址
        if (TextUtils.isEmpty(addressId)) {
            // Without an address id nothing else is checked and no request is sent.
            showToast("您没有选择配送地址");
            return;
        }
        // Rebuilds the comma lists exactly as computeTotalCost does, so the submitted counts match
        // the last priced ones.
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("userId", AppUserInfoUtil.getUser().getUserId());
        String cartIds = "";
        String takeGoodsIds = "";
        String takeGoodsNumbers = "";
        String isTake = "0";
        for (CartGoodsListBean.CartGoodsBean bean : list) {
            cartIds += bean.getCartId() + ",";
            takeGoodsIds += bean.getGoodsId() + ",";
            takeGoodsNumbers += bean.getTsNum() + ",";
            if (bean.getTsNum() > 0) {
                isTake = "1";
            }
        }
        for (CartGoodsListBean.CartGoodsBean bean : listQt) {
            cartIds += bean.getCartId() + ",";
        }

        //2、确认是否有配送时间
        if (list.size() > 0 && isTake.equals("1")) {
            // The stock date and time are required only when isTake is "1", i.e. some tsNum is
            // above 0; otherwise both may stay empty and are sent as "".
            if (TextUtils.isEmpty(tvPsDate.getText().toString())) {
                showToast("您没有选择饮用水配送日期");
                return;
            }
            if (TextUtils.isEmpty(tvPsTime.getText().toString())) {
                showToast("您没有选择饮用水配送时间");
                return;
            }
        }

        // With isTsps off, the no-stock goods need their own date and time. With it on, the stock
        // date and time are copied over and deliveryId is emptied. isTsps can only be on while
        // some tsNum is above 0, so the copied values have already passed the stock check above.
        if (listQt.size() > 0) {
            if (!isTsps) {
                if (TextUtils.isEmpty(tvQtPsDate.getText().toString())) {
                    showToast("您没有选择其他商品配送日期");
                    return;
                }
                if (TextUtils.isEmpty(tvQtPsTime.getText().toString())) {
                    showToast("您没有选择其他商品配送时间");
                    return;
                }
            } else {
                tvQtPsDate.setText(tvPsDate.getText().toString());
                tvQtPsTime.setText(tvPsTime.getText().toString());
                deliveryId = "";
            }
        }

        // The no-stock and stock date, time and message fields are sent together; isSameStock
        // tells the server whether the no-stock values are copies of the stock ones.
        params.put("cartIds", TextUtils.isEmpty(cartIds) ? "" : cartIds.substring(0, cartIds.length() - 1));
        params.put("takeGoodsIds", TextUtils.isEmpty(takeGoodsIds) ? "" : takeGoodsIds.substring(0, takeGoodsIds.length() - 1));
        params.put("takeGoodsNumbers", TextUtils.isEmpty(takeGoodsNumbers) ? "" : takeGoodsNumbers.substring(0, takeGoodsNumbers.length() - 1));
        params.put("isTake", isTake);
        params.put("userAddressId", addressId);
        params.put("deliveryId", deliveryId);
        params.put("noStockOrderDate", tvQtPsDate.getText().toString());
        params.put("noStockOrderTime", tvQtPsTime.getText().toString());
        params.put("noStockOrderMessage", etLeaveMessageQt.getText().toString());
        params.put("stockOrderDate", tvPsDate.getText().toString());
        params.put("stockOrderTime", tvPsTime.getText().toString());
        params.put("stockOrderMessage", etLeaveMessage.getText().toString());
        params.put("isSameStock", isTsps ? "1" : "0");
        // The loader starts only after every check has passed, so an early return never leaves it
        // showing.
        showLoad();
        httpRequest.post(mContext, AppApi.cartSubmitOrder, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                closeLoad();
                // A response without orderCartMix keeps the user on this screen; otherwise the
                // whole SubmitOrderBean goes to CartPayActivity, and finish removes this screen
                // from the back stack.
                SubmitOrderBean bean = GsonUtil.GsonToBean(response.data, SubmitOrderBean.class);
                if (bean.getOrderCartMix() == null) {
                    showToast("返回订单信息为空");
                    return;
                }
                Intent intent = new Intent(mContext, CartPayActivity.class);
                intent.putExtra("SubmitOrderBean", bean);
                startActivity(intent);
                closeLoad();
                finish();
            }

            @Override
            public void failed(BaseResponse response) {
                // On failure the server's message is shown and the screen stays as it was, so the
                // user can correct a field and submit again.
                showToast(response.msg);
                closeLoad();
            }
        });
    }
}
