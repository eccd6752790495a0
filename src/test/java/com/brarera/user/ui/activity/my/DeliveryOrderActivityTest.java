/*
 * Tests the delivery order list and its detail screen. fromMyTab opens the My tab through the
 * stock tests' tab helper, taps a given link, builds the order screen that was started, then idles
 * 200 ms so the pager's pages attach. page finds the fragment whose getType matches a tab index,
 * and tab returns that page's list. Orders are created with the booking helper and moved on with
 * backend.rider.
 */
package com.brarera.user.ui.activity.my;

import static com.brarera.user.ui.activity.inventory.InventoryAppointmentActivityTest.delivery;
import static com.brarera.user.ui.activity.inventory.InventoryAppointmentActivityTest.next;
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
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.fragmet.home.InventoryFragmentTest;
import com.brarera.user.ui.fragmet.home.MyFragment;
import com.brarera.user.ui.fragmet.my.DeliveryOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendServer;

import java.time.Duration;

public class DeliveryOrderActivityTest extends AppTestBase {

    /** Opens the delivery orders from a link of the My tab, as a user taps it. */
    public static DeliveryOrderActivity fromMyTab(int link) {
        HomePageActivity home = InventoryFragmentTest.tab(R.id.btn_tab_main_five);
        // MyFragment is found among the home screen's fragments; findFirst().get() throws and
        // fails the test if none is attached.
        home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment).findFirst().get()
                .getView().findViewById(link).performClick();
        DeliveryOrderActivity orders = next(home, DeliveryOrderActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return orders;
    }

    /** One tab's page (0 待配送 … 3 已评价) and its list. */
    static View page(DeliveryOrderActivity orders, int type) {
        // Every fragment of the order screen is cast to DeliveryOrderFragment, so the helper works
        // only while no other fragment type is attached.
        return orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> ((DeliveryOrderFragment) f).getType() == type).findFirst().get().getView();
    }

    public static RecyclerView tab(DeliveryOrderActivity orders, int type) {
        return page(orders, type).findViewById(R.id.recyclerView);
    }

    @Test
    public void aPageOfDeliveryOrdersIsLoadedAgainAfterItsLoadFailed() throws Exception {
        login();
        // The code is redeemed twice, then eleven bookings are made through delivery with no
        // codes, each booking one of every stock item.
        redeemCopies(backend, "WATER2024", 2);
        for (int i = 0; i < 11; i++) {
            delivery(backend);
        }
        DeliveryOrderActivity orders = fromMyTab(R.id.ll_delivery_order);
        // Row 9 is the tenth order, on the first page; row 10, the eleventh, is read only after
        // loadMoreAfterAFailure has brought in the next page.
        row(tab(orders, 0), 9);
        loadMoreAfterAFailure(page(orders, 0));
        row(tab(orders, 0), 10);
    }

    @Test
    public void myTabOpensTheRidersTabAndTheDetailShowsGoodsAndCallsTheRider() throws Exception {
        login();
        String id = delivery(backend, "WATER2024", "BUCKET2024");
        // A single rider call moves the order to the delivering state listed on tab 1.
        backend.rider(id);
        DeliveryOrderActivity orders = fromMyTab(R.id.ll_psz);
        // The ll_psz link opens the pager on item 1 rather than on the first tab.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.vp)).getCurrentItem());
        View order = row(tab(orders, 1), 0);
        assertEquals("配送中", text(order, R.id.tv_status));
        assertEquals("共2件商品", text(order, R.id.tv_all_num));
        assertEquals("碧源矿泉水 11L", text(row(order.findViewById(R.id.rv_goods), 1), R.id.tv_goods_name));

        order.performClick();
        DeliveryOrderDetailActivity detail = next(orders, DeliveryOrderDetailActivity.class);
        RecyclerView goods = detail.findViewById(R.id.rv_goods);
        assertEquals("清泉桶装水 18.9L", text(row(goods, 0), R.id.tv_goods_name));
        assertEquals("1", text(row(goods, 1), R.id.tv_goods_num));
        assertEquals("2", text(detail, R.id.tv_all_num));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_status).getVisibility());
        detail.findViewById(R.id.ll_tell).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the rider's number taken from the loaded detail.
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void eachTabListsItsOwnStateAndADetailThatFailedToLoadCallsNoOne() throws Exception {
        login();
        delivery(backend, "BUCKET2024");
        String delivered = delivery(backend, "WATER2024");
        // Two rider calls move this order on to tab 2, while the BUCKET2024 order stays pending on
        // tab 0.
        backend.rider(delivered);
        backend.rider(delivered);
        DeliveryOrderActivity orders = fromMyTab(R.id.ll_delivery_order);
        assertEquals("待配送", text(row(tab(orders, 0), 0), R.id.tv_status));
        assertEquals(1, tab(orders, 0).getAdapter().getItemCount());

        orders.findViewById(R.id.tv_dpj).performClick();
        assertEquals(2, ((ViewPager) orders.findViewById(R.id.vp)).getCurrentItem());
        assertTrue(orders.findViewById(R.id.tv_dpj).isSelected() && !orders.findViewById(R.id.tv_dps).isSelected());
        assertEquals("待评价", text(row(tab(orders, 2), 0), R.id.tv_status));
        assertEquals(1, tab(orders, 2).getAdapter().getItemCount());
        orders.findViewById(R.id.tv_ypj).performClick();
        View empty = page(orders, 3).findViewById(R.id.ll_no_data);
        waitFor("the empty tab", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("还没有配送订单！", text(page(orders, 3), R.id.tv_no_data));

        // The detail intent is captured while the backend still runs, and the detail is built only
        // after the stop, so its load request fails.
        row(tab(orders, 2), 0).performClick();
        Intent open = shadowOf(orders).getNextStartedActivity();
        // The port is kept so the server can be restarted on the same one once the check is done.
        int port = backend.port();
        backend.stop();
        DeliveryOrderDetailActivity detail = Robolectric.buildActivity(DeliveryOrderDetailActivity.class, open).setup().get();
        waitFor("the failure", () -> latestToast().equals("服务器请求超时，请稍后重试"));
        detail.findViewById(R.id.ll_tell).performClick();
        // With no detail loaded, the call row starts no dial intent.
        assertNull(shadowOf(detail).getNextStartedActivity());
        backend = BackendServer.start(port);
    }
}
