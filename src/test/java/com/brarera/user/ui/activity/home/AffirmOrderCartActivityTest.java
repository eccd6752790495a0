/*
 * Checks the cart confirm screen: its totals, the bucket deposit for water taken now, and the date
 * and time pickers for water and for other goods. confirm opens the screen with the same extras
 * the cart tab passes. pick drives a wheel picker dialog to an index and confirms it. pay taps pay
 * and returns the SubmitOrderBean handed to the pay screen. Cart contents and a second address
 * come from CartFragmentTest helpers, and created orders are checked with listed.
 */
package com.brarera.user.ui.activity.home;

import static com.brarera.user.ui.activity.cart.CartPayActivityTest.listed;
import static com.brarera.user.ui.fragmet.home.CartFragmentTest.addSecondAddress;
import static com.brarera.user.ui.fragmet.home.CartFragmentTest.addToCart;
import static com.brarera.user.ui.fragmet.home.CartFragmentTest.pickSecondAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.bean.home.AddressBean;
import com.brarera.user.bean.home.CartGoodsListBean;
import com.brarera.user.bean.home.SubmitOrderBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.cart.CartPayActivity;
import com.brarera.user.util.GsonUtil;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AffirmOrderCartActivityTest extends AppTestBase {

    /** The screen with the extras the cart tab passes: its goods as JSON and the default address. */
    private static AffirmOrderCartActivity confirm() {
        // The first cart page of up to 20 records is serialized back to JSON, the form that the
        // Goods extra takes.
        String goods = GsonUtil.GsonString(GsonUtil.GsonToBean(ask(AppApi.GetShoppingCartPage, "pageNo", "1",
                "pageSize", "20"), CartGoodsListBean.class).getRecords());
        AddressBean address = GsonUtil.GsonToBean(ask(AppApi.GetDefaultAddress), AddressBean.class);
        return Robolectric.buildActivity(AffirmOrderCartActivity.class,
                new Intent().putExtra("Goods", goods).putExtra("AddressBean", address)).setup().get();
    }

    /** The total in the bottom bar (the goods rows hold a tv_amount of their own). */
    static String amount(Activity a) {
        // tv_amount is looked up under the pay button's parent, because a lookup on the activity
        // could return a goods row's field first.
        return text((View) a.findViewById(R.id.ll_pay).getParent(), R.id.tv_amount);
    }

    /** Opens a picker from the field and takes its first entry. */
    static void pick(View field) {
        pick(field, 0);
    }

    /** Opens a picker from the field and takes its entry at index. */
    static void pick(View field, int index) {
        field.performClick();
        // The wait ends only on a showing dialog that has the picker's confirm button, so an older
        // dialog does not count.
        waitFor("the picker", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_qd) != null;
        });
        ((WheelView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.wv)).setSelection(index);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_qd).performClick();
    }

    /** Taps pay and returns the order handed to the pay screen. */
    static SubmitOrderBean pay(Activity a) {
        a.findViewById(R.id.ll_pay).performClick();
        // A successful order finishes the confirm screen, which is what the wait looks for.
        waitFor("the order", a::isFinishing);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(CartPayActivity.class.getName(), pay.getComponent().getClassName());
        return (SubmitOrderBean) pay.getSerializableExtra("SubmitOrderBean");
    }

    @Test
    public void waterTakenNowSharesItsDeliveryWithTheOtherGoods() {
        login();
        addToCart("1");
        addToCart("4");
        AffirmOrderCartActivity a = confirm();
        // Goods 1 and 4 total 109.00 while no water is taken now.
        waitFor("the total", () -> "￥109.00".equals(amount(a)));
        // With no water taken now there is no water date row, and the shared-delivery toggle is
        // refused with a toast.
        assertEquals(View.GONE, a.findViewById(R.id.ll_ps_date).getVisibility());
        a.findViewById(R.id.iv_is_tsps).performClick();
        assertEquals("您没有选择提水！", latestToast());

        View water = row(a.findViewById(R.id.rv_goods), 0);
        // The water row offers one item to take, and adding it takes that one now.
        assertEquals("（可提数量：1）", text(water, R.id.tv_ksy_num));
        water.findViewById(R.id.tv_add).performClick();
        // Taking it adds a 30.00 bucket deposit, so the total becomes 109.00 + 30.00 = 139.00.
        waitFor("the deposit", () -> "￥139.00".equals(amount(a)));
        assertEquals("￥30.00", text(a, R.id.tv_tyj));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_ps_date).getVisibility());
        a.findViewById(R.id.ll_pay).performClick();
        // Paying now asks first for the water delivery date.
        assertEquals("您没有选择饮用水配送日期", latestToast());

        pick(a.findViewById(R.id.tv_ps_date));
        pick(a.findViewById(R.id.tv_ps_time));
        // Turning on the shared delivery hides the other goods' date row, so they go with the
        // water's date and time.
        a.findViewById(R.id.iv_is_tsps).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_qt_ps_date).getVisibility());
        ((EditText) a.findViewById(R.id.et_leave_message)).setText("放门口");
        SubmitOrderBean order = pay(a);
        // The submitted order carries the 139.00 total and the 30.00 deposit, and it is listed as
        // unpaid.
        assertEquals(139.0, order.getOrderCartMix().getOrderPayAmount(), 0);
        assertEquals(30.0, order.getOrderCartMix().getDepositAmount(), 0);
        assertTrue(listed("0", order));
        // Ordering empties the cart, so the cart total reads 0.
        assertTrue(ask(AppApi.GetShoppingCartTotal).contains("\"0\""));
    }

    @Test
    public void otherGoodsNeedTheirOwnDateAndTimeToThePickedAddress() {
        login();
        addSecondAddress();
        addToCart("4");
        AffirmOrderCartActivity a = confirm();
        waitFor("the total", () -> "￥94.00".equals(amount(a)));
        // With only goods 4 (94.00) and no water, the shared-delivery row and the goods block stay
        // hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_tsps).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_goods).getVisibility());

        a.findViewById(R.id.ll_address).performClick();
        pickSecondAddress(a);
        // The consignee field follows the picked address.
        assertEquals("李四", text(a, R.id.tv_consignee));

        a.findViewById(R.id.ll_pay).performClick();
        // The other goods' date is checked before their time.
        assertEquals("您没有选择其他商品配送日期", latestToast());
        pick(a.findViewById(R.id.tv_qt_ps_date));
        a.findViewById(R.id.ll_pay).performClick();
        assertEquals("您没有选择其他商品配送时间", latestToast());
        pick(a.findViewById(R.id.tv_qt_ps_time));
        assertTrue(listed("0", pay(a)));
    }

    @Test
    public void anotherDateOrAddressAsksForTheTimesAgain() {
        login();
        addSecondAddress();
        addToCart("1");
        addToCart("4");
        AffirmOrderCartActivity a = confirm();
        waitFor("the total", () -> "￥109.00".equals(amount(a)));
        // Taking the water shows its date row, so both pairs of pickers can be exercised.
        row(a.findViewById(R.id.rv_goods), 0).findViewById(R.id.tv_add).performClick();
        // Each pair holds a date field and its time field: first for water, then for the other
        // goods.
        int[][] fields = {{R.id.tv_ps_date, R.id.tv_ps_time}, {R.id.tv_qt_ps_date, R.id.tv_qt_ps_time}};
        for (int[] f : fields) {
            pick(a.findViewById(f[0]));
            pick(a.findViewById(f[1]));
            // Picking a different date must clear the time already chosen, so the time is picked
            // again.
            pick(a.findViewById(f[0]), 1);
            assertEquals("", text(a, f[1]));
            pick(a.findViewById(f[1]));
        }

        // Changing the address must clear both the dates and the times of both pairs.
        a.findViewById(R.id.ll_address).performClick();
        pickSecondAddress(a);
        for (int[] f : fields) {
            assertEquals("", text(a, f[0]) + text(a, f[1]));
        }
    }
}
