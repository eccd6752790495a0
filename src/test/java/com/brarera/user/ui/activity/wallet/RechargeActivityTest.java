/*
 * Tests the top-up screen opened from the wallet tab. It reads the backend's private state to see
 * which third-party orders stay unpaid and what the user's balance is. An order is recorded both
 * when the Alipay payment fails and when WeChat is missing. The balance stays at 20000 cents since
 * nothing is paid.
 */
package com.brarera.user.ui.activity.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.ui.activity.home.StatusActivity;
import com.brarera.user.ui.fragmet.home.WalletFragmentTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

public class RechargeActivityTest extends AppTestBase {

    /** The backend's unpaid third-party orders as "ALI|WX cents". */
    static List<String> pending(BackendServer backend) throws Exception {
        // Each pending order becomes its key with every digit removed plus its amount; a key ALI42
        // with amount 10000 gives "ALI 10000".
        List<String> list = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) field(field(backend, "st"), "pending")).entrySet()) {
            list.add(e.getKey().toString().replaceAll("\\d", "") + " " + field(e.getValue(), "amount"));
        }
        return list;
    }

    /** The logged-in user's balance on the backend, in cents. */
    static long balance(BackendServer backend) throws Exception {
        Object users = field(field(backend, "st"), "users");
        // The user is looked up by the logged-in user's id, so AppUserInfoUtil.getUser() must be
        // non-null, and the cast requires balance to be a Long.
        return (Long) field(((Map<?, ?>) users).get(AppUserInfoUtil.getUser().getUserId()), "balance");
    }

    /** The next screen the app started, past the home tab's permission requests; null when none. */
    static Intent started(Activity a) {
        Intent i;
        do {
            // Intents with no component are consumed and skipped; the first one naming a component
            // is returned.
            i = shadowOf(a).getNextStartedActivity();
        } while (i != null && i.getComponent() == null);
        return i;
    }

    static Intent waitStarted(Activity a) {
        // The one-element array lets the lambda hand out the found intent, since a lambda cannot
        // assign a local. started consumes that intent, so it cannot be fetched again.
        Intent[] next = new Intent[1];
        waitFor("the next screen", () -> (next[0] = started(a)) != null);
        return next[0];
    }

    static RechargeActivity open() {
        Intent intent = WalletFragmentTest.fromWallet(R.id.tv_recharge);
        // fromWallet returns the intent the wallet tab started for that button, which must name
        // RechargeActivity before the screen is built from it.
        assertEquals(RechargeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
    }

    @Test
    public void alipayTopUpStaysUnpaidAndEndsOnTheFailurePage() throws Exception {
        RechargeActivity a = open();
        RecyclerView grid = a.findViewById(R.id.rv_amount);
        waitFor("the amounts", () -> grid.getAdapter() != null && grid.getChildCount() == 3);
        // The backend config supplies three amounts; the second, 100元, becomes 10000 cents in the
        // pending order below.
        assertEquals("100元", text(grid.getChildAt(1), R.id.tv_amount));
        grid.getChildAt(1).performClick();
        a.findViewById(R.id.ll_alipay).performClick();
        a.findViewById(R.id.tv_submit).performClick();

        Intent next = waitStarted(a);
        assertEquals(StatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("支付失败", latestToast());
        assertTrue(a.isFinishing());
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, next).setup().get();
        assertEquals("充值失败", text(status, R.id.tv_status));
        assertEquals(View.GONE, status.findViewById(R.id.tv_look_status).getVisibility());
        // The Alipay order is recorded but unpaid, so the balance keeps its starting 20000 cents,
        // 200.00.
        assertEquals("[ALI 10000]", pending(backend).toString());
        assertEquals(20000, balance(backend));
    }

    @Test
    public void weChatAndTheFirstAmountArePreselectedAndWithoutWeChatTheScreenStays() throws Exception {
        RechargeActivity a = open();
        RecyclerView grid = a.findViewById(R.id.rv_amount);
        waitFor("the amounts", () -> grid.getChildCount() == 3);
        assertTrue(grid.getChildAt(0).isSelected());
        assertFalse(grid.getChildAt(1).isSelected());
        assertTrue(a.findViewById(R.id.iv_wechat_pay).isSelected());
        assertFalse(a.findViewById(R.id.iv_alipay).isSelected());

        a.findViewById(R.id.tv_submit).performClick();
        waitFor("the WeChat order", () -> latestToast().equals("未安装微信"));
        settle();
        // Without WeChat the backend still records an order for the preselected first amount, 5000
        // cents, yet no screen starts and the activity stays open.
        assertNull(started(a));
        assertFalse(a.isFinishing());
        assertEquals("[WX 5000]", pending(backend).toString());
    }

    @Test
    public void anEmptyAmountListIsShownAndSubmitAsksForAnAmount() throws Exception {
        ((JsonObject) field(field(backend, "st"), "cfg")).add("rechargeAmounts", new JsonArray());
        RechargeActivity a = open();
        RecyclerView grid = a.findViewById(R.id.rv_amount);
        waitFor("the empty grid", () -> grid.getAdapter() != null);
        assertEquals(0, grid.getAdapter().getItemCount());

        a.findViewById(R.id.tv_submit).performClick();
        waitFor("the refusal", () -> latestToast().equals("请选择充值金额"));
        assertTrue(pending(backend).isEmpty());
        assertNull(started(a));
    }
}
