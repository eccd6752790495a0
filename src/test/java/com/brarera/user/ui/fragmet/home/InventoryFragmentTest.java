/*
 * Robolectric tests of the stock tab, which lists goods the user has paid for and books delivery
 * of ticked rows. The helpers open the home screen, drain every Intent started during its
 * start-up, tap a tab button and find the InventoryFragment's view. Stock comes from redeem calls
 * made before the tab opens. The tests then tick rows and change counts within their bounds, and
 * check the booking Intent, the empty state, and the page number after a failed load.
 */
package com.brarera.user.ui.fragmet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.bean.home.InventoryGoodsListBean;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.inventory.InventoryAppointmentActivity;

import org.junit.Test;

public class InventoryFragmentTest extends AppTestBase {

    /** The home screen, its tab button tapped; the home tab's location permission request dropped. */
    public static HomePageActivity tab(int button) {
        HomePageActivity home = openHome().get();
        // Empty body: each getNextStartedActivity call removes one queued Intent, so the loop ends
        // with the queue empty and later checks see only starts caused by the tab.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        home.findViewById(button).performClick();
        settle();
        return home;
    }

    static HomePageActivity stockTab() {
        return tab(R.id.btn_tab_main_three);
    }

    public static View view(HomePageActivity home) {
        // First InventoryFragment attached; get() throws if the tab has not been created yet.
        return home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof InventoryFragment)
                .findFirst().get().getView();
    }

    @Test
    public void stockTabListsPaidWaterAndBooksTheTickedItemsWithTheirCounts() {
        login();
        // The two codes give stock of 10 for the first row and 2 for the second.
        redeem("WATER2024");
        redeem("BUCKET2024");
        HomePageActivity home = stockTab();
        View tab = view(home);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        assertEquals("清泉桶装水 18.9L", text(row(list, 0), R.id.tv_goods_name));
        assertEquals("10", text(row(list, 0), R.id.tv_surplus));
        assertEquals("2", text(row(list, 1), R.id.tv_surplus));
        // Two recommended goods are listed below the stock.
        assertEquals(2, ((RecyclerView) tab.findViewById(R.id.recyclerView_tj)).getAdapter().getItemCount());

        // Only row 1 is ticked and raised from 1 to 2, so the booking carries just that row with
        // count 2.
        row(list, 1).findViewById(R.id.iv_choose).performClick();
        row(list, 1).findViewById(R.id.tv_add).performClick();
        assertEquals("2", text(row(list, 1), R.id.tv_value));
        tab.findViewById(R.id.rl_yuyue).performClick();

        Intent booking = shadowOf(home).getNextStartedActivity();
        assertEquals(InventoryAppointmentActivity.class.getName(), booking.getComponent().getClassName());
        InventoryGoodsListBean chosen = (InventoryGoodsListBean) booking.getSerializableExtra("InventoryGoodsListBean");
        assertEquals(1, chosen.getRecords().size());
        assertEquals("碧源矿泉水 11L", chosen.getRecords().get(0).getGoodsName());
        assertEquals("2", chosen.getRecords().get(0).getPsNumber());
    }

    @Test
    public void emptyStockShowsSoAndCountsStayBetweenOneAndTheStock() {
        login();
        HomePageActivity home = stockTab();
        View tab = view(home);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals("还没有库存商品！", text(tab, R.id.tv_no_data));
        // With no stock, booking is refused with a toast.
        tab.findViewById(R.id.rl_yuyue).performClick();
        assertEquals("请选择库存商品", latestToast());

        redeem("BUCKET2024");
        // Switching away and back reloads the list, which now holds the redeemed stock.
        home.findViewById(R.id.btn_tab_main_one).performClick();
        home.findViewById(R.id.btn_tab_main_three).performClick();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        View water = row(list, 0);
        assertEquals(View.GONE, tab.findViewById(R.id.ll_no_data).getVisibility());
        // A minus at 1 keeps 1: the count never goes below one.
        water.findViewById(R.id.tv_subtract).performClick();
        assertEquals("1", text(row(list, 0), R.id.tv_value));
        row(list, 0).findViewById(R.id.tv_add).performClick();
        // Stock is 2, so the second plus is refused with a toast and the count stays 2.
        row(list, 0).findViewById(R.id.tv_add).performClick();
        assertEquals("不能超过最大值！", latestToast());
        assertEquals("2", text(row(list, 0), R.id.tv_value));
        // No row is ticked, so booking is refused again and no activity starts.
        tab.findViewById(R.id.rl_yuyue).performClick();
        assertEquals("请选择库存商品", latestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageNextTime() throws Exception {
        login();
        redeem("WATER2024");
        HomePageActivity home = stockTab();
        View tab = view(home);
        // Row 0 is fetched here so the first page is in place before the backend stops.
        row(tab.findViewById(R.id.recyclerView), 0);
        backend.stop();
        HomeFragmentTest.pull(tab, true);
        waitFor("the failure", () -> latestToast().equals("服务器请求超时，请稍后重试"));
        // The fragment's pageNo, read by reflection, stays at 1, because the failed load-more does
        // not advance it.
        assertEquals(1, field(home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InventoryFragment).findFirst().get(), "pageNo"));
    }
}
