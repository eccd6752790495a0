/*
 * Covers the pay screen for a single-water order. The tests pay from the card balance, try Alipay
 * and WeChat, need a third party for the bucket deposit and check the balance share. order builds
 * the order directly through ask: it gets the default address, then that address's first date and
 * its first time for that date. pay opens the screen and waits for the balance to load.
 * payWithBalance confirms and returns the status screen's intent. listed and logged are shared
 * with other tests; logged captures System.out while a step runs.
 */
package com.brarera.user.ui.activity.cart;

import static com.brarera.user.ui.fragmet.home.CartFragmentTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.bean.home.AddressBean;
import com.brarera.user.bean.home.SubmitOrderBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.home.StatusActivity;
import com.brarera.user.ui.activity.home.WebviewActivity;
import com.brarera.user.ui.activity.my.MyOrderActivity;
import com.brarera.user.util.GsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

public class CartPayActivityTest extends AppTestBase {

    /** One water bought as the goods page's confirm screen submits it; taking one now adds a bucket deposit. */
    public static SubmitOrderBean order(boolean takeNow) {
        // Each request needs the answer before it: dates need the address id, and times need the
        // address and a date; the first entry of each list is used.
        String addressId = GsonUtil.GsonToBean(ask(AppApi.GetDefaultAddress), AddressBean.class).getAddressId();
        String date = GsonUtil.jsonToList(ask(AppApi.GetDateRangeList, "addressId", addressId), String.class).get(0);
        String time = GsonUtil.jsonToList(ask(AppApi.GetTimeRangeList, "addressId", addressId, "orderDate", date),
                String.class).get(0);
        // takeNow sets both the taken count and isTake to 1, which adds a bucket deposit: the pay
        // screen then asks for 40.00 instead of 10.00.
        return GsonUtil.GsonToBean(ask(AppApi.goodsDetailSubmitOrder, "goodsId", "1", "goodsNumber", "1",
                "takeGoodsIds", "1", "takeGoodsNumbers", takeNow ? "1" : "0", "isTake", takeNow ? "1" : "0",
                "userAddressId", addressId, "stockOrderDate", date, "stockOrderTime", time), SubmitOrderBean.class);
    }

    /** The pay screen once the balance has loaded. */
    public static CartPayActivity pay(Intent intent) {
        CartPayActivity pay = Robolectric.buildActivity(CartPayActivity.class, intent).setup().get();
        // The balance label is filled by a request after setup, so the screen is returned only
        // once the label carries its balance prefix.
        waitFor("the balance", () -> text(pay, R.id.tv_yue_amount).startsWith("工银水卡¥"));
        return pay;
    }

