/*
 * Tests for the deposit-return order list (ReturnDepositActivity) with its pending (dcl) and done
 * (ycl) tabs, and for ReturnDepositDetailActivity. The list is reached from StatusActivity with
 * type 4, as after a booking. The first test books one return of 1 bucket, hands it to a rider
 * through backend.rider so it becomes done, and then books a second return of 2 buckets that stays
 * pending.
 */
package com.brarera.user.ui.activity.my;

import static com.brarera.user.ui.activity.my.MyDepositActivityTest.buyDepositBuckets;
import static com.brarera.user.ui.activity.my.MyDepositActivityTest.firstRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.home.StatusActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReturnDepositActivityTest extends AppTestBase {

    @Test
    public void listsPendingAndRefundedReturnsWithTheirDetail() throws Exception {
        login();
        buyDepositBuckets(backend, 3);
        String addressId = json(ask(AppApi.GetDefaultAddress)).get("addressId").getAsString();
        ask(AppApi.SubmitOrderBackDeposit, "backBucketNumber", 1, "addressId", addressId);
        // pending() at this point returns the only pending return, the 1-bucket one. Once it is
        // handed to the rider, it shows up in the done tab as "已退押金".
        backend.rider(pending().get("orderId").getAsString());
        ask(AppApi.SubmitOrderBackDeposit, "backBucketNumber", 2, "addressId", addressId);
        // After the 1-bucket return has left the pending state, the first pending record is the
        // 2-bucket return. Its orderCode and address are later matched on the detail page.
        JsonObject order = pending();

        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, new Intent().putExtra("type", 4)).setup().get();
        status.findViewById(R.id.tv_look_status).performClick();
        // tv_look_status starts two activities in turn. The first is dropped, and the second is
        // the returns list.
        shadowOf(status).getNextStartedActivity();
        Intent next = shadowOf(status).getNextStartedActivity();
        ReturnDepositActivity orders = Robolectric.buildActivity(ReturnDepositActivity.class, next).setup().get();
        // Opened this way, the list starts on the pending tab.
        assertTrue(orders.findViewById(R.id.tv_dcl).isSelected());
        // The dcl and ycl fragment fields of the activity give direct access to each tab's own
        // list.
        View row = firstRow(orders.dcl.getView().findViewById(R.id.recyclerView));
        assertEquals("共2件商品", text(row, R.id.tv_all_num));
        // The pending 2-bucket return is listed with 60.00 and the status "待收桶", and the detail
        // page repeats these values.
        assertEquals("60.00", text(row, R.id.tv_amount));
        assertEquals("待收桶", text(row, R.id.tv_deposit));

        row.performClick();
        ReturnDepositDetailActivity detail = Robolectric.buildActivity(ReturnDepositDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("60.00", text(detail, R.id.tv_price));
        assertEquals("60.00", text(detail, R.id.tv_real_amount));
        assertEquals("待收桶", text(detail, R.id.tv_deposit));
        assertEquals("共2件商品", text(detail, R.id.tv_all_num));
        assertEquals(order.get("orderCode").getAsString(), text(detail, R.id.tv_order_id));
        // The detail's address must match the server's deliveryAddreess field, spelled as the
        // server returns it.
        assertEquals(order.get("deliveryAddreess").getAsString(), text(detail, R.id.tv_address));

        orders.findViewById(R.id.tv_ycl).performClick();
        assertTrue(orders.findViewById(R.id.tv_ycl).isSelected());
        View done = firstRow(orders.ycl.getView().findViewById(R.id.recyclerView));
        assertEquals("共1件商品", text(done, R.id.tv_all_num));
        assertEquals("已退押金", text(done, R.id.tv_deposit));
        done.performClick();
        ReturnDepositDetailActivity doneDetail = Robolectric.buildActivity(ReturnDepositDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // On a done return, ll_tell starts a dial intent for the number the detail page holds.
        doneDetail.findViewById(R.id.ll_tell).performClick();
        Intent dial = shadowOf(doneDetail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void bothTabsSayWhenThereAreNoReturns() {
        login();
        ReturnDepositActivity orders = Robolectric.buildActivity(ReturnDepositActivity.class).setup().get();
        // Each tab's empty view is awaited on its own because the second tab loads only after it
        // is selected.
        waitFor("the empty first tab", () -> orders.dcl.getView().findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("还没有押金订单！", text(orders.dcl.getView(), R.id.tv_no_data));
        orders.findViewById(R.id.tv_ycl).performClick();
        waitFor("the empty second tab", () -> orders.ycl.getView().findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
    }

    private static JsonObject pending() {
        // orderState 0 selects pending returns. The first record on page 1 is the one the caller
        // needs.
        return json(ask(AppApi.GetUserOrderDepositPage, "orderState", 0, "pageNo", 1, "pageSize", 10))
                .getAsJsonArray("records").get(0).getAsJsonObject();
    }
}
