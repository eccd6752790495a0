/*
 * Robolectric tests of the home tab: its goods list and paging, the banner's clicks and page
 * timer, the closed-city flow, the brand and sort wheels, and the notices shown to a logged-in
 * user. The static helpers find the home fragment's view once a given number of rows is loaded,
 * and read one text column from any RecyclerView. They also collect the dialogs shown over one
 * activity, trigger pull-to-refresh or load-more, and pick a wheel entry in a dialog. Loads finish
 * later on the main looper, so tests wait through these helpers, and dialogs are filtered by owner
 * so screens from earlier tests do not affect the counts.
 */
package com.brarera.user.ui.fragmet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.home.CityActivity;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.home.WebviewActivity;
import com.brarera.user.view.BannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragmentTest extends AppTestBase {

    public static void grantLocation() {
        // Grants both location permissions to the test application, so code that checks them finds
        // them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static View homeTab(HomePageActivity home, int n) {
        // Takes the first HomeFragment among the activity's fragments; get() throws if none is
        // attached.
        View tab = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get().getView();
        RecyclerView rv = tab.findViewById(R.id.rv_goods);
        // Waits until the adapter exists and holds exactly n rows; n of 0 is used when the list is
        // blocked.
        waitFor(n + " goods", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        return tab;
    }

    public static List<String> column(View root, int listId, int textId) {
        RecyclerView rv = root.findViewById(listId);
        List<String> out = new ArrayList<>();
        // A missing adapter gives an empty list instead of an exception; each entry is the textId
        // text of one row, in row order.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            out.add(text(row(rv, i), textId));
        }
        return out;
    }

    /** Shown over this activity, not over screens of earlier tests. */
    public static List<Dialog> dialogs(Activity owner, int id) {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            // Unwraps ContextWrapper layers until an Activity or a plain context is reached, so a
            // dialog built on a wrapped context still matches its owner.
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            // Keeps only dialogs of owner that are still showing and contain a view with id, which
            // is how the kinds of dialog are told apart.
            if (c == owner && d.isShowing() && d.findViewById(id) != null) {
                out.add(d);
            }
        }
        return out;
    }

    public static void pull(View root, boolean more) {
        SmartRefreshLayout layout = root.findViewById(R.id.pull_refresh_view);
        // Two seconds of main-looper time before and after the trigger let pending delayed work
        // and the started load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (more) {
            layout.autoLoadMore();
        } else {
            layout.autoRefresh();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    public static void pickInWheel(Activity owner, int id, int index) {
        // Uses the first matching dialog, sets the wheel's selection directly, and applies it with
        // the tv_qd button.
        Dialog dialog = dialogs(owner, id).get(0);
        ((WheelView<?>) dialog.findViewById(id)).setSelection(index);
        dialog.findViewById(R.id.tv_qd).performClick();
    }

    private static List<String> goods(View tab) {
        return column(tab, R.id.rv_goods, R.id.tv_goods_name);
    }

    @Test
    public void goodsLoadMoreAndTheBannerOpensGoodsAdvertTextOrLink() {
        HomePageActivity home = openHome().get();
        // Five goods on the first load; load-more then gives the end-of-list toast and leaves the
        // same five rows.
        View tab = homeTab(home, 5);
        List<String> all = Arrays.asList("清泉桶装水 18.9L", "清泉水票 10桶装", "碧源矿泉水 11L", "台式饮水机", "压水器");
        assertEquals(all, goods(tab));
        // A guest sees neither notice dialog.
        assertTrue(dialogs(home, R.id.iv_img).isEmpty() && dialogs(home, R.id.iv_top).isEmpty());
        pull(tab, true);
        waitFor("the end of the list", () -> latestToast().equals("亲，没有更多数据了！"));
        assertEquals(all, goods(tab));

        // The banner's first child holds the ViewPager; it is measured at a fixed 1080 by 400
        // before its pages are read.
        ViewGroup banner = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Three pages, each with its own target: goods details, advert text in a web page, and an
        // outside link.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(0, false);
        // After a jump without smooth scrolling, the tests take child 0 as the page to tap.
        pager.getChildAt(0).performClick();
        assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("goodsId"));
        pager.setCurrentItem(1, false);
        pager.getChildAt(0).performClick();
        // The advert text comes from a request, so the started activity is polled before it is
        // built.
        waitFor("the advert text", () -> shadowOf(home).peekNextStartedActivity() != null);
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("广告详情", text(page, R.id.tv_public_titleBar_title));
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadData().data.contains("首单立减5元"));
        pager.setCurrentItem(2, false);
        pager.getChildAt(0).performClick();
        // The third page opens its link through ACTION_VIEW with the URL as data.
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.backend.example/activity", link.getDataString());
    }

    @Test
    public void theBannerTurnsItsPagesTakesNewImagesAfterClearingAndStopsWhenTheScreenCloses() {
        ActivityController<HomePageActivity> home = openHome();
        BannerView banner = homeTab(home.get(), 5).findViewById(R.id.banner);
        ViewPager pager = (ViewPager) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        pager.setCurrentItem(0, false);
        // Six seconds of looper time are expected to turn the pager one page on, from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, pager.getCurrentItem());

        // clearView empties the adapter, and setImageUrl then fills it with two new pages.
        banner.clearView();
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        assertEquals(0, pager.getAdapter().getCount());
        banner.setImageUrl(Arrays.asList(AppApi.BASE_IMG + "/img/banner_water.png", AppApi.BASE_IMG + "/img/banner_link.png"));
        assertEquals(2, pager.getAdapter().getCount());

        // After destroy, twelve more seconds must leave the page unchanged, so the turn timer
        // stops with the screen.
        home.pause().stop().destroy();
        int shown = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(shown, pager.getCurrentItem());
    }

    @Test
    public void locatedClosedCityBlocksTheListUntilAnOpenOneIsPicked() {
        grantLocation();
        // The stubbed location reports a city the backend does not serve; the property is cleared
        // once the tab is up so later tests get no stubbed city.
        System.setProperty("stub.location.city", "上海市");
        HomePageActivity home = openHome().get();
        View tab = homeTab(home, 0);
        System.clearProperty("stub.location.city");
        waitFor("the closed-city dialog", () -> !dialogs(home, R.id.btn_choose_right).isEmpty());
        Dialog closed = dialogs(home, R.id.btn_choose_right).get(0);
        assertEquals("您当前所在城市还未开通服务，请选择其他城市？", text(closed.getWindow().getDecorView(), R.id.common_dialog_content));
        assertEquals("上海市", text(tab, R.id.tv_city));

        // While the city is closed, a refresh answers with a toast and search starts nothing.
        pull(tab, false);
        assertEquals("城市未开通", latestToast());
        tab.findViewById(R.id.iv_sousuo).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        closed.findViewById(R.id.btn_choose_right).performClick();
        // The dialog's right button opens the city list for a result and passes the located city
        // as the city extra.
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("上海市", pick.intent.getStringExtra("city"));
        CityActivity cities = Robolectric.buildActivity(CityActivity.class, pick.intent).setup().get();
        RecyclerView open = cities.findViewById(R.id.recyclerView);
        waitFor("the open cities", () -> open.getAdapter() != null && open.getAdapter().getItemCount() == 2);
        // Picking row 1 of the two open cities reloads five goods and changes the city label.
        row(open, 1).performClick();
        shadowOf(home).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        homeTab(home, 5);
        assertEquals("天津市", text(tab, R.id.tv_city));
    }

    @Test
    public void brandFilterAndSortWheelReloadTheGoods() {
        HomePageActivity home = openHome().get();
        View tab = homeTab(home, 5);
        tab.findViewById(R.id.rl_pp).performClick();
        waitFor("the brand wheels", () -> !dialogs(home, R.id.wv_one).isEmpty());
        // Index 1 of the first wheel is the equipment brand, so the list reloads to its two goods.
        pickInWheel(home, R.id.wv_one, 1);
        homeTab(home, 2);
        assertEquals("饮水设备", text(tab, R.id.tv_pp));
        assertEquals(Arrays.asList("台式饮水机", "压水器"), goods(tab));

        tab.findViewById(R.id.rl_sort).performClick();
        // Sort index 1 reorders the same two goods by ascending price.
        pickInWheel(home, R.id.wv, 1);
        waitFor("low to high", () -> goods(tab).equals(Arrays.asList("压水器", "台式饮水机")));
        assertEquals("价格由低到高", text(tab, R.id.tv_sort));
    }

    @Test
    public void loggedInUserGetsTheOrderAlertOnEachShowAndTheScopeNoticeOnce() {
        login();
        HomePageActivity home = openHome().get();
        View tab = homeTab(home, 5);
        // A logged-in user gets one order alert, found by iv_img, and one scope notice, found by
        // iv_top.
        waitFor("both notices", () -> dialogs(home, R.id.iv_img).size() == 1 && dialogs(home, R.id.iv_top).size() == 1);
        pull(tab, false);
        // Each refresh adds another order alert: 2 after the pull, 3 when the tab is shown again.
        waitFor("the alert on refresh", () -> dialogs(home, R.id.iv_img).size() == 2);
        home.findViewById(R.id.btn_tab_main_five).performClick();
        home.findViewById(R.id.btn_tab_main_one).performClick();
        waitFor("the alert on the tab's return", () -> dialogs(home, R.id.iv_img).size() == 3);
        settle();
        // The scope notice stays single after settling, and its close button removes it.
        assertEquals(1, dialogs(home, R.id.iv_top).size());
        dialogs(home, R.id.iv_top).get(0).findViewById(R.id.iv_close).performClick();
        assertTrue(dialogs(home, R.id.iv_top).isEmpty());
    }

    @Test
    public void aClosedHomeNoLongerAnswersTheNextLocation() {
        // A guest home is opened and loaded, then destroyed after login.
        ActivityController<HomePageActivity> guestHome = openHome();
        homeTab(guestHome.get(), 5);
        login();
        guestHome.pause().stop().destroy();
        grantLocation();
        HomePageActivity home = openHome().get();
        waitFor("the order alert", () -> dialogs(home, R.id.iv_img).size() == 1);
        settle();
        // Only the new home shows the order alert; the destroyed guest home has none, so it no
        // longer answers the location result.
        assertTrue(dialogs(guestHome.get(), R.id.iv_img).isEmpty());
    }
}