    /** Confirms the balance payment and returns the status screen it opens. */
    public static Intent payWithBalance(CartPayActivity pay) {
        // The balance must already be the selected method; the left button of the confirm dialog
        // accepts the payment.
        assertTrue(pay.findViewById(R.id.iv_choose_yue).isSelected());
        pay.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_left).performClick();
        // A successful payment finishes the pay screen, after which the latest toast must be the
        // success text.
        waitFor("the payment", () -> pay.isFinishing());
        assertEquals("支付成功", latestToast());
        return shadowOf(pay).getNextStartedActivity();
    }

    /** Whether the backend lists the order under orderState 0 (unpaid) or 1 (paid). */
    public static boolean listed(String state, SubmitOrderBean order) {
        // Searches the raw JSON of the first page of up to 10 orders for the order id as a field,
        // so an order past that page would not be found.
        return ask(AppApi.GetUserOrderPurchasePage, "pageNo", "1", "pageSize", "10", "orderState", state)
                .contains("\"orderId\":\"" + order.getOrderCartMix().getOrderId() + "\"");
    }

    /** What the backend logs (each request with its params) while the step runs. */
    static String logged(Runnable step) {
        // System.out is swapped for an autoflushing buffer and restored in finally even if the
        // step throws; the buffer is decoded with the platform charset.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            step.run();
        } finally {
            System.setOut(out);
        }
        return log.toString();
    }

    @Test
    public void walletBalancePaysTheOrderAndTheStatusPageLeadsOn() {
        // The home screen is kept so that the status page's effect on its selected tab can be
        // checked at the end.
        HomePageActivity main = home();
        SubmitOrderBean order = order(false);
        CartPayActivity pay = pay(new Intent().putExtra("SubmitOrderBean", order));
        assertEquals("工银水卡¥200.00", text(pay, R.id.tv_yue_amount));
        assertEquals("确认支付（¥10.00）", text(pay, R.id.tv_submit));
        // Tapping the first banner opens the web view with its link in the H5 extra.
        row(pay.findViewById(R.id.rv_banner), 0).performClick();
        Intent advert = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals("http://127.0.0.1/", advert.getStringExtra("H5"));

        Intent status = payWithBalance(pay);
        // Paying 10.00 from 200.00 leaves 190.00, and the order moves to the paid list.
        assertTrue(ask(AppApi.GetMyAccountInfo).contains("\"190.00\""));
        assertTrue(listed("1", order));

        StatusActivity done = Robolectric.buildActivity(StatusActivity.class, status).setup().get();
        assertEquals("订单成功", text(done, R.id.tv_status));
        done.findViewById(R.id.tv_to_home).performClick();
        // The go-home button starts two activities in order: the order list first, then home with
        // clear-top.
        assertEquals(MyOrderActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        Intent home = shadowOf(done).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        done.findViewById(R.id.tv_look_status).performClick();
        assertEquals(HomePageActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // Half a second of main-looper time lets the home screen, built at the start, react by
        // selecting its third tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(main.findViewById(R.id.btn_tab_main_three).isSelected());
    }

    @Test
    public void alipayAndWechatAnswerUnpaid() {
        home();
        SubmitOrderBean order = order(false);
        CartPayActivity pay = pay(new Intent().putExtra("SubmitOrderBean", order));
        // The balance starts selected, so this tap turns it off and Alipay alone is tried.
        pay.findViewById(R.id.ll_yue).performClick();
        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.tv_submit).performClick();
        waitFor("Alipay's answer", () -> latestToast().equals("支付失败"));

        pay.findViewById(R.id.ll_wechat).performClick();
        // Choosing WeChat deselects Alipay, since the third-party methods exclude each other.
        assertFalse(pay.findViewById(R.id.iv_choose_alipay).isSelected());
        pay.findViewById(R.id.tv_submit).performClick();
        waitFor("WeChat's answer", () -> latestToast().equals("未安装微信"));
        assertFalse(pay.isFinishing());
        // Neither attempt paid: the order is still listed as unpaid and the balance is still
        // 200.00.
        assertTrue(listed("0", order));
        assertTrue(ask(AppApi.GetMyAccountInfo).contains("\"200.00\""));
        // The order is paid outside the screen with 10.00 from the balance, so the next submit
        // must be refused as already paid.
        ask(AppApi.PayOrderPurchase, "thirdPayType", "0", "isAccountPay", "1", "accountPayAmount", "10.00",
                "orderId", order.getOrderCartMix().getOrderId());
        pay.findViewById(R.id.tv_submit).performClick();
        waitFor("the refusal", () -> latestToast().equals("订单已支付"));
    }

    @Test
    public void theDepositNeedsAThirdPartyAndTheBalanceShareIsChecked() {
        home();
        CartPayActivity pay = pay(new Intent().putExtra("SubmitOrderBean", order(true)));
        // Taking the water now adds the 30.00 deposit: 10.00 for the goods plus 30.00 makes 40.00.
        assertEquals("确认支付（¥40.00）", text(pay, R.id.tv_submit));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_yj_amount).getVisibility());
        pay.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择混合支付，桶押金需用微信或支付宝支付", latestToast());
        // Turning the balance off with no third party chosen leaves no method, and the toast asks
        // for one.
        pay.findViewById(R.id.ll_yue).performClick();
        pay.findViewById(R.id.tv_submit).performClick();
        assertEquals("选择支付方式", latestToast());

        // Reselecting the balance together with WeChat makes a mixed payment, which shows the
        // field for the balance share.
        pay.findViewById(R.id.ll_yue).performClick();
        pay.findViewById(R.id.ll_wechat).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.et_yue_pay_amount).getVisibility());
        // An empty share and 10.01 are both refused; 10.01 is over the 10.00 the balance may
        // cover, which is the goods part without the deposit.
        String[][] cases = {{"", "输入余额支付金额"}, {"10.01", "输入余额不能大于余额可支付金额"}};
        for (String[] c : cases) {
            ((EditText) pay.findViewById(R.id.et_yue_pay_amount)).setText(c[0]);
            pay.findViewById(R.id.tv_submit).performClick();
            assertEquals(c[1], latestToast());
        }
        ((EditText) pay.findViewById(R.id.et_yue_pay_amount)).setText("10.00");
        pay.findViewById(R.id.tv_submit).performClick();
        // With 10.00 from the balance, the confirm dialog shows 40.00 − 10.00 = 30.00 still due.
        assertEquals("折扣后应支付¥30.00", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                R.id.common_dialog_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_left).performClick();
        waitFor("WeChat's answer", () -> latestToast().equals("未安装微信"));
        // The WeChat step fails, so the balance share is not charged and the balance stays 200.00.
        assertTrue(ask(AppApi.GetMyAccountInfo).contains("\"200.00\""));
    }

    @Test
    public void balanceAloneSendsNoThirdPartyShareAndAnUnloadedBalanceIsNotEnough() {
        home();
        CartPayActivity pay = pay(new Intent().putExtra("SubmitOrderBean", order(false)));
        // Alipay is selected, 4.00 is typed and Alipay is deselected again, leaving the balance
        // alone with a stale amount in the field.
        pay.findViewById(R.id.ll_alipay).performClick();
        ((EditText) pay.findViewById(R.id.et_yue_pay_amount)).setText("4.00");
        pay.findViewById(R.id.ll_alipay).performClick();
        String log = logged(() -> payWithBalance(pay));
        // (?s) lets .* span log lines; the parameter must appear whole as thirdPayAmount=0, so the
        // typed 4.00 was not sent as a third-party share.
        assertTrue(log, log.matches("(?s).*[{ ]thirdPayAmount=0[,}].*"));

        SubmitOrderBean order = order(false);
        // With the backend stopped, the balance request ends in the timeout toast and no balance
        // is ever loaded.
        backend.stop();
        CartPayActivity unloaded = Robolectric.buildActivity(CartPayActivity.class,
                new Intent().putExtra("SubmitOrderBean", order)).setup().get();
        waitFor("the failure", () -> latestToast().equals("服务器请求超时，请稍后重试"));
        unloaded.findViewById(R.id.ll_yue).performClick();
        unloaded.findViewById(R.id.tv_submit).performClick();
        // The balance alone is refused as not enough when it never loaded.
        assertEquals("余额不足，您可以选择混合支付", latestToast());
        unloaded.findViewById(R.id.ll_alipay).performClick();
        ((EditText) unloaded.findViewById(R.id.et_yue_pay_amount)).setText("5.00");
        unloaded.findViewById(R.id.tv_submit).performClick();
        // A 5.00 share is more than the available balance, which was never loaded.
        assertEquals("输入余额不能大于可用余额", latestToast());
    }
}
