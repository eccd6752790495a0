/*
 * Tests booking a delivery from the user's stock. The delivery helper sets up server-side state
 * through direct API calls, and the next, dialogView and pick helpers follow the screens and
 * dialogs the app opens. The tests cover a booking that ends on the success screen, the deposit
 * prompt and its payment screens ending on failure, and the date-then-time order the booking form
 * enforces.
 */
package com.brarera.user.ui.activity.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.home.StatusActivity;
import com.brarera.user.ui.activity.my.DeliveryOrderActivity;
import com.brarera.user.ui.fragmet.home.InventoryFragmentTest;
import com.brarera.user.util.GsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

public class InventoryAppointmentActivityTest extends AppTestBase {

    /** Redeems the codes and books one of each stock item, its deposit marked paid as the gateway's notice would. */
    public static String delivery(BackendServer backend, String... codes) throws Exception {
        // Three parallel comma-separated lists, each entry followed by a comma; with two stock
        // records, counts becomes "1,1,".
        String ids = "", goods = "", counts = "";
        for (String code : codes) {
            redeem(code);
        }
        // Only the first 20 stock records are read, and each of them is booked with a count of 1.
        for (Object o : json(ask(AppApi.GetUserStockPage, "pageNo", 1, "pageSize", 20)).getAsJsonArray("records")) {
            ids += ((JsonObject) o).get("stockId").getAsString() + ",";
            goods += ((JsonObject) o).get("goodsId").getAsString() + ",";
            counts += "1,";
        }
        String address = json(ask(AppApi.GetDefaultAddress)).get("addressId").getAsString();
        // Uses the first offered date for the default address, then the first time slot for that
        // date; the time query needs the date, so these calls must run in this order.
        String date = GsonUtil.GsonToBean(ask(AppApi.GetDateRangeList, "addressId", address), JsonArray.class).get(0).getAsString();
        String time = GsonUtil.GsonToBean(ask(AppApi.GetTimeRangeList, "addressId", address, "orderDate", date), JsonArray.class)
                .get(0).getAsString();
        ask(AppApi.SubmitOrderTake, "stockId", ids, "goodsId", goods, "goodsNumber", counts, "orderDate", date,
                "orderTime", time, "thirdPayType", 4, "orderMessage", "", "addressId", address);
        // payPending has to run after the submit, so that there is a pending payment for it to
        // complete before the order list is read.
        payPending(backend);
        // Relies on the newest-first order of orders, so index 0 of state "2" is the order just
        // submitted.
        return orders("2").get(0).getAsJsonObject().get("orderId").getAsString();
    }

    /** The user's delivery orders in one state, newest first. */
    public static JsonArray orders(String state) {
        return json(ask(AppApi.GetUserOrderTakePage, "pageNo", 1, "pageSize", 10, "orderState", state)).getAsJsonArray("records");
    }

    /** Follows the screen the activity started. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Polling with peek keeps the intent queued; getNextStartedActivity then consumes it, and
        // its class is checked before the screen is built.
        waitFor(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Ticks the first stock item on the stock tab and books it. */
    private static InventoryAppointmentActivity bookFirstStockItem() {
        HomePageActivity home = InventoryFragmentTest.tab(R.id.btn_tab_main_three);
        View tab = InventoryFragmentTest.view(home);
        // Ticking iv_choose on row 0 selects that stock item; rl_yuyue then books the selection.
        row(tab.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_choose).performClick();
        tab.findViewById(R.id.rl_yuyue).performClick();
        InventoryAppointmentActivity booking = next(home, InventoryAppointmentActivity.class);
        waitFor("the default address", () -> text(booking, R.id.tv_consignee).equals("张三"));
        return booking;
    }

