/*
 * Robolectric tests for the deposit screen (MyDepositActivity) and its ledger
 * (MyDepositListActivity), run against the AppTestBase backend. Each test logs in first, then sets
 * up server state through API calls, builds the activity, and uses waitFor until the asynchronous
 * load shows up in the views. The two static helpers, firstRow and buyDepositBuckets, are also
 * imported by the appointment and return-deposit tests, so changing them affects those classes
 * too.
 */
package com.brarera.user.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.fragmet.home.HomeFragmentTest;
import com.brarera.user.util.GsonUtil;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

public class MyDepositActivityTest extends AppTestBase {

    @Test
    public void showsBucketsDepositGiftBucketsAndTheLedger() throws Exception {
        login();
        buyDepositBuckets(backend, 2);
        // The gift code is redeemed after the purchase, so the first list row asserted below is
        // the gift row.
        redeem("BUCKET2024");

        MyDepositActivity deposit = Robolectric.buildActivity(MyDepositActivity.class).setup().get();
        // firstRow does its own waiting for a row, so it can run before the header wait. The
        // header count and amount are checked only after tv_tong_num shows the expected text.
        View row = firstRow(deposit.findViewById(R.id.recyclerView));
        waitFor("the deposit info", () -> text(deposit, R.id.tv_tong_num).equals("2个空桶"));
        assertEquals("60.00", text(deposit, R.id.tv_amount));
        assertEquals("兑换码BUCKET2024赠送2个桶", text(row, R.id.tv_activity));
        assertEquals("60.00", text(row, R.id.tv_amount));

        // The title bar's right button starts the ledger. The intent is taken from the shadow's
        // queue of started activities so that the ledger is built exactly as the app launched it.
        deposit.findViewById(R.id.tv_public_titleBar_right).performClick();
        MyDepositListActivity ledger = Robolectric.buildActivity(MyDepositListActivity.class,
                shadowOf(deposit).getNextStartedActivity()).setup().get();
        View record = firstRow(ledger.findViewById(R.id.recyclerView));
        assertEquals("购买时交桶押金2个", text(record, R.id.tv_award_name));
        assertEquals("+¥60.00", text(record, R.id.tv_award_price));
    }

    @Test
    public void withoutBucketsShowsNoneAndAnEmptyLedger() {
        login();
        MyDepositActivity deposit = Robolectric.buildActivity(MyDepositActivity.class).setup().get();
        // The empty-list view is awaited first, then the header; the header must still read zero
        // buckets and "0.00".
        waitFor("the empty list", () -> deposit.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        waitFor("the deposit info", () -> text(deposit, R.id.tv_tong_num).equals("0个空桶"));
        assertEquals("0.00", text(deposit, R.id.tv_amount));

        // The ledger is built without an intent, and for a user with no deposits it must show its
        // own empty text.
        MyDepositListActivity ledger = Robolectric.buildActivity(MyDepositListActivity.class).setup().get();
        waitFor("the empty ledger", () -> ledger.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("还没有押金明细！", text(ledger, R.id.tv_no_data));
    }

    @Test
    public void withoutItsDepositInfoOpensNoBooking() {
        login();
        // The backend is stopped after login, so the deposit-info request fails. The wait compares
        // the latest toast with the literal string "null", which latestToast returns until some
        // toast is shown.
        backend.stop();
        MyDepositActivity deposit = Robolectric.buildActivity(MyDepositActivity.class).setup().get();
        waitFor("the failure", () -> !latestToast().equals("null"));
        // With no deposit info loaded, the booking button must start nothing, so the next started
        // activity is null.
        deposit.findViewById(R.id.tv_deposit).performClick();
        assertNull(shadowOf(deposit).getNextStartedActivity());
    }

    @Test
    public void giftBucketsComeBackFromTheFirstPageWithNoRowTwice() throws Exception {
        login();
        openHome();
        // Eleven redeemed copies need more than the ten rows checked by row(rows, 9), so row index
        // 10 can only appear after the pull in the next steps.
        redeemCopies(backend, "BUCKET2024", 11);
        ActivityController<MyDepositActivity> deposit = Robolectric.buildActivity(MyDepositActivity.class).setup();
        RecyclerView rows = deposit.get().findViewById(R.id.recyclerView);
        row(rows, 9);
        HomeFragmentTest.pull(deposit.get().getWindow().getDecorView(), true);
        row(rows, 10);
        // After index 10 has been shown, pausing and resuming reloads the list. A count of exactly
        // 10 means the first page replaced the rows instead of being appended to them.
        deposit.pause().resume();
        settle();
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    @Test
    public void theLedgerLoadsAPageAgainAfterItsLoadFailed() throws Exception {
        login();
        openHome();
        // Eleven purchases of 1 to 11 buckets give eleven ledger records, so row index 10 must
        // come from a later page load. loadMoreAfterAFailure sits between the two row checks.
        for (int i = 0; i < 11; i++) {
            buyDepositBuckets(backend, i + 1);
        }
        MyDepositListActivity ledger = Robolectric.buildActivity(MyDepositListActivity.class).setup().get();
        RecyclerView rows = ledger.findViewById(R.id.recyclerView);
        row(rows, 9);
        loadMoreAfterAFailure(ledger.getWindow().getDecorView());
        row(rows, 10);
    }

    /** Waits for the list's first row and lays the list out so that the row is bound. */
    static View firstRow(RecyclerView list) {
        // The adapter can be null until the activity's load finishes, so both the null check and
        // the item count are polled.
        waitFor("a row", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // getChildAt(0) is null until a layout pass creates child views, so the list is measured
        // and laid out at a fixed 1080x1920 size that fits at least one row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /** Buys n bucket waters taken now and pays their deposit by Alipay, marked paid here: n buckets on deposit. */
    static void buyDepositBuckets(BackendServer backend, int n) throws Exception {
        // Every value for the order comes from the server: the default address, then the first
        // offered date for it, then the first time slot for that date.
        String addressId = json(ask(AppApi.GetDefaultAddress)).get("addressId").getAsString();
        String date = GsonUtil.GsonToBean(ask(AppApi.GetDateRangeList, "addressId", addressId), JsonArray.class).get(0).getAsString();
        String time = GsonUtil.GsonToBean(ask(AppApi.GetTimeRangeList, "addressId", addressId, "orderDate", date), JsonArray.class)
                .get(0).getAsString();
        // Goods id 1 is ordered n times and also taken n times (isTake 1), so the purchase and the
        // deposit count both equal n.
        String order = ask(AppApi.goodsDetailSubmitOrder, "userAddressId", addressId, "goodsId", 1, "goodsNumber", n,
                "isTake", 1, "takeGoodsIds", 1, "takeGoodsNumbers", n, "stockOrderDate", date, "stockOrderTime", time);
        // The order id sits inside orderCartMix in the submit response. The payment request is
        // sent before payPending settles it.
        ask(AppApi.PayOrderPurchase, "orderId", json(order).getAsJsonObject("orderCartMix").get("orderId").getAsString(),
                "thirdPayType", 4, "isAccountPay", 0);
        payPending(backend);
    }
}
