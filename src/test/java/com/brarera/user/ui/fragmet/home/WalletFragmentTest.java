/*
 * Robolectric tests of the wallet tab and of the floating balance window shown over the home
 * screen. walletTab switches to the tab and waits until the balance text has loaded; fromWallet
 * logs in, opens home and returns the Intent that a wallet button starts. The tests check the
 * balance, the income, the recommended goods and their popup, the floating window's way back to
 * the wallet tab, and the low-balance text after a withdrawal.
 */
package com.brarera.user.ui.fragmet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.home.GoodsDetailActivity;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.dk.floatingview.FloatWindow;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class WalletFragmentTest extends AppTestBase {

    public static View walletTab(HomePageActivity home) {
        home.findViewById(R.id.btn_tab_main_four).performClick();
        settle();
        View wallet = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WalletFragment).findFirst().get().getView();
        // Waits for the balance label prefix, which appears once the wallet data has loaded.
        waitFor("the balance", () -> text(wallet, R.id.tv_yue).startsWith("余额"));
        return wallet;
    }

    /** Taps a button of the wallet tab and returns the Intent it starts. */
    public static Intent fromWallet(int id) {
        login();
        HomePageActivity home = openHome().get();
        walletTab(home).findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void walletTabShowsBalanceIncomeGoodsAndThePopup() {
        login();
        HomePageActivity home = openHome().get();
        View wallet = walletTab(home);

        assertEquals("余额：¥200.00", text(wallet, R.id.tv_yue));
        assertEquals("¥200.00", text(wallet, R.id.tv_shouru));
        RecyclerView grid = wallet.findViewById(R.id.recyclerView_tj);
        // Two recommended goods fill the grid.
        waitFor("the goods grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        View popup = wallet.findViewById(R.id.rl_tj_detail_goods);
        ViewPager pages = wallet.findViewById(R.id.vp_goods);
        // The popup shows after loading, with a two-page pager matching the two grid goods.
        waitFor("the popup", () -> popup.getVisibility() == View.VISIBLE);
        assertEquals(2, pages.getAdapter().getCount());

        // The add button on a popup page opens the details for goods 1 instead of adding to the
        // cart.
        pages.getChildAt(0).findViewById(R.id.tv_goods_add).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("goodsId"));
        // Closing from page 1 hides the whole popup.
        pages.getChildAt(1).findViewById(R.id.iv_tj_detail_close).performClick();
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void floatingBalanceWindowOpensTheWalletTab() {
        login();
        HomePageActivity home = openHome().get();
        // FloatWindow.get() returns the window created at start-up; it counts as shown once its
        // view has a parent.
        View window = FloatWindow.get().getView();
        waitFor("the floating window", () -> window.getParent() != null);
        assertEquals("200.0元", text(window, R.id.tv_amount));
        assertEquals("工银水卡余额", text(window, R.id.tv_content));

        // The confirm icon restarts home with CLEAR_TOP; after half a second of looper time the
        // fourth tab button is selected.
        window.findViewById(R.id.iv_qd).performClick();
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(home.findViewById(R.id.btn_tab_main_four).isSelected());

        // The close icon detaches the window's view.
        window.findViewById(R.id.iv_close).performClick();
        assertNull(window.getParent());
    }

    @Test
    public void lowBalanceAlertAfterAWithdrawalWhenHomeReturns() {
        login();
        ActivityController<HomePageActivity> controller = openHome();
        View window = FloatWindow.get().getView();
        waitFor("the floating window", () -> window.getParent() != null);
        assertEquals("工银水卡余额", text(window, R.id.tv_content));

        // Withdrawing 190 from the 200 balance leaves 10; pause and resume make home refresh the
        // window, which then shows the low-balance text and 10.0.
        ask(AppApi.SubmitOrderCash, "cashAmount", "190", "bankNo", "6222020200112233445", "userName", "张三",
                "idCard", "11010519900101123X", "bankId", "1");
        controller.pause().resume();

        waitFor("the low balance alert", () -> text(window, R.id.tv_content).equals("余额不足20.00元，请及时充值"));
        assertEquals("10.0元", text(window, R.id.tv_amount));
    }
}
