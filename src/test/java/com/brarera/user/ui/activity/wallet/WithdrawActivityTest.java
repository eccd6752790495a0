/*
 * Tests the withdrawal form opened from the wallet tab. Filling it and choosing a bank from a
 * wheel dialog stores one withdrawal on the backend, lowers the balance and opens the status page.
 * Each missing field, and an amount above the balance, is refused with its own toast. Results are
 * read from the backend's private state.
 */
package com.brarera.user.ui.activity.wallet;

import static com.brarera.user.ui.activity.wallet.RechargeActivityTest.balance;
import static com.brarera.user.ui.activity.wallet.RechargeActivityTest.started;
import static com.brarera.user.ui.activity.wallet.RechargeActivityTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.ui.fragmet.home.WalletFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class WithdrawActivityTest extends AppTestBase {

    static WithdrawActivity open() {
        Intent intent = WalletFragmentTest.fromWallet(R.id.tv_withdraw);
        assertEquals(WithdrawActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
    }

    /** Opens the bank wheel from tv_bank, taps row and confirms; returns the wheel's row count. */
    static int chooseBank(WithdrawActivity a, int row) {
        a.findViewById(R.id.tv_bank).performClick();
        // The dialog is used only once it shows and holds the wv list, so an older dialog still
        // recorded as the latest is not picked up.
        waitFor("the bank wheel", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.wv) != null);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ListView wv = wheel.findViewById(R.id.wv);
        // Position and id are both row; confirming with tv_qd must close the dialog, and the
        // returned count is the number of banks offered.
        wv.performItemClick(null, row, row);
        wheel.findViewById(R.id.tv_qd).performClick();
        assertFalse(wheel.isShowing());
        return wv.getCount();
    }

    static void submit(WithdrawActivity a, String toast) {
        a.findViewById(R.id.tv_submit).performClick();
        // The toast may come from the backend's reply, so the helper waits for it instead of
        // asserting at once.
        waitFor(toast, () -> latestToast().equals(toast));
    }

    static void type(WithdrawActivity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void withdrawalIsStoredAndTheStatusPageFollows() throws Exception {
        WithdrawActivity a = open();
        // Row 1 of the three banks is the second one, which the backend stores as bankId 2.
        assertEquals(3, chooseBank(a, 1));
        assertEquals("建设银行", text(a, R.id.tv_bank));
        type(a, R.id.et_withdraw_amount, "50.5");
        type(a, R.id.et_bank_code, "6217000010012345678");
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_id_card, "11010519900101123X");
        a.findViewById(R.id.tv_submit).performClick();

        Intent next = waitStarted(a);
        assertEquals(WithdrawStatusActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        WithdrawStatusActivity status = Robolectric.buildActivity(WithdrawStatusActivity.class, next).setup().get();
        assertEquals("提交状态", text(status, R.id.tv_public_titleBar_title));

        List<?> withdraws = (List<?>) field(field(backend, "st"), "withdraws");
        assertEquals(1, withdraws.size());
        Map<?, ?> w = (Map<?, ?>) withdraws.get(0);
        assertEquals("50.50|6217000010012345678|张三|11010519900101123X|2",
                w.get("cashAmount") + "|" + w.get("bankNo") + "|" + w.get("userName") + "|" + w.get("idCard") + "|" + w.get("bankId"));
        // 50.5 is stored as 50.50, and its 5050 cents leave 20000 - 5050 = 14950.
        assertEquals(14950, balance(backend));
    }

    @Test
    public void emptyFieldsAreCheckedInOrderAndAnAmountOverTheBalanceIsRefused() throws Exception {
        WithdrawActivity a = open();
        // Fields are refused in this order: amount, bank account, name, ID card, then bank choice;
        // each step fills only the field just named.
        submit(a, "输入提现金额");
        type(a, R.id.et_withdraw_amount, "300");
        submit(a, "输入银行账号");
        type(a, R.id.et_bank_code, "6217000010012345678");
        submit(a, "输入用户姓名");
        type(a, R.id.et_name, "张三");
        submit(a, "输入身份证号");
        type(a, R.id.et_id_card, "11010519900101123X");
        submit(a, "选择银行");

        chooseBank(a, 0);
        // With every field filled, the amount is compared with the balance: 300 exceeds 200.00, so
        // nothing is stored and the balance stays 20000 cents.
        submit(a, "提现金额超出可提现余额200.00元");
        assertNull(started(a));
        assertFalse(a.isFinishing());
        assertTrue(((List<?>) field(field(backend, "st"), "withdraws")).isEmpty());
        assertEquals(20000, balance(backend));
    }
}
