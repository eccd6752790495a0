/*
 * Tests for the bucket-return booking form (MyDepositAppointmentActivity), reached either from the
 * deposit header button (openByCount) or from a gift-bucket row (open). pick drives each wheel
 * dialog and returns the text it leaves in the form. endsOnStatus follows the success dialog to
 * StatusActivity. pendingReturn reads what the server recorded, so every submission is checked
 * both on screen and on the server. Deposits are set up with buyDepositBuckets from
 * MyDepositActivityTest, and each submitting test creates a single pending return, which is why
 * reading the first record is enough.
 */
package com.brarera.user.ui.activity.my;

import static com.brarera.user.ui.activity.my.MyDepositActivityTest.buyDepositBuckets;
import static com.brarera.user.ui.activity.my.MyDepositActivityTest.firstRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.home.StatusActivity;
import com.google.gson.JsonObject;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class MyDepositAppointmentActivityTest extends AppTestBase {

    @Test
    public void returnsAllBucketsByCountOnTheChosenDateAndTime() throws Exception {
        login();
        buyDepositBuckets(backend, 2);
        MyDepositAppointmentActivity booking = openByCount("2个空桶");

        // With 2 buckets the count wheel starts at 1, so index 1 picks "2", which is all of them.
        assertEquals("2", pick(booking, R.id.tv_empty_barrel_num, 1));
        String date = pick(booking, R.id.tv_ps_date, 1);
        String time = pick(booking, R.id.tv_ps_time, 1);
        booking.findViewById(R.id.tv_appointment).performClick();
        // Returning all buckets asks for confirmation first. The dialog's right button confirms.
        assertEquals("是否要退还所有空桶？", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_right).performClick();
        endsOnStatus(booking);

        JsonObject order = pendingReturn();
        assertEquals("2", order.get("applyBucketNumber").getAsString());
        assertEquals(date, order.get("orderDate").getAsString());
        assertEquals(time, order.get("orderTime").getAsString());
        // Once the return is booked, the server's deposit count drops from 2 to 0.
        assertEquals("0", json(ask(AppApi.GetMyDepositInfo)).get("bucketNumber").getAsString());
    }

    @Test
    public void returnsAnExchangeCodeBucketOnTheChosenDateAndTime() {
        login();
        redeem("BUCKET2024");
        MyDepositActivity deposit = Robolectric.buildActivity(MyDepositActivity.class).setup().get();
        // The row's own tv_deposit button, not the header's, opens a booking for that gift. Its
        // count row is hidden because the gift fixes the count.
        firstRow(deposit.findViewById(R.id.recyclerView)).findViewById(R.id.tv_deposit).performClick();
        MyDepositAppointmentActivity booking = open(shadowOf(deposit).getNextStartedActivity());
        assertEquals(View.GONE, booking.findViewById(R.id.ll_empty_barrel_num).getVisibility());

        String date = pick(booking, R.id.tv_ps_date, 0);
        String time = pick(booking, R.id.tv_ps_time, 1);
        // No confirmation dialog comes up here, so the next dialog is the success one that
        // endsOnStatus waits for.
        booking.findViewById(R.id.tv_appointment).performClick();
        endsOnStatus(booking);

        JsonObject order = pendingReturn();
        assertEquals("2", order.get("applyBucketNumber").getAsString());
        // The gift's 2 buckets and 60.00 are carried into the order, and afterwards the gift list
        // is empty.
        assertEquals("60.00", order.get("applyBucketAmount").getAsString());
        assertEquals(date, order.get("orderDate").getAsString());
        assertEquals(time, order.get("orderTime").getAsString());
        assertEquals(0, json(ask(AppApi.dhBucketList, "pageNo", 1, "pageSize", 10)).getAsJsonArray("records").size());
    }

    @Test
    public void returningFewerThanAllSubmitsWithoutConfirmation() throws Exception {
        login();
        buyDepositBuckets(backend, 2);
        MyDepositAppointmentActivity booking = openByCount("2个空桶");

        // Index 0 on the count wheel is "1", fewer than the 2 held, so submitting goes straight
        // through without the confirm dialog.
        assertEquals("1", pick(booking, R.id.tv_empty_barrel_num, 0));
        booking.findViewById(R.id.tv_appointment).performClick();
        endsOnStatus(booking);

        assertEquals("1", pendingReturn().get("applyBucketNumber").getAsString());
        assertEquals("1", json(ask(AppApi.GetMyDepositInfo)).get("bucketNumber").getAsString());
    }

    @Test
    public void aCountGoneStaleIsRefusedAndTheFormStays() throws Exception {
        login();
        buyDepositBuckets(backend, 2);
        MyDepositAppointmentActivity booking = openByCount("2个空桶");
        // The form now holds 2, but the return booked directly on the server lowers the deposit to
        // 1, so the form's count is stale when it is submitted.
        pick(booking, R.id.tv_empty_barrel_num, 1);
        ask(AppApi.SubmitOrderBackDeposit, "backBucketNumber", 1, "addressId",
                json(ask(AppApi.GetDefaultAddress)).get("addressId").getAsString());

        booking.findViewById(R.id.tv_appointment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_right).performClick();
        // The server refuses with a toast, the form must stay open, and the count stays at 1, so
        // the refused request booked nothing.
        waitFor("the refusal", () -> latestToast().equals("最多可退1个桶"));
        assertFalse(booking.isFinishing());
        assertEquals("1", json(ask(AppApi.GetMyDepositInfo)).get("bucketNumber").getAsString());
    }

    @Test
    public void asksForAddressCountAndDateAndPicksAnAddress() {
        login();
        // With no buckets, each missing prerequisite is reported in order: time before date,
        // submit before count, and a count wheel with nothing to offer.
        MyDepositAppointmentActivity booking = openByCount("0个空桶");

        booking.findViewById(R.id.tv_ps_time).performClick();
        assertEquals("选择配送日期", latestToast());
        booking.findViewById(R.id.tv_appointment).performClick();
        assertEquals("选择退桶数量", latestToast());
        booking.findViewById(R.id.tv_empty_barrel_num).performClick();
        assertEquals("无可退还的空桶", latestToast());

        // After the default address is deleted, the form is rebuilt from the same intent. open is
        // skipped because it waits for a consignee that will never appear, so settle is used
        // instead.
        ask(AppApi.DeleteUserAddress, "addressId", json(ask(AppApi.GetDefaultAddress)).get("addressId").getAsString());
        MyDepositAppointmentActivity noAddress = Robolectric.buildActivity(MyDepositAppointmentActivity.class,
                booking.getIntent()).setup().get();
        settle();
        noAddress.findViewById(R.id.tv_ps_date).performClick();
        assertEquals("选择配送地址", latestToast());
        noAddress.findViewById(R.id.tv_appointment).performClick();
        assertEquals("选择配送地址", latestToast());
        // Neither click may create a return, so the pending list stays empty.
        assertEquals(0, json(ask(AppApi.GetUserOrderDepositPage, "orderState", 0, "pageNo", 1, "pageSize", 10))
                .getAsJsonArray("records").size());

        // A non-default address is saved so that the picker list has a row to choose.
        ask(AppApi.SaveUserAddress, "provinceName", "北京市", "cityName", "北京市", "areaName", "东城区",
                "detailAddress", "南街1号", "houseInfo", "1单元", "linkName", "李四", "linkPhone", "13900000000", "isDefault", 0);
        noAddress.findViewById(R.id.ll_address).performClick();
        // The address row starts MyAddressListActivity for a result, with type "1" as the pick
        // mode. Clicking its first row sets the result, which is fed back through receiveResult.
        ShadowActivity.IntentForResult pickMode = shadowOf(noAddress).getNextStartedActivityForResult();
        assertEquals("1", pickMode.intent.getStringExtra("type"));
        MyAddressListActivity list = Robolectric.buildActivity(MyAddressListActivity.class, pickMode.intent).setup().get();
        firstRow(list.findViewById(R.id.recyclerView)).performClick();
        shadowOf(noAddress).receiveResult(pickMode.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("李四", text(noAddress, R.id.tv_consignee));
        // Once an address is set, the date wheel opens and yields a non-empty date.
        assertFalse(pick(noAddress, R.id.tv_ps_date, 0).isEmpty());
    }

    /**
     * The header must show the expected count before its button is clicked, because the button
     * opens nothing while the deposit info is unloaded.
     */
    private MyDepositAppointmentActivity openByCount(String buckets) {
        MyDepositActivity deposit = Robolectric.buildActivity(MyDepositActivity.class).setup().get();
        waitFor("the deposit info", () -> text(deposit, R.id.tv_tong_num).equals(buckets));
        deposit.findViewById(R.id.tv_deposit).performClick();
        return open(shadowOf(deposit).getNextStartedActivity());
    }

    private MyDepositAppointmentActivity open(Intent intent) {
        MyDepositAppointmentActivity booking = Robolectric.buildActivity(MyDepositAppointmentActivity.class, intent).setup().get();
        // Every booking test depends on the default consignee "张三" being shown. The wait makes
        // sure the address load has finished before the first wheel is opened.
        waitFor("the default address", () -> text(booking, R.id.tv_consignee).equals("张三"));
        return booking;
    }

    /** Opens a wheel from the view and confirms its item at index; returns the view's new text. */
    private static String pick(Activity activity, int id, int index) {
        activity.findViewById(id).performClick();
        // getLatestDialog can still return an earlier dialog until the wheel's own dialog appears,
        // so the check requires both that it is showing and that it holds the wheel view.
        waitFor("the wheel", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wv) != null);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView<?>) wheel.findViewById(R.id.wv)).setSelection(index);
        // tv_qd confirms the selection. The returned text is what the form shows afterwards, not
        // the wheel item itself.
        wheel.findViewById(R.id.tv_qd).performClick();
        return text(activity, id);
    }

    private static String dialogText() {
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_content);
        // Returns "" when the latest dialog has no content view (for example a wheel dialog), so
        // the startsWith check in endsOnStatus can keep polling without failing.
        return content == null ? "" : content.getText().toString();
    }

    private static void endsOnStatus(Activity booking) {
        waitFor("the answer", () -> ShadowDialog.getLatestDialog().isShowing() && dialogText().startsWith("预约成功"));
        // The success dialog's left button must finish the booking and start StatusActivity with
        // type 4. That screen must then show the same success title.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_left).performClick();
        assertTrue(booking.isFinishing());
        Intent next = shadowOf(booking).getNextStartedActivity();
        assertEquals(4, next.getIntExtra("type", 0));
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, next).setup().get();
        assertEquals("预约成功", text(status, R.id.tv_status));
    }

    private static JsonObject pendingReturn() {
        // Pending returns are orderState 0. The first record on page 1 (10 per page) is the one
        // return each caller has booked.
        return json(ask(AppApi.GetUserOrderDepositPage, "orderState", 0, "pageNo", 1, "pageSize", 10))
                .getAsJsonArray("records").get(0).getAsJsonObject();
    }
}
