/*
 * Robolectric tests for the address book. MyAddressListActivity lists the logged-in user's
 * addresses. A row opens MyAddressDetailActivity to edit an address and the title bar's right link
 * opens it to add one. A long press asks before deleting, and in pick mode a row tap hands the
 * address back to the cart tab or to InventoryAppointmentActivity. The fields listController, list
 * and rows hold the list screen that open built last, so reopen and pick act on that screen, and
 * each call to open replaces them. Extra addresses come from saveAddress, and the stub.location
 * properties set where the map picker places a new address.
 */
package com.brarera.user.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.bean.home.InventoryGoodsListBean;
import com.brarera.user.bean.home.AddressBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.inventory.InventoryAppointmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class MyAddressListActivityTest extends AppTestBase {

    /**
     * The controller is kept so that reopen can pause and resume the same screen.
     */
    private ActivityController<MyAddressListActivity> listController;
    private MyAddressListActivity list;
    private RecyclerView rows;

    @Before
    public void logIn() {
        // Every test starts logged in, because the address list and its requests belong to the
        // current user.
        login();
    }

    @After
    public void resetPlace() {
        // The properties are cleared after each test, so a place set by one test does not carry
        // into the next through system properties.
        System.clearProperty("stub.location.province");
        System.clearProperty("stub.location.city");
        System.clearProperty("stub.location.district");
    }

    @Test
    public void listShowsTheUsersAddressesWithTheDefaultBadge() {
        // The logged-in user starts with one address, which is the default and shows the badge.
        open(new Intent(), 1);

        View row = row(rows, 0);
        assertEquals("张三", text(row, R.id.tv_consignee));
        assertEquals("北京市海淀区中关村大街1号2号楼301", text(row, R.id.tv_address));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_moren).getVisibility());
    }

    @Test
    public void addingAnAddressFromTheMapStoresIt() {
        // These properties must be set before the map picker runs, so that the located place
        // reports this province, city and district.
        System.setProperty("stub.location.province", "广东省");
        System.setProperty("stub.location.city", "深圳市");
        System.setProperty("stub.location.district", "南山区");
        open(new Intent(), 1);
        list.findViewById(R.id.tv_public_titleBar_right).performClick();
        MyAddressDetailActivity detail = start(list, MyAddressDetailActivity.class);
        pickLocatedPlace(detail);

        // tv_city joins the province, city and district. The detail address is the picked place's
        // name, which here is its coordinates.
        assertEquals("广东省深圳市南山区", text(detail, R.id.tv_city));
        assertEquals("39.90882,116.39747", text(detail, R.id.et_detail_address));
        type(detail, R.id.et_link_name, "李四");
        type(detail, R.id.et_link_tell, "13900000000");
        type(detail, R.id.et_house_number, "5号楼");
        detail.findViewById(R.id.tv_save).performClick();

        waitFor("the save", detail::isFinishing);
        assertEquals("添加成功", latestToast());
        reopen(2);
        // The list row joins the province, city and district, the detail address and the house
        // number with no separators between them.
        assertEquals("广东省深圳市南山区39.90882,116.397475号楼", text(row(rows, 1), R.id.tv_address));
    }

    @Test
    public void editingAnAddressUpdatesIt() {
        open(new Intent(), 1);
        row(rows, 0).performClick();
        MyAddressDetailActivity detail = start(list, MyAddressDetailActivity.class);
        // Opening an existing row fills the form from that address.
        assertEquals("中关村大街1号", text(detail, R.id.et_detail_address));
        type(detail, R.id.et_link_name, "王五");
        detail.findViewById(R.id.tv_save).performClick();

        waitFor("the save", detail::isFinishing);
        assertEquals("修改成功", latestToast());
        reopen(1);
        assertEquals("王五", text(row(rows, 0), R.id.tv_consignee));
    }

    @Test
    public void settingAnotherAddressAsDefaultMovesTheBadge() {
        // A second address that is not the default is stored first, so the list has two rows.
        saveAddress("李四");
        open(new Intent(), 2);
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.tv_moren).getVisibility());
        row(rows, 1).performClick();
        MyAddressDetailActivity detail = start(list, MyAddressDetailActivity.class);
        // The title bar's right link marks this address as the default and changes its own text
        // before the save.
        detail.findViewById(R.id.tv_public_titleBar_right).performClick();
        assertEquals("已设默认", text(detail, R.id.tv_public_titleBar_right));
        detail.findViewById(R.id.tv_save).performClick();

        waitFor("the save", detail::isFinishing);
        reopen(2);
        // After the save the badge leaves row 0 and appears on row 1, so only one address is the
        // default.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.tv_moren).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.tv_moren).getVisibility());
    }

    @Test
    public void deletingAnAddressAsksFirst() {
        open(new Intent(), 1);
        row(rows, 0).performLongClick();
        // The left button cancels, so after settle the row is still there.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_left).performClick();
        settle();
        assertEquals(1, rows.getAdapter().getItemCount());

        row(rows, 0).performLongClick();
        // The right button confirms the delete. The list empties and shows its no-data view, and
        // the view is still there after a reload.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_right).performClick();
        waitFor("the delete", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", latestToast());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
        reopen(0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void pickModeReturnsTheChosenAddressToTheCartAndTheBookingScreen() {
        saveAddress("李四");
        HomePageActivity home = openHome().get();
        home.findViewById(R.id.btn_tab_main_two).performClick();
        View cart = home.twoFragment.getView();
        // The cart tab first shows the default address before anything is picked.
        waitFor("the cart's default address", () -> text(cart, R.id.tv_consignee).equals("张三"));
        pick(home, cart.findViewById(R.id.ll_address));
        assertEquals("李四", text(cart, R.id.tv_consignee));
        // The cart shows the picked address's city, district, detail address and house number.
        assertEquals("北京市东城区南街1号1单元", text(cart, R.id.tv_address));

        // An empty goods list is enough for the booking screen to start and load the default
        // address.
        InventoryGoodsListBean stock = new InventoryGoodsListBean();
        stock.setRecords(new ArrayList<>());
        InventoryAppointmentActivity booking = Robolectric.buildActivity(InventoryAppointmentActivity.class,
                new Intent().putExtra("InventoryGoodsListBean", stock)).setup().get();
        waitFor("the default address", () -> text(booking, R.id.tv_consignee).equals("张三"));
        pick(booking, booking.findViewById(R.id.ll_address));
        assertEquals("李四", text(booking, R.id.tv_consignee));
        // saveAddress uses the same name for province and city, and the booking screen starts with
        // both of them, so that name appears twice.
        assertEquals("北京市北京市东城区南街1号1单元", text(booking, R.id.tv_address));
    }

    @Test
    public void aRefusalFromTheBackendLeavesTheScreenAsItWas() {
        open(new Intent(), 1);
        row(rows, 0).performClick();
        MyAddressDetailActivity detail = start(list, MyAddressDetailActivity.class);
        // The address is deleted by a direct request, so both the save and the later delete refer
        // to an address that is no longer stored.
        ask(AppApi.DeleteUserAddress, "addressId",
                ((AddressBean) detail.getIntent().getSerializableExtra("AddressBean")).getAddressId());

        detail.findViewById(R.id.tv_save).performClick();
        // The refusal arrives as a toast after the request returns, and the detail screen must
        // stay open.
        waitFor("the refusal", () -> latestToast().equals("请选择配送地址"));
        settle();
        assertFalse(detail.isFinishing());

        // Clearing the recorded toasts ensures that the next wait sees a new refusal and not the
        // one from the save.
        ShadowToast.reset();
        row(rows, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_right).performClick();
        waitFor("the refusal", () -> latestToast().equals("请选择配送地址"));
        // The failed delete leaves the row in the list.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void aPageOfAddressesIsLoadedAgainAfterItsLoadFailed() {
        openHome();
        // Ten stored addresses plus the user's own make eleven, one more than the first page of
        // ten, so index 10 needs a second load.
        for (int i = 0; i < 10; i++) {
            saveAddress("李" + i);
        }
        open(new Intent(), 10);
        loadMoreAfterAFailure(list.getWindow().getDecorView());
        // The last address saved appears at index 10, which is reached only after the failed page
        // load is retried.
        assertEquals("李9", text(row(rows, 10), R.id.tv_consignee));
    }

    @Test
    public void savingChecksEachFieldInTurn() {
        // Built with no Intent, the detail screen starts with empty fields.
        MyAddressDetailActivity detail = Robolectric.buildActivity(MyAddressDetailActivity.class).setup().get();
        View save = detail.findViewById(R.id.tv_save);
        // Each tap reports only the first field that is still missing, in the order name, phone,
        // region, detail address, house number, so the fields are filled one at a time between
        // taps.
        save.performClick();
        assertEquals("输入收货人", latestToast());
        type(detail, R.id.et_link_name, "李四");
        save.performClick();
        assertEquals("输入手机号", latestToast());
        type(detail, R.id.et_link_tell, "13900000000");
        save.performClick();
        assertEquals("选择省市区", latestToast());
        pickLocatedPlace(detail);
        // The picked place fills the detail address, so the field is emptied again to reach that
        // check.
        type(detail, R.id.et_detail_address, "");
        save.performClick();
        assertEquals("输入详细地址", latestToast());
        type(detail, R.id.et_detail_address, "南街1号");
        // A house number made only of spaces is refused in the same way as an empty one.
        type(detail, R.id.et_house_number, "  ");
        save.performClick();
        assertEquals("输入门牌号", latestToast());
        settle();
        assertFalse(detail.isFinishing());
    }

    private void open(Intent intent, int count) {
        listController = Robolectric.buildActivity(MyAddressListActivity.class, intent).setup();
        list = listController.get();
        rows = list.findViewById(R.id.recyclerView);
        // The wait requires the exact count, so each caller passes the number of rows it expects
        // once the load is done.
        waitFor(count + " addresses", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == count);
    }

    /** Back on the list after another screen: it reloads in onResume. */
    private void reopen(int count) {
        listController.pause().resume();
        // settle lets the reload's request finish before the count is read.
        settle();
        assertEquals(count, rows.getAdapter().getItemCount());
    }

    /** Picks the second address from the list the caller opens in pick mode, and hands it back. */
    private void pick(Activity caller, View addressRow) {
        addressRow.performClick();
        // The caller starts the list for a result, and open replaces list and rows with this
        // pick-mode screen.
        ShadowActivity.IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(MyAddressListActivity.class.getName(), pick.intent.getComponent().getClassName());
        open(pick.intent, 2);
        // In pick mode a row tap finishes the list instead of opening the detail. Its result is
        // then handed back to the caller by hand.
        row(rows, 1).performClick();
        assertTrue(list.isFinishing());
        shadowOf(caller).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private static void pickLocatedPlace(MyAddressDetailActivity detail) {
        detail.findViewById(R.id.tv_city).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(detail).getNextStartedActivityForResult();
        MyAddressChooseActivity map = Robolectric.buildActivity(MyAddressChooseActivity.class, choose.intent).setup().get();
        RecyclerView places = map.findViewById(R.id.recyclerView);
        waitFor("the located places", () -> places.getAdapter() != null && places.getAdapter().getItemCount() > 0);
        // The first located place is chosen, and the picker's result is passed back to the detail
        // screen.
        row(places, 0).performClick();
        shadowOf(detail).receiveResult(choose.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Activity from, Class<T> cls) {
        // Unlike opened in DhmActivityTest, this does not wait, so it must come after a click that
        // starts the screen before the click returns.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** A second address, not the default, stored through the app's own request. */
    private static void saveAddress(String name) {
        // With isDefault set to 0 the user's first address stays the default. Each call adds
        // another row with the same address, and only the contact name changes.
        ask(AppApi.SaveUserAddress, "provinceName", "北京市", "cityName", "北京市", "areaName", "东城区",
                "detailAddress", "南街1号", "houseInfo", "1单元", "linkName", name, "linkPhone", "13900000000",
                "isDefault", "0");
    }
}
