/*
 * Robolectric tests for redeeming codes. A code typed or scanned on DhmActivity opens
 * DhmDetailActivity, whose submit button redeems it and shows a one-button answer dialog that
 * leads back to the home page. The title bar's right link on DhmActivity opens the DhListActivity
 * history. The static helpers chain these screens by taking each started Intent from the
 * Robolectric shadow and building the next activity from it, so each helper must run after the
 * click that starts its screen. The stub.scan.text property is set before a scan so that the
 * scanner finishes with that code.
 */
package com.brarera.user.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.app.MyApp;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.home.HomePageActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class DhmActivityTest extends AppTestBase {

    /**
     * This runs after every test, so a scan text set by one test cannot reach the next one through
     * the JVM-wide system properties.
     */
    @After
    public void nothingToScan() {
        System.clearProperty("stub.scan.text");
    }

    /** Waits for the screen that from starts, checks its class and starts it with the Intent given. */
    static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // peekNextStartedActivity leaves the Intent in the queue, so the getNextStartedActivity
        // call that follows still finds it. The wait also covers screens that are started only
        // after an asynchronous request returns.
        waitFor(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /**
     * The helper returns only once the rule text has loaded, so later taps act on a screen whose
     * first request has already finished.
     */
    static DhmActivity codeScreen() {
        DhmActivity dhm = Robolectric.buildActivity(DhmActivity.class).setup().get();
        waitFor("the rules", () -> text(dhm, R.id.tv_rule).contains("每个兑换码只能兑换一次"));
        return dhm;
    }

    static void submit(DhmActivity dhm, String code) {
        ((EditText) dhm.findViewById(R.id.et_code)).setText(code);
        dhm.findViewById(R.id.tv_submit).performClick();
    }

    /**
     * The check reads the HTML from the WebView's last loadDataWithBaseURL call rather than
     * anything laid out on screen.
     */
    static String shownDesc(Activity detail) {
        return shadowOf((WebView) detail.findViewById(R.id.wv_goods_name)).getLastLoadDataWithBaseURL().data;
    }

    /** Redeems on the detail screen and taps the answer's one button; returns the answer. */
    static String redeem(DhmDetailActivity detail) {
        detail.findViewById(R.id.tv_submit).performClick();
        // A one-slot array lets the lambda keep the dialog it found, because a captured local
        // variable must be effectively final.
        Dialog[] shown = new Dialog[1];
        waitFor("the answer", () -> {
            shown[0] = ShadowDialog.getLatestDialog();
            // Requiring the common content view rejects any dialog that is showing but is not the
            // answer dialog.
            return shown[0].isShowing() && shown[0].findViewById(R.id.common_dialog_content) != null;
        });
        String msg = ((TextView) shown[0].findViewById(R.id.common_dialog_content)).getText().toString();
        // Tapping the left button must start HomePageActivity with exactly FLAG_ACTIVITY_CLEAR_TOP
        // and must finish the detail screen, which the asserts that follow check.
        shown[0].findViewById(R.id.btn_choose_left).performClick();
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(detail.isFinishing());
        return msg;
    }

    @Test
    public void typedCodeShowsItsDetailAndIsRedeemed() {
        login();
        DhmActivity dhm = codeScreen();
        submit(dhm, "WATER2024");
        DhmDetailActivity detail = opened(dhm, DhmDetailActivity.class);
        // The input box is emptied once the detail screen starts, so submitting again requires
        // typing the code again.
        assertEquals("", text(dhm, R.id.et_code));
        assertTrue(shownDesc(detail).contains("兑换后10桶清泉水计入库存"));

        assertEquals("兑换成功：10桶水兑换券", redeem(detail));
        // The history endpoint is asked directly for page 1 with size 10, which confirms that the
        // redemption was recorded and was not only shown in the dialog.
        assertTrue(ask(AppApi.getDhList, "pageNo", 1, "pageSize", 10).contains("WATER2024"));
    }

    @Test
    public void scannedCodeShowsItsDetail() {
        login();
        // The same three permissions are granted here and in the refusal test before a scan can
        // reach ScanActivity.
        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.setProperty("stub.scan.text", "GIFT2024");
        DhmActivity dhm = codeScreen();
        dhm.findViewById(R.id.tv_scan).performClick();
        // The scan is started for a result with request code 1000. The scan Intent also sits in
        // the plain started queue, so clearing that queue keeps opened from mistaking the scanner
        // for the detail screen.
        ShadowActivity.IntentForResult scan = shadowOf(dhm).getNextStartedActivityForResult();
        shadowOf(dhm).clearNextStartedActivities();
        assertEquals(1000, scan.requestCode);
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, scan.intent).setup().get();
        // ScanActivity finishes on its own once it has read the scan text, so waiting for
        // isFinishing ensures that its result has been set.
        waitFor("the scanned code", scanner::isFinishing);
        // Robolectric does not route results between activities built separately, so the scanner's
        // result code and Intent are delivered back to dhm by hand.
        shadowOf(dhm).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        DhmDetailActivity detail = opened(dhm, DhmDetailActivity.class);
        assertTrue(shownDesc(detail).contains("兑换后20元计入钱包余额"));
    }

    @Test
    public void historyListsTheNewestRedeemedCodeFirstAndOpensItsDetail() {
        login();
        // The String overload of redeem runs before any screen is open. WATER2024 is redeemed
        // second, so as the newest code it must be the first row.
        redeem("BUCKET2024");
        redeem("WATER2024");
        DhmActivity dhm = codeScreen();
        dhm.findViewById(R.id.tv_public_titleBar_right).performClick();
        DhListActivity history = opened(dhm, DhListActivity.class);
        View row = MyDepositActivityTest.firstRow(history.findViewById(R.id.recyclerView));
        assertEquals("兑换码信息：WATER2024", text(row, R.id.tv_info));
        assertEquals("发放机构：社区服务中心", text(row, R.id.tv_name));
        // Only a four-digit year prefix is pinned, so the check does not depend on the clock.
        assertTrue(text(row, R.id.tv_time).matches("兑换时间：\\d{4}-.+"));

        row.performClick();
        DhListDetailActivity detail = opened(history, DhListDetailActivity.class);
        // The history detail hides its submit button, so a code that is already redeemed cannot be
        // submitted again from there.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_submit).getVisibility());
        assertTrue(shownDesc(detail).contains("兑换后10桶清泉水计入库存"));
    }

    @Test
    public void historyLoadsAPageAgainAfterItsLoadFailed() throws Exception {
        login();
        openHome();
        // Eleven copies is one more than a page of 10, so index 10 can only be reached through a
        // second page load.
        redeemCopies(backend, "GIFT2024", 11);
        DhmActivity dhm = codeScreen();
        dhm.findViewById(R.id.tv_public_titleBar_right).performClick();
        DhListActivity history = opened(dhm, DhListActivity.class);
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        // Row 9, the last row of the first page, is reached first, so the page that
        // loadMoreAfterAFailure fails and then retries is the second one.
        row(rows, 9);
        loadMoreAfterAFailure(history.getWindow().getDecorView());
        // The copy with suffix -0, the earliest one, is alone on page two at index 10, which fits
        // a list ordered newest first.
        assertEquals("兑换码信息：GIFT2024-0", text(row(rows, 10), R.id.tv_info));
    }

    @Test
    public void emptyUnknownAndEmptyScannedCodesAndNoCameraAreRefused() {
        login();
        DhmActivity dhm = codeScreen();
        // An empty code is refused with a toast, and settle runs pending tasks before the toast is
        // read.
        submit(dhm, "");
        settle();
        assertEquals("输入兑换码", latestToast());
        // An unknown code is refused only after a request returns, so the test waits for its toast
        // instead of reading it at once.
        submit(dhm, "NOSUCHCODE");
        waitFor("the refusal", () -> latestToast().equals("兑换码不存在"));

        // With no camera permission, the tap shows the refusal toast and launches the system
        // permission request, and nothing else is started for a result.
        dhm.findViewById(R.id.tv_scan).performClick();
        assertEquals("系统权限被拒，无法使用", latestToast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dhm).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(dhm).getNextStartedActivityForResult());
        // Once the camera rationale is marked as shown, the next tap requests permission again,
        // which the differing PermissionsRequest objects prove.
        shadowOf(dhm.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ShadowActivity.PermissionsRequest denied = shadowOf(dhm).getLastRequestedPermission();
        dhm.findViewById(R.id.tv_scan).performClick();
        assertNotSame("denied once, asked again", denied, shadowOf(dhm).getLastRequestedPermission());
        // The rationale flag is reset so it does not affect the granted scan below.
        shadowOf(dhm.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);

        shadowOf(MyApp.getInstance()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dhm.findViewById(R.id.tv_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(dhm).getNextStartedActivityForResult();
        shadowOf(dhm).clearNextStartedActivities();
        // A result with code 0 and an empty CODE extra is refused with a toast, and even after
        // settle no detail screen is started.
        shadowOf(dhm).receiveResult(scan.intent, 0, new Intent().putExtra("CODE", ""));
        assertEquals("兑换码不能为空", latestToast());
        settle();
        assertNull(shadowOf(dhm).getNextStartedActivity());
    }

    @Test
    public void aRedeemedCodeIsRefusedAgainAndAnEmptyHistorySaysSo() {
        login();
        DhmActivity dhm = codeScreen();
        dhm.findViewById(R.id.tv_public_titleBar_right).performClick();
        DhListActivity history = opened(dhm, DhListActivity.class);
        // A fresh login has no redemptions yet, so the history shows its no-data view.
        waitFor("the empty list", () -> history.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("还没有兑换记录！", text(history, R.id.tv_no_data));

        // The same code is submitted twice before either one is redeemed, which gives two detail
        // screens for one code.
        submit(dhm, "GIFT2024");
        DhmDetailActivity first = opened(dhm, DhmDetailActivity.class);
        submit(dhm, "GIFT2024");
        DhmDetailActivity second = opened(dhm, DhmDetailActivity.class);
        assertEquals("兑换成功：余额红包", redeem(first));
        // The second redemption gets the already-redeemed answer in the same dialog, and redeem
        // still requires that dialog to lead back home.
        assertEquals("该兑换码已兑换", redeem(second));
    }
}
