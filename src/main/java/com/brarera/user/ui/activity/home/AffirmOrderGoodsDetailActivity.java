/*
 * Builds an order-confirmation screen for the single goods item passed in the "Goods" extra and
 * submits it as an order. The item goes into list when its stockType is "1" and into listQt
 * otherwise, and each list gets its own section, its own delivery date and time pickers and its
 * own note field. Every change to the stock stepper asks the server for the total cost again. The
 * address must be set before any date can be picked, a date must be set before a time, and
 * choosing a new address clears all four date and time fields. A successful submit opens
 * CartPayActivity and closes this screen.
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
import com.brarera.user.bean.home.ComputeTotalCostBean;
import com.brarera.user.bean.home.DataRangeNoStockBean;
import com.brarera.user.bean.home.HomeGoodsBean;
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

public class AffirmOrderGoodsDetailActivity extends BaseActivity {

    private LinearLayout llAddress, llGoods, llPsDate, llGoodsQt, llTsps, llPay, llTyj;
    private TextView tvPsDate, tvConsignee, tvTell, tvAddress, tvPsTime, tvQtPsDate, tvQtPsTime;
    private RecyclerView rvGoods, rvGoodsQt;
    private CommonRecyclerAdapter adapter, adapterQt;
    /**
     * Stock goods (stockType "1"). Each bean's tsNum is the count edited by the row stepper and
     * sent as takeGoodsNumbers; the beans are changed in place by the adapter.
     */
    private List<HomeGoodsBean.GoodsBean> list = new ArrayList<>();
    /**
     * Goods of any other stockType. They have no stepper, and when present they always need their
     * own date and time before submit.
     */
    private List<HomeGoodsBean.GoodsBean> listQt = new ArrayList<>();
    /**
     * Option strings shown by the wheel dialogs. listTime is null until the first stock date or
     * time response and is replaced by each one. listTimeQt is one list that is cleared and
     * refilled by each Qt response.
     */
    List<String> listTime, listTimeQt = new ArrayList<>();
    /**
     * Holds the last Qt date or time response. chooseDateQt searches it for the deliveryId that
     * belongs to the picked date.
     */
    List<DataRangeNoStockBean> listDateQt;
    /**
     * Set when a Qt date is picked and reset to null on an address change. It is sent with the Qt
     * time request and with the order.
     */
    String deliveryId;
    /**
     * Set together with addressId by both address paths, so once a click handler has checked
     * addressId, the date and time requests can read its id.
     */
    AddressBean addressBean;
    private EditText etLeaveMessage, etLeaveMessageQt;

    public TextView tvAmount;
    private TextView tvPsPrice, tvTyj;
    private String addressId;//用户地址id

    private ImageView ivIsTsps;
    private View lineTsps, vTyj;

    @Override
    public int initLayout() {
        return R.layout.ac_affirm_order;
    }

    @Override
    public void initView() {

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

        // The tsps row and its divider are hidden here, and nothing in this screen shows them again.
        llTsps.setVisibility(View.GONE);
        lineTsps.setVisibility(View.GONE);

        // Opens the address list with type "1" and request code 10000. onActivityResult tests the
        // result code 10000, not the request code, before it accepts the returned address.
        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyAddressListActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 10000);
            }
        });

        // Stock dates are fetched per address, so with no addressId the handler only shows a
        // toast.
        tvPsDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(addressId)) {
                    showToast("您没有选择配送地址");
                } else {
                    reqGetDateRangeList();
                }
            }
        });

        // The date text shown on screen is what gets sent as orderDate, so an empty date blocks
        // the time request.
        tvPsTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tvPsDate.getText().toString())) {
                    showToast("选择配送日期");
                } else {
                    reqGetTimeRangeList(tvPsDate.getText().toString());
                }
            }
        });

        // Same rule as the stock date button, but it calls the no-stock date endpoint.
        tvQtPsDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(addressId)) {
                    showToast("您没有选择配送地址");
                } else {
                    reqGetDateRangeListQt();
                }
            }
        });

        // Same as the stock time button, but it reads the Qt date and calls the no-stock time
        // endpoint.
        tvQtPsTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tvQtPsDate.getText().toString())) {
                    showToast("选择配送日期");
                } else {
                    reqGetTimeRangeListQt(tvQtPsDate.getText().toString());
                }
            }
        });

        // This checks the address first; reqSubmitGoodsOrder checks it again and then checks the
        // per-list dates and times.
        llPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(addressId)) {
                    showToast("您没有选择配送地址，请选择配送地址后再结算");
                } else {
                    reqSubmitGoodsOrder();
                }
            }
        });

    }

    @Override
    public void initData() {

        // Asynchronous. Until it returns an address, addressId stays empty and the date and pay
        // buttons only show the address toast.
        reqGetDefaultAddress();

        // The bean goes into exactly one of the two lists, so one section will be hidden by the
        // adapter setup below.
        HomeGoodsBean.GoodsBean goodsBean = (HomeGoodsBean.GoodsBean) getIntent().getSerializableExtra("Goods");
        if (goodsBean.getStockType().equals("1")) {
            // Starting at 0 makes the stepper show 0 and getIsTs return false, so the stock date
            // row starts hidden.
            goodsBean.setTsNum(0);
            list.add(goodsBean);
        } else listQt.add(goodsBean);

        if (!getIsTs()) {
            llPsDate.setVisibility(View.GONE);
        } else llPsDate.setVisibility(View.VISIBLE);

        // Runs after the lists are filled because the cost request reads both lists.
        computeTotalCost();

        initAdapter();
        initAdapterQt();
    }

    /**
     * Returns true when at least one stock bean has tsNum above 0. The same test sets isTake in
     * the cost and submit requests, and it decides whether the stock date row is shown. An empty
     * list gives false.
     */
    private boolean getIsTs() {
        for (HomeGoodsBean.GoodsBean bean : list) {
            if (bean.getTsNum() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the section when list is empty. The adapter is built only on the first call; later
     * calls hand list to refreshData.
     */
    private void initAdapter() {
        if (list.size() == 0) {
            llGoods.setVisibility(View.GONE);
        } else {
            llGoods.setVisibility(View.VISIBLE);
        }
        if (adapter == null) {
            adapter = new CommonRecyclerAdapter<HomeGoodsBean.GoodsBean>(mContext, list, R.layout.item_affirm_order_goods) {
                @Override
                public void convert(CommonViewHolder holder, final int position, final HomeGoodsBean.GoodsBean o) {
                    ImageView iv_goods_img = holder.getView(R.id.iv_goods_img);
                    TextView tv_goods_name = holder.getView(R.id.tv_goods_name);
                    TextView tv_price = holder.getView(R.id.tv_price);
                    TextView tv_num = holder.getView(R.id.tv_num);
                    TextView tv_amount = holder.getView(R.id.tv_amount);
                    TextView tv_ksy_num = holder.getView(R.id.tv_ksy_num);
                    AddAndSubtractView asv = holder.getView(R.id.asv);

                    // The label and the stepper maximum use the same product. For example,
                    // takeNumber 4 and goodsNumber 3 give a maximum of 12.
                    tv_ksy_num.setText("（可提数量：" + (o.getTakeNumber() * o.getGoodsNumber()) + "）");

                    tv_goods_name.setText(o.getGoodsName());
                    tv_price.setText(o.getGoodsPrice());
                    tv_num.setText("x" + o.getGoodsNumber());
                    // The row total is price times count, rounded by MathUtil. For example, price
                    // "2.50" and count 3 give 7.5 before formatting. parseDouble throws if the
                    // price text is not a number.
                    tv_amount.setText(MathUtil.getRounded2To(Double.parseDouble(o.getGoodsPrice()) * o.getGoodsNumber()));
                    GlideUtil.loadImg(AppApi.BASE_IMG + o.getGoodsImage(), iv_goods_img);

                    // Each rebind reads the count back from the bean, so the notifyDataSetChanged
                    // calls below keep the stepper in step with tsNum.
                    asv.setValue(o.getTsNum());
                    asv.setMinValue(0);
                    asv.setMaxValue(o.getTakeNumber() * o.getGoodsNumber());

                    asv.setListener(new AddAndSubtractView.AddAndSubtractListener() {
                        // Empty on purpose; only the add and minus callbacks change tsNum.
                        @Override
                        public void onValueChange(int value) {

                        }

                        @Override
                        public void onValueAdd() {
                            // The bean is changed in place, so the cost request sent next already
                            // loops over the new count. The date row is then shown or hidden to
                            // match the new getIsTs result.
                            o.setTsNum(o.getTsNum() + 1);
                            notifyDataSetChanged();
                            computeTotalCost();
                            if (!getIsTs()) {
                                llPsDate.setVisibility(View.GONE);
                            } else llPsDate.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onValueMinus() {
                            // Same steps as adding, one lower. The stepper's minimum of 0 is meant
                            // to keep tsNum from going negative.
                            o.setTsNum(o.getTsNum() - 1);
                            notifyDataSetChanged();
                            computeTotalCost();
                            if (!getIsTs()) {
                                llPsDate.setVisibility(View.GONE);
                            } else llPsDate.setVisibility(View.VISIBLE);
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
     * Display-only rows for the Qt goods, hidden when listQt is empty. Like the stock adapter, it
     * is built once and refreshed afterwards.
     */
    private void initAdapterQt() {
        if (listQt.size() == 0) {
            llGoodsQt.setVisibility(View.GONE);
        } else {
            llGoodsQt.setVisibility(View.VISIBLE);
        }
        if (adapterQt == null) {
            adapterQt = new CommonRecyclerAdapter<HomeGoodsBean.GoodsBean>(mContext, listQt, R.layout.item_affirm_order_goods_qt) {
                @Override
                public void convert(CommonViewHolder holder, final int position, final HomeGoodsBean.GoodsBean o) {

                    ImageView iv_goods_img = holder.getView(R.id.iv_goods_img);
                    TextView tv_goods_name = holder.getView(R.id.tv_goods_name);
                    TextView tv_price = holder.getView(R.id.tv_price);
                    TextView tv_num = holder.getView(R.id.tv_num);
                    TextView tv_amount = holder.getView(R.id.tv_amount);

                    tv_goods_name.setText(o.getGoodsName());
                    tv_price.setText(o.getGoodsPrice());
                    tv_num.setText("x" + o.getGoodsNumber());
                    tv_amount.setText(MathUtil.getRounded2To(Double.parseDouble(o.getGoodsPrice()) * o.getGoodsNumber()));

                    GlideUtil.loadImg(AppApi.BASE_IMG + o.getGoodsImage(), iv_goods_img);

                }
            };
            rvGoodsQt.setLayoutManager(new LinearLayoutManager(mContext));
            rvGoodsQt.setAdapter(adapterQt);
        } else {
            adapterQt.refreshData(listQt);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Accepts the address returned under result code 10000 with a non-null intent. It fills
        // the same three views as the default-address request.
        if (resultCode == 10000 && data != null) {
            addressBean = (AddressBean) data.getSerializableExtra("AddressBean");

            tvConsignee.setText(addressBean.getLinkName());
            tvTell.setText(addressBean.getLinkPhone());
            tvAddress.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAreaName() +
                    addressBean.getDetailAddress() + addressBean.getHouseInfo());
            addressId = addressBean.getAddressId();
            // 日期、时间按地址取得，换了地址须重选
            tvPsDate.setText("");
            tvPsTime.setText("");
            tvQtPsDate.setText("");
            tvQtPsTime.setText("");
            // The Qt deliveryId belonged to a date from the old address, so it is dropped together
            // with that date.
            deliveryId = null;
        }
    }

    /**
     * Loads the user's default address. If the parsed bean is null, the views and addressId are
     * left unchanged, so the user must pick an address by hand.
     */
    private void reqGetDefaultAddress() {
        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("userId", AppUserInfoUtil.getUser().getUserId());
        httpRequest.post(mContext, AppApi.GetDefaultAddress, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                closeLoad();

                addressBean = GsonUtil.GsonToBean(response.data, AddressBean.class);
                if (addressBean == null) {
                    return;
                }
                tvConsignee.setText(addressBean.getLinkName());
                tvTell.setText(addressBean.getLinkPhone());
                tvAddress.setText(addressBean.getProvinceName() + addressBean.getCityName() + addressBean.getAreaName() +
                        addressBean.getDetailAddress() + addressBean.getHouseInfo());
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
     * Sends the same goods strings that submit sends, but without the address or dates, and shows
     * the returned total, the delivery price and the tyj amount.
     */
    private void computeTotalCost() {

        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("userId", AppUserInfoUtil.getUser().getUserId());

        // Example: list holds id 12 with count 2 and tsNum 1, and listQt holds id 34 with count 3.
        // This gives goodsId "12,34", goodsNumber "2,3", takeGoodsIds "12", takeGoodsNumbers "1"
        // and isTake "1".
        String goodsId = "", goodsNumber = "", takeGoodsIds = "", takeGoodsNumbers = "";
        String isTake = "0";

        for (HomeGoodsBean.GoodsBean bean : list) {
            goodsId = goodsId + bean.getGoodsId() + ",";
            goodsNumber = goodsNumber + bean.getGoodsNumber() + ",";
            takeGoodsIds = takeGoodsIds + bean.getGoodsId() + ",";
            takeGoodsNumbers = takeGoodsNumbers + bean.getTsNum() + ",";
            if(bean.getTsNum() > 0) isTake = "1";
        }
        for (HomeGoodsBean.GoodsBean bean : listQt) {
            goodsId = goodsId + bean.getGoodsId() + ",";
            goodsNumber = goodsNumber + bean.getGoodsNumber() + ",";
        }

        // The trailing comma is cut off. An empty string stays empty, except takeGoodsNumbers,
        // which falls back to "0" when list is empty.
        params.put("goodsId", TextUtils.isEmpty(goodsId) ? "" : goodsId.substring(0, goodsId.length() - 1));
        params.put("goodsNumber", TextUtils.isEmpty(goodsNumber) ? "" : goodsNumber.substring(0, goodsNumber.length() - 1));
        params.put("takeGoodsIds", TextUtils.isEmpty(takeGoodsIds) ? "" : takeGoodsIds.substring(0, takeGoodsIds.length() - 1));
        params.put("takeGoodsNumbers", TextUtils.isEmpty(takeGoodsNumbers) ? "0" : takeGoodsNumbers.substring(0, takeGoodsNumbers.length() - 1));
        params.put("isTake", isTake);

        httpRequest.post(mContext, AppApi.computeTotalCost2, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {

                ComputeTotalCostBean bean = GsonUtil.GsonToBean(response.data, ComputeTotalCostBean.class);

                tvAmount.setText("￥" + MathUtil.getRounded2To(bean.getTotalPayAmount()));
                tvPsPrice.setText("￥" + MathUtil.getRounded2To(bean.getDeliveryAmount()));

                // A zero tyj amount hides the row and its divider, and the old text is left in
                // place. Any other amount shows both and updates the text.
                if (bean.getDepositAmount() == 0) {
                    llTyj.setVisibility(View.GONE);
                    vTyj.setVisibility(View.GONE);
                } else {
                    llTyj.setVisibility(View.VISIBLE);
                    vTyj.setVisibility(View.VISIBLE);
                    tvTyj.setText("￥" + MathUtil.getRounded2To(bean.getDepositAmount()));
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
     * Checks in order: the address, then the stock date and time (only when some stock bean has
     * tsNum above 0), then the Qt date and time (whenever listQt has goods). Each failed check
     * shows a toast and returns before any request is made.
     */
    private void reqSubmitGoodsOrder() {
        if (TextUtils.isEmpty(addressId)) {
            showToast("您没有选择配送地址");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("userId", AppUserInfoUtil.getUser().getUserId());

        String goodsId = "", goodsNumber = "", takeGoodsIds = "", takeGoodsNumbers = "";
        String isTake = "0";

        for (HomeGoodsBean.GoodsBean bean : list) {
            goodsId = goodsId + bean.getGoodsId() + ",";
            goodsNumber = goodsNumber + bean.getGoodsNumber() + ",";
            takeGoodsIds = takeGoodsIds + bean.getGoodsId() + ",";
            takeGoodsNumbers = takeGoodsNumbers + bean.getTsNum() + ",";
            if(bean.getTsNum() > 0) isTake = "1";
        }
        for (HomeGoodsBean.GoodsBean bean : listQt) {
            goodsId = goodsId + bean.getGoodsId() + ",";
            goodsNumber = goodsNumber + bean.getGoodsNumber() + ",";
        }
        // Stock goods with every tsNum at 0 need no stock delivery slot.
        if (list.size() > 0 && isTake.equals("1")) {
            if (TextUtils.isEmpty(tvPsDate.getText().toString())) {
                showToast("您没有选择饮用水配送日期");
                return;
            }
            if (TextUtils.isEmpty(tvPsTime.getText().toString())) {
                showToast("您没有选择饮用水配送时间");
                return;
            }
        }
        if (listQt.size() > 0) {
            if (TextUtils.isEmpty(tvQtPsDate.getText().toString())) {
                showToast("您没有选择其他商品配送日期");
                return;
            }
            if (TextUtils.isEmpty(tvQtPsTime.getText().toString())) {
                showToast("您没有选择其他商品配送时间");
                return;
            }
        }

        params.put("goodsId", TextUtils.isEmpty(goodsId) ? "" : goodsId.substring(0, goodsId.length() - 1));
        params.put("goodsNumber", TextUtils.isEmpty(goodsNumber) ? "" : goodsNumber.substring(0, goodsNumber.length() - 1));
        params.put("takeGoodsIds", TextUtils.isEmpty(takeGoodsIds) ? "" : takeGoodsIds.substring(0, takeGoodsIds.length() - 1));
        params.put("takeGoodsNumbers", TextUtils.isEmpty(takeGoodsNumbers) ? "0" : takeGoodsNumbers.substring(0, takeGoodsNumbers.length() - 1));
        params.put("isTake", isTake);
        // Both date, time and note sets are always sent. The side with no choice sends empty
        // strings.
        params.put("userAddressId", addressId);
        params.put("deliveryId", deliveryId);
        params.put("noStockOrderDate", tvQtPsDate.getText().toString());
        params.put("noStockOrderTime", tvQtPsTime.getText().toString());
        params.put("noStockOrderMessage", etLeaveMessageQt.getText().toString());

        params.put("stockOrderDate", tvPsDate.getText().toString());
        params.put("stockOrderTime", tvPsTime.getText().toString());
        params.put("stockOrderMessage", etLeaveMessage.getText().toString());

        showLoad();
        httpRequest.post(mContext, AppApi.goodsDetailSubmitOrder, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                closeLoad();
                // A null orderCartMix stops the flow with a toast. Otherwise the whole bean goes
                // to CartPayActivity, and finish() takes this screen off the back stack.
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
                showToast(response.msg);
                closeLoad();
            }
        });
    }


    /**
     * 获取库存商品期数
     */
    private void reqGetDateRangeList() {

        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("userId", AppUserInfoUtil.getUser().getUserId());
        // Reads addressBean directly; the click handler has already checked addressId, which is
        // set together with it.
        params.put("addressId", addressBean.getAddressId());
        httpRequest.post(mContext, AppApi.GetDateRangeList, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {
                // The response replaces listTime, and the wheel dialog is then built from that
                // list.
                listTime = GsonUtil.GsonToList(response.data, String.class);
                chooseDate();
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
     * Stock time slots depend on both the chosen date and the address.
     */
    private void reqGetTimeRangeList(String date) {

        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("userId", AppUserInfoUtil.getUser().getUserId());
        params.put("orderDate", date);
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

        WheelDialog wheelDialog = new WheelDialog(this, listTime, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String item) {
                // A new date drops the old time, because times were fetched for the previous date.
                tvPsDate.setText(item);
                tvPsTime.setText("");
            }
        });
        wheelDialog.showDialog();
    }

    private void chooseTime() {
        // An empty or null time list shows a toast instead of an empty wheel.
        if (listTime == null || listTime.size() == 0) {
            showToast("现在没有可配送时间");
            return;
        }
        WheelDialog wheelDialog = new WheelDialog(this, listTime, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String item) {
                tvPsTime.setText(item);
            }
        });
        wheelDialog.showDialog();
    }

    /**
     * 获取非库存商品期数
     */
    private void reqGetDateRangeListQt() {

        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("userId", AppUserInfoUtil.getUser().getUserId());
        params.put("addressId", addressBean.getAddressId());
        httpRequest.post(mContext, AppApi.getNoStockDateRangeList, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {

                // The response is parsed as an array of DataRangeNoStockBean. Each bean's
                // orderDate is copied into listTimeQt for the wheel, and the beans are kept in
                // listDateQt so the picked date can be matched back to its deliveryId.
                Gson gson = new Gson();
                listDateQt = Arrays.asList(gson.fromJson(response.data, DataRangeNoStockBean[].class));

                listTimeQt.clear();
                for (DataRangeNoStockBean bean : listDateQt) {
                    listTimeQt.add(bean.getOrderDate());
                }
                chooseDateQt();
                closeLoad();
            }

            @Override
            public void failed(BaseResponse response) {
                showToast(response.msg);
                closeLoad();
            }
        });
    }

    private void reqGetTimeRangeListQt(String date) {

        showLoad();
        Map<String, String> params = new HashMap<>();
        params.put("deviceCode", GetAndroidUniqueMark.getUniqueId(mContext));
        params.put("userId", AppUserInfoUtil.getUser().getUserId());
        params.put("orderDate", date);
        // Sends the deliveryId found for the picked Qt date.
        params.put("deliveryId", deliveryId);
        params.put("addressId", addressBean.getAddressId());

        httpRequest.post(mContext, AppApi.getNoStockTimeRangeList, params, new ResultCallback() {
            @Override
            public void success(BaseResponse response) {

                Gson gson = new Gson();
                // Same bean type as the date response, but here each bean's orderTime fills the
                // wheel.
                listDateQt = Arrays.asList(gson.fromJson(response.data, DataRangeNoStockBean[].class));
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

        WheelDialog wheelDialog = new WheelDialog(this, listTimeQt, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String item) {
                tvQtPsDate.setText(item);
                tvQtPsTime.setText("");
                // Takes the deliveryId of the bean whose orderDate matches the picked item. The
                // loop has no break, so the last match wins. If nothing matches, the previous
                // deliveryId is kept.
                for (DataRangeNoStockBean bean : listDateQt) {
                    if (bean.getOrderDate().equals(item)) {
                        deliveryId = bean.getDeliveryId();
                    }
                }
            }
        });
        wheelDialog.showDialog();
    }

    private void chooseTimeQt() {
        // An empty list shows a toast instead of an empty wheel. listTimeQt is never null here,
        // because it is created with the field.
        if (listTimeQt == null || listTimeQt.size() == 0) {
            showToast("现在没有可配送时间");
            return;
        }
        WheelDialog wheelDialog = new WheelDialog(this, listTimeQt, new WheelDialog.DialogWheelClick() {
            @Override
            public void leftBtn(String item) {
                tvQtPsTime.setText(item);
            }
        });
        wheelDialog.showDialog();
    }

}