    /** The view in the showing dialog that holds it. */
    public static View dialogView(int id) {
        // Waits until the newest dialog is showing and holds the view, since a dialog raised by a
        // click may only appear after later main-thread work.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Opens a picker and takes its first choice. */
    public static void pick(Activity a, int id) {
        a.findViewById(id).performClick();
        // Clicking tv_qd without turning the wheel confirms whatever the wheel starts on.
        dialogView(R.id.tv_qd).performClick();
    }

    @Test
    public void bookingWithBucketsOnDepositEndsOnSuccessAndStoresTheDelivery() throws Exception {
        login();
        // delivery has already booked one item and settled a deposit, so this second booking goes
        // straight to the success screen with no deposit prompt.
        delivery(backend, "WATER2024");
        InventoryAppointmentActivity booking = bookFirstStockItem();
        assertEquals("1", text(booking, R.id.tv_inventory_num));
        pick(booking, R.id.tv_ps_date);
        pick(booking, R.id.tv_ps_time);
        ((EditText) booking.findViewById(R.id.et_leave_message)).setText("放门口");

        booking.findViewById(R.id.tv_appointment).performClick();

        StatusActivity status = next(booking, StatusActivity.class);
        assertEquals("预约成功", text(status, R.id.tv_status));
        assertTrue(booking.isFinishing());
        JsonObject booked = orders("2").get(0).getAsJsonObject();
        assertEquals("放门口", booked.get("orderMessage").getAsString());
        assertEquals(text(booking, R.id.tv_ps_date), booked.get("orderDate").getAsString());
        assertEquals(text(booking, R.id.tv_ps_time), booked.get("orderTime").getAsString());
        // After the two bookings, one bucket each, the first stock item reads 8, down from the 10
        // seen when the payment fails and nothing is booked.
        assertTrue(ask(AppApi.GetUserStockPage, "pageNo", 1, "pageSize", 20).contains("\"stockNumber\":\"8\""));
        status.findViewById(R.id.tv_look_status).performClick();
        next(status, DeliveryOrderActivity.class);
    }

    @Test
    public void depositStepAsksFirstAndAnUnpaidPaymentEndsOnFailure() {
        login();
        redeem("WATER2024");
        InventoryAppointmentActivity booking = bookFirstStockItem();
        pick(booking, R.id.tv_ps_date);
        pick(booking, R.id.tv_ps_time);
        booking.findViewById(R.id.tv_appointment).performClick();
        // dialogView waits for the prompt to show; getRootView lets text look up the content
        // inside the dialog's window.
        assertEquals("您需要支付1个桶的押金，是否继续？", text(dialogView(R.id.common_dialog_content).getRootView(), R.id.common_dialog_content));
        Dialog ask = ShadowDialog.getLatestDialog();
        // The left button cancels: the dialog closes and no screen starts, so the booking button
        // must raise the prompt again before the right button can be tried.
        ask.findViewById(R.id.btn_choose_left).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(booking).getNextStartedActivity());
        booking.findViewById(R.id.tv_appointment).performClick();
        dialogView(R.id.btn_choose_right).performClick();

        BuyBucketActivity bucket = next(booking, BuyBucketActivity.class);
        assertEquals("1", text(bucket, R.id.tv_buy_num));
        // One bucket at a deposit of 30.00.
        assertEquals("30.00", text(bucket, R.id.tv_amount));
        assertTrue(text(bucket, R.id.tv_yj_amount).startsWith("¥30.00\n"));
        pick(bucket, R.id.tv_buy_num);
        bucket.findViewById(R.id.tv_submit).performClick();
        InventoryPayActivity pay = next(bucket, InventoryPayActivity.class);
        assertEquals("确认支付（¥30.00)", text(pay, R.id.tv_submit));
        assertTrue(pay.findViewById(R.id.iv_choose_alipay).isSelected());

        // The payment options are tried in turn. The ll_wechat option toasts and starts nothing,
        // and the balance option is refused with the deposit message. The ll_alipay option,
        // selected by default, reaches the status screen reading failure.
        pay.findViewById(R.id.ll_wechat).performClick();
        pay.findViewById(R.id.tv_submit).performClick();
        waitFor("WeChat", () -> latestToast().equals("未安装微信"));
        assertNull(shadowOf(pay).getNextStartedActivity());
        pay.findViewById(R.id.ll_yue).performClick();
        pay.findViewById(R.id.tv_submit).performClick();
        waitFor("the balance refused", () -> latestToast().equals("需支付1个桶的押金"));
        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.tv_submit).performClick();

        StatusActivity status = next(pay, StatusActivity.class);
        assertEquals("预约失败", text(status, R.id.tv_status));
        assertEquals("支付失败", latestToast());
        // The failed payment books nothing and leaves the stock count at 10.
        assertEquals(0, orders("2").size());
        assertTrue(ask(AppApi.GetUserStockPage, "pageNo", 1, "pageSize", 20).contains("\"stockNumber\":\"10\""));
    }

    @Test
    public void bookingNeedsADateBeforeItsTimeAndBoth() {
        login();
        redeem("WATER2024");
        InventoryAppointmentActivity booking = bookFirstStockItem();
        // Time can only be picked after a date. The booking button repeats the date prompt, and
        // with a date but no time it asks for the time and starts no screen.
        booking.findViewById(R.id.tv_ps_time).performClick();
        assertEquals("选择配送日期", latestToast());
        booking.findViewById(R.id.tv_appointment).performClick();
        assertEquals("选择配送日期", latestToast());
        pick(booking, R.id.tv_ps_date);
        booking.findViewById(R.id.tv_appointment).performClick();
        assertEquals("选择配送时间", latestToast());
        assertNull(shadowOf(booking).getNextStartedActivity());
    }
}
