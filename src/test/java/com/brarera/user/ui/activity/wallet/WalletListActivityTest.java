/*
 * Tests the wallet record list, whose income and expense tabs each hold a WalletListFragment in a
 * ViewPager. Records are created on the backend through the app's own requests before the screen
 * opens, and row texts are read from the fragments' lists. Besides each top-up, the income list
 * shows one +200.00 record that exists before any top-up.
 */
package com.brarera.user.ui.activity.wallet;

import static com.brarera.user.ui.fragmet.home.HomeFragmentTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.fragmet.home.WalletFragmentTest;
import com.brarera.user.ui.fragmet.wallet.WalletListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletListActivityTest extends AppTestBase {

    static WalletListActivity open() {
        Intent intent = WalletFragmentTest.fromWallet(R.id.tv_wallet_list);
        assertEquals(WalletListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WalletListActivity.class, intent).setup().get();
    }

    static RecyclerView rows(WalletListFragment f, int count) {
        RecyclerView list = f.getView().findViewById(R.id.recyclerView);
        // Waits until the adapter holds exactly count items, so a load that overshoots also times
        // out.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    static String amount(RecyclerView list, int i) {
        return text(row(list, i), R.id.tv_amount);
    }

    /** Tops up amount by Alipay through the app's request and completes the payment on the backend. */
    void topUp(String amount) throws Exception {
        ask(AppApi.SubmitOrderRecharge, "rechargeAmount", amount, "thirdPayType", "2");
        // payPending completes the order on the backend, which is what lets it show up as an
        // income record.
        payPending(backend);
    }

    @Test
    public void incomeAndExpenseTabsListTheirRecords() throws Exception {
        login();
        topUp("50");
        ask(AppApi.SubmitOrderCash, "cashAmount", "30", "bankNo", "6217000010012345678",
                "userName", "张三", "idCard", "11010519900101123X", "bankId", "1");
        WalletListActivity a = open();
        ViewPager vp = a.findViewById(R.id.vp);
        assertTrue(a.findViewById(R.id.tv_sr).isSelected());
        RecyclerView income = rows(a.incomeFragment, 2);
        // Newest first: the 50 top-up comes before the +200.00 record.
        assertEquals("+50.00", amount(income, 0));
        assertEquals("+200.00", amount(income, 1));

        a.findViewById(R.id.tv_zc).performClick();
        // Clicking the expense title moves the pager to page 1, and setting page 0 selects the
        // income title again, so selection follows the pager both ways.
        assertEquals(1, vp.getCurrentItem());
        assertTrue(a.findViewById(R.id.v_zc_line).isSelected());
        assertEquals("-30.00", amount(rows(a.expenseFragment, 1), 0));

        vp.setCurrentItem(0);
        assertTrue(a.findViewById(R.id.tv_sr).isSelected());
        assertFalse(a.findViewById(R.id.tv_zc).isSelected());
    }

    @Test
    public void incomePagesMoveForwardUntilTheEndAndAnEmptyTabSaysSo() throws Exception {
        login();
        for (int i = 0; i < 11; i++) {
            topUp("100");
        }
        WalletListActivity a = open();
        // Eleven top-ups plus the +200.00 record make twelve income records. The first page shows
        // ten; one pull loads the other two, ending with the oldest top-up and then the +200.00
        // record.
        RecyclerView income = rows(a.incomeFragment, 10);
        pull(a.incomeFragment.getView(), true);
        rows(a.incomeFragment, 12);
        assertEquals("+100.00", amount(income, 10));
        assertEquals("+200.00", amount(income, 11));
        pull(a.incomeFragment.getView(), true);
        // A further pull finds nothing more, shows the end toast and leaves the count at twelve.
        waitFor("the end", () -> latestToast().equals("到底了..."));
        assertEquals(12, income.getAdapter().getItemCount());

        a.findViewById(R.id.tv_zc).performClick();
        View noData = a.expenseFragment.getView().findViewById(R.id.ll_no_data);
        waitFor("no expense", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals("还没有记录！", text(noData, R.id.tv_no_data));
    }
}
