/*
 * Robolectric tests of the home screen's cart tab and of the add-to-cart paths that feed it: the
 * home list, the goods page and search results. The static helpers set up state through the
 * backend, such as cart units and a second address. They also open the logged-in home screen,
 * switch to the cart tab and record views added to a window. Each test arranges the cart through
 * ask calls, then clicks and waits for the badge, rows or amounts to catch up. Most tests end by
 * checking the server's cart total, so the screen and the backend must agree.
 */
package com.brarera.user.ui.fragmet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.home.AddressBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.home.AffirmOrderCartActivity;
import com.brarera.user.ui.activity.home.GoodsDetailActivity;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.home.SearchActivity;
import com.brarera.user.ui.activity.my.MyAddressListActivity;
import com.brarera.user.ui.activity.user.LoginActivity;
import com.brarera.user.util.cartanim.ProductAnimView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class CartFragmentTest extends AppTestBase {

    /** The logged-in home screen, as the app reaches it after the start (which builds the float window). */
    public static HomePageActivity home() {
        // Logs in only when no user is stored, so calling home() right after login() does not log
        // in a second time.
        if (AppUserInfoUtil.getUser() == null) {
            login();
        }
        return openHome().get();
    }

    /**
     * updateType 1 adds one unit of goodsId to the server cart; aFailedChangeLeavesTheCountAsItWas
     * uses updateType 0 twice to undo two such adds.
     */
    public static void addToCart(String goodsId) {
        ask(AppApi.UpdateShoppingCart, "goodsId", goodsId, "updateType", "1");
    }

    /** Adds a second, not default address in Tianjin for the logged-in user. */
    public static void addSecondAddress() {
        ask(AppApi.SaveUserAddress, "linkName", "李四", "linkPhone", "13900000000", "provinceName", "天津市",
                "cityName", "天津市", "areaName", "和平区", "detailAddress", "南京路2号", "houseInfo", "5号楼");
    }

    /** Picks the second address in the address list that host opened for a result, and hands it back. */
    public static void pickSecondAddress(Activity host) {
        // Takes the Intent the host queued through startActivityForResult, so the list screen is
        // built with the same extras the host sent.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        MyAddressListActivity list = Robolectric.buildActivity(MyAddressListActivity.class, pick).setup().get();
        // Row index 1 is the second entry, which the tests expect to be the address added by
        // addSecondAddress.
        row(list.findViewById(R.id.recyclerView), 1).performClick();
        // Hands the list's result code and Intent back to host as if the list had finished, so
        // host runs its result handling.
        shadowOf(host).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** The views added to the activity's window from now on, where the fly animation draws. */
    static List<View> flights(Activity activity) {
        // Starts empty, and only children added after the listener is set are captured, so this
        // must be called before the click that starts the animation.
        List<View> added = new ArrayList<>();
        ((ViewGroup) activity.getWindow().getDecorView()).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    // Setting this listener replaces any hierarchy listener the decor view already
                    // had.
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        added.add(child);
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        // The list fills in as views arrive, and removals are ignored, so a view stays in it even
        // after it leaves the window.
        return added;
    }

    private static String cartTotal() {
        // Raw response text of the cart-total call; tests look for the count as a quoted string,
        // for example "1".
        return ask(AppApi.GetShoppingCartTotal);
    }

    private static CartFragment cartTab(HomePageActivity home) {
        // Settling after the tap lets the tab switch finish before the fragment field is read.
        home.findViewById(R.id.btn_tab_main_two).performClick();
        settle();
        // The tests expect twoFragment to be the CartFragment that the second tab shows.
        return home.twoFragment;
    }

    @Test
    public void addFromTheHomeListRaisesTheBadgeAndFliesToTheCart() {
        HomePageActivity home = home();
        View goods = row(home.findViewById(R.id.rv_goods), 0);

        // Checked right after the click with no wait: the animation view must already be the last
        // child of the decor view.
        goods.findViewById(R.id.iv_goods_add).performClick();

        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof ProductAnimView);
        // The badge changes only after the server answers, so it is polled rather than asserted at
        // once.
        waitFor("the badge", () -> "1".equals(text(home, R.id.tv_goods_num)));
        assertEquals("加入购物车成功", latestToast());
        assertTrue(cartTotal().contains("\"1\""));
    }

    @Test
    public void addFromTheGoodsPageRaisesItsBadgeAndFlies() {
        login();
        GoodsDetailActivity page = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsId", "3")).setup().get();
        waitFor("the goods", () -> "碧源矿泉水 11L".equals(text(page, R.id.tv_goods_name)));

        // Set up before the click so the animation view that the goods page adds is captured.
        List<View> flights = flights(page);
        page.findViewById(R.id.tv_add_cart).performClick();
        waitFor("the badge", () -> "1".equals(text(page, R.id.tv_goods_num)));
        assertTrue(flights.get(0) instanceof ProductAnimView);
        assertTrue(cartTotal().contains("\"1\""));
    }

    @Test
    public void guestsAreSentToLoginAndSearchResultsOnlyFly() {
        // No login here, so the add button must send the guest to the login screen instead of
        // adding.
        HomePageActivity home = openHome().get();
        row(home.findViewById(R.id.rv_goods), 0).findViewById(R.id.iv_goods_add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        login();
        home.findViewById(R.id.iv_sousuo).performClick();
        // The search screen is built from the Intent the home screen started, then searched
        // through the editor action.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        EditText words = search.findViewById(R.id.et_search);
        words.setText("碧源");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Records the home window, not the search window, because the flight from a search result
        // is expected on the home screen.
        List<View> flights = flights(home);
        row(search.findViewById(R.id.rv_goods), 0).findViewById(R.id.iv_goods_add).performClick();
        assertTrue(flights.get(0) instanceof ProductAnimView);
        settle();
        // The total is still 0: an add from search results only animates and never reaches the
        // server cart.
        assertTrue(cartTotal().contains("\"0\""));
    }

    @Test
    public void cartTabListsChangesSelectsAndDeletes() {
        login();
        // Goods 1 and 3 are added once each; row 0 of the tab is expected to be goods 1.
        addToCart("1");
        addToCart("3");
        HomePageActivity home = home();
        View tab = cartTab(home).getView();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        View water = row(list, 0);
        assertEquals("清泉桶装水 18.9L", text(water, R.id.tv_goods_name));
        assertEquals("1", text(water, R.id.tv_value));

        water.findViewById(R.id.tv_add).performClick();
        waitFor("2 waters", () -> "2".equals(text(row(list, 0), R.id.tv_value)));
        // The badge counts all units across rows: 2 of goods 1 plus 1 of goods 3 gives 3.
        waitFor("the badge", () -> "3".equals(text(home, R.id.tv_goods_num)));
        row(list, 0).findViewById(R.id.tv_subtract).performClick();
        waitFor("1 water", () -> "1".equals(text(row(list, 0), R.id.tv_value)));
        // After the minus the server holds 1 + 1 = 2 units.
        assertTrue(cartTotal().contains("\"2\""));

        row(list, 0).findViewById(R.id.iv_choose).performClick();
        // Ticking one row sums only that row, so one unit of goods 1 gives ¥15.00.
        assertEquals("¥15.00", text(tab, R.id.tv_amount));
        tab.findViewById(R.id.tv_all_choose).performClick();
        // Select-all adds the other row: 27.00 − 15.00 leaves 12.00 for one unit of goods 3.
        assertEquals("¥27.00", text(tab, R.id.tv_amount));

        // Deleting row 1 removes goods 3, so the amount falls back to the ticked row 0 and the
        // server page no longer lists it.
        row(list, 1).findViewById(R.id.tv_delete).performClick();
        waitFor("the delete", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("¥15.00", text(tab, R.id.tv_amount));
        assertFalse(ask(AppApi.GetShoppingCartPage, "pageNo", "1", "pageSize", "20").contains("碧源"));
    }

    @Test
    public void aFailedChangeLeavesTheCountAsItWas() {
        login();
        // Two adds make the server count 2, which the tab shows when it loads.
        addToCart("1");
        addToCart("1");
        HomePageActivity home = home();
        RecyclerView list = cartTab(home).getView().findViewById(R.id.recyclerView);
        assertEquals("2", text(row(list, 0), R.id.tv_value));
        // Two updateType 0 calls empty the entry on the server without the tab knowing, so it
        // still shows 2.
        ask(AppApi.UpdateShoppingCart, "goodsId", "1", "updateType", "0");
        ask(AppApi.UpdateShoppingCart, "goodsId", "1", "updateType", "0");

        // The server refuses this minus; the shown count must stay 2 instead of dropping to 1.
        row(list, 0).findViewById(R.id.tv_subtract).performClick();
        waitFor("the refusal", () -> "购物车中没有该商品".equals(latestToast()));
        assertEquals("2", text(row(list, 0), R.id.tv_value));
    }

    @Test
    public void addressPickRecommendedGoodsAndCheckout() {
        login();
        addSecondAddress();
        addToCart("1");
        HomePageActivity home = home();
        View tab = cartTab(home).getView();
        // The tab loads the default address itself, so its contact name is polled until it
        // arrives.
        waitFor("the default address", () -> "张三".equals(text(tab, R.id.tv_consignee)));

        // Pay with no row ticked is refused with a toast.
        tab.findViewById(R.id.tv_pay).performClick();
        assertEquals("请选择商品", latestToast());
        tab.findViewById(R.id.ll_address).performClick();
        // The address row opens the list for a result; the picked address then replaces the shown
        // contact name and the joined address text.
        pickSecondAddress(home);
        assertEquals("李四", text(tab, R.id.tv_consignee));
        assertEquals("天津市和平区南京路2号5号楼", text(tab, R.id.tv_address));

        row(tab.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_choose).performClick();
        tab.findViewById(R.id.tv_pay).performClick();
        // The confirm screen receives the picked address, not the default one, as a Serializable
        // extra.
        Intent confirm = shadowOf(home).getNextStartedActivity();
        assertEquals(AffirmOrderCartActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("李四", ((AddressBean) confirm.getSerializableExtra("AddressBean")).getLinkName());

        RecyclerView tj = tab.findViewById(R.id.recyclerView_tj);
        // Three recommended goods are listed; the add button of the third is disabled.
        assertEquals(3, tj.getAdapter().getItemCount());
        assertFalse(row(tj, 2).findViewById(R.id.iv_goods_add).isEnabled());
        // Adding recommended row 1 raises the badge from 1 to 2 and adds a second cart row.
        row(tj, 1).findViewById(R.id.iv_goods_add).performClick();
        waitFor("the badge", () -> "2".equals(text(home, R.id.tv_goods_num)));
        waitFor("the new row", () -> tab.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount() == 2);
        row(tj, 1).performClick();
        // Tapping the row itself rather than its add button opens the details for goods id 3.
        assertEquals("3", shadowOf(home).getNextStartedActivity().getStringExtra("goodsId"));
    }

    @Test
    public void aLogoutElsewhereLeavesTheCartTabStanding() {
        login();
        ActivityController<HomePageActivity> home = openHome();
        View tab = cartTab(home.get()).getView();
        waitFor("the default address", () -> "张三".equals(text(tab, R.id.tv_consignee)));
        AppUserInfoUtil.setUser(null);// 如回答 -2 时的 HttpRequest
        // Pause and resume run the lifecycle again with no stored user; the tab must keep the
        // address it already shows.
        home.pause().resume();
        assertEquals("张三", text(tab, R.id.tv_consignee));
    }
}
