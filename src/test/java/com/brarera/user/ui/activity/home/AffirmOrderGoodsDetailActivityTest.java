/*
 * Drives the buy-now path from start to finish. A logged-in user opens goods 2's detail page and
 * taps the pay button, and the confirm-order screen is built from the intent that tap started. The
 * test checks the total, the default consignee and the stock note in the goods row. It then
 * submits through the shared pay helper and inspects the order bean that was sent.
 */
package com.brarera.user.ui.activity.home;

import static com.brarera.user.ui.activity.cart.CartPayActivityTest.listed;
import static com.brarera.user.ui.activity.home.AffirmOrderCartActivityTest.amount;
import static com.brarera.user.ui.activity.home.AffirmOrderCartActivityTest.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.bean.home.SubmitOrderBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AffirmOrderGoodsDetailActivityTest extends AppTestBase {

    @Test
    public void buyOneGoodsNowFromItsPage() {
        login();
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsId", "2")).setup().get();
        waitFor("the goods", () -> "清泉水票 10桶装".equals(text(page, R.id.tv_goods_name)));
        page.findViewById(R.id.tv_pay).performClick();
        // Robolectric does not launch the next screen by itself: getNextStartedActivity pops the
        // intent the detail page fired, so this line has to follow the click.
        AffirmOrderGoodsDetailActivity a = Robolectric.buildActivity(AffirmOrderGoodsDetailActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor("the total", () -> "￥135.00".equals(amount(a)));
        waitFor("the default address", () -> "张三".equals(text(a, R.id.tv_consignee)));

        assertEquals("（可提数量：10）", text(row(a.findViewById(R.id.rv_goods), 0), R.id.tv_ksy_num));
        SubmitOrderBean order = pay(a);
        // A delta of 0 demands exactly 135.0, the same amount the screen showed as ￥135.00 before
        // paying.
        assertEquals(135.0, order.getOrderCartMix().getOrderPayAmount(), 0);
        assertEquals("清泉水票 10桶装", order.getGoodsDetailList().get(0).getGoodsName());
        assertTrue(listed("0", order));
    }
}
