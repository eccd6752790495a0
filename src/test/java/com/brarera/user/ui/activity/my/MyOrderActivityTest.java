/*
 * Tests for the order list (MyOrderActivity), whose two MyOrderFragment tabs are told apart by
 * getType. Type 1 holds the paid order and type 0 the unpaid ones. Orders are placed and paid with
 * helpers from CartPayActivityTest. The unpaid path runs from a list row through
 * MyOrderDetailActivity into CartPayActivity, and the final balance is checked on the server.
 */
package com.brarera.user.ui.activity.my;

import static com.brarera.user.ui.activity.cart.CartPayActivityTest.listed;
import static com.brarera.user.ui.activity.cart.CartPayActivityTest.order;
import static com.brarera.user.ui.activity.cart.CartPayActivityTest.pay;
import static com.brarera.user.ui.activity.cart.CartPayActivityTest.payWithBalance;
import static com.brarera.user.ui.fragmet.home.CartFragmentTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.bean.home.SubmitOrderBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.cart.CartPayActivity;
import com.brarera.user.ui.fragmet.my.MyOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyOrderActivityTest extends AppTestBase {

    private static RecyclerView tab(MyOrderActivity orders, int type) {
        // The fragments are attached asynchronously, so the wait holds until both tabs exist
        // before one is looked up by type.
        waitFor("the tabs", () -> orders.getSupportFragmentManager().getFragments().size() == 2);
        return orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyOrderFragment && ((MyOrderFragment) f).getType() == type).findFirst().get()
                .getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void aPageOfOrdersIsLoadedAgainAfterItsLoadFailed() {
        login();
        openHome();
        // Eleven unpaid orders make row index 10 reachable only through a second page load.
        for (int i = 0; i < 11; i++) {
            order(false);
        }
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // tv_dcl switches to the type-0 tab before its rows are read.
        orders.findViewById(R.id.tv_dcl).performClick();
        row(tab(orders, 0), 9);
        // The cast here is not guarded by instanceof, unlike in tab, so it relies on every
        // attached fragment being a MyOrderFragment.
        loadMoreAfterAFailure(orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> ((MyOrderFragment) f).getType() == 0).findFirst().get().getView());
        row(tab(orders, 0), 10);
    }

    @Test
    public void bothTabsListOrdersAndAnUnpaidOneIsPaidFromItsDetail() {
        home();
        SubmitOrderBean paid = order(false);
        // The first order is paid entirely from the account (isAccountPay 1, accountPayAmount
        // 10.00), which is why the paid tab's first row shows "10.00".
        ask(AppApi.PayOrderPurchase, "thirdPayType", "0", "isAccountPay", "1", "accountPayAmount", "10.00",
                "orderId", paid.getOrderCartMix().getOrderId());
        SubmitOrderBean unpaid = order(false);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();

        View first = row(tab(orders, 1), 0);
        assertEquals("已支付", text(first, R.id.tv_status));
        assertEquals("10.00", text(first, R.id.tv_amount));
        orders.findViewById(R.id.tv_dcl).performClick();
        View open = row(tab(orders, 0), 0);
        assertEquals("待支付", text(open, R.id.tv_status));
        open.performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(MyOrderDetailActivity.class.getName(), detail.getComponent().getClassName());

        MyOrderDetailActivity page = Robolectric.buildActivity(MyOrderDetailActivity.class, detail).setup().get();
        assertEquals("待支付", text(page, R.id.tv_status));
        assertEquals("共1件商品", text(page, R.id.tv_all_num));
        page.findViewById(R.id.tv_pay).performClick();
        CartPayActivity pay = pay(shadowOf(page).getNextStartedActivity());
        // The unpaid order opens the pay screen at 15.00 with one item. After it is paid from the
        // balance, the order must be listed under status "1" and the account must show "175.00".
        assertEquals("确认支付（¥15.00）", text(pay, R.id.tv_submit));
        assertEquals("x1", text(row(pay.findViewById(R.id.rv_goods), 0), R.id.tv_num));
        payWithBalance(pay);
        assertTrue(listed("1", unpaid));
        assertTrue(ask(AppApi.GetMyAccountInfo).contains("\"175.00\""));
    }
}
