/*
 * Robolectric test of the profile tab. It checks that the tab shows the user as the server returns
 * it, replacing an older copy stored on the device. It also checks that each entry opens the
 * expected screen with the expected page extra, and that the share sheet's URL ends with the user
 * code. Finally, the stock entry must switch to the stock tab instead of starting an activity.
 */
package com.brarera.user.ui.fragmet.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.user.UserInfoBean;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.ui.activity.my.DeliveryOrderActivity;
import com.brarera.user.ui.activity.my.DhmActivity;
import com.brarera.user.ui.activity.my.MyAddressListActivity;
import com.brarera.user.ui.activity.my.MyDepositActivity;
import com.brarera.user.ui.activity.my.MyInfoActivity;
import com.brarera.user.ui.activity.my.MyOrderActivity;
import com.brarera.user.ui.activity.my.ReturnDepositActivity;
import com.brarera.user.ui.activity.my.SetActivity;

import org.junit.Test;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class MyFragmentTest extends AppTestBase {

    @Test
    public void showsTheServersCopyOfTheUserAndOpensEveryLink() {
        // The stored user gets a changed nickname, so the name shown later proves the tab fetched
        // and stored the server's copy.
        UserInfoBean stale = login();
        stale.setNickName("旧昵称");
        AppUserInfoUtil.setUser(stale);
        HomePageActivity home = openHome().get();
        home.findViewById(R.id.btn_tab_main_five).performClick();
        settle();
        // getRootView gives the whole window tree, used as the search root for every id below.
        View my = home.findViewById(R.id.ll_user).getRootView();
        waitFor("the user info", () -> text(my, R.id.tv_name).equals("体验用户"));
        assertEquals("男   " + PHONE, text(my, R.id.tv_sex));
        assertEquals("ID：" + AppUserInfoUtil.getUser().getUserCode(), text(my, R.id.tv_id));
        assertEquals("体验用户", AppUserInfoUtil.getUser().getNickName());

        // Each row holds a view id, the expected activity and the expected page extra; -1 means no
        // page extra, matching the default read below.
        Object[][] links = {
                {R.id.ll_user, MyInfoActivity.class, -1}, {R.id.iv_set, SetActivity.class, -1},
                {R.id.ll_delivery_order, DeliveryOrderActivity.class, -1}, {R.id.ll_dps, DeliveryOrderActivity.class, 0},
                {R.id.ll_psz, DeliveryOrderActivity.class, 1}, {R.id.ll_dpj, DeliveryOrderActivity.class, 2},
                {R.id.ll_ypj, DeliveryOrderActivity.class, 3}, {R.id.ll_my_order, MyOrderActivity.class, -1},
                {R.id.ll_deposit, MyDepositActivity.class, -1}, {R.id.ll_return_deposit, ReturnDepositActivity.class, -1},
                {R.id.ll_address, MyAddressListActivity.class, -1}, {R.id.ll_dhm, DhmActivity.class, -1}};
        // Clears Intents queued earlier so each click is matched with its own start.
        shadowOf(home).clearNextStartedActivities();
        for (Object[] link : links) {
            my.findViewById((Integer) link[0]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), started.getComponent().getClassName());
            assertEquals(link[2], started.getIntExtra("page", -1));
        }

        // Kept so the wait can tell when a new share sheet replaces the last one shown.
        OnekeyShare before = OnekeyShare.getLastShown();
        my.findViewById(R.id.ll_share_app).performClick();
        waitFor("the share sheet", () -> OnekeyShare.getLastShown() != before);
        assertTrue(OnekeyShare.getLastShown().getUrl().endsWith("code=" + AppUserInfoUtil.getUser().getUserCode()));

        // The stock entry selects the third tab button, deselects the fifth, and starts no
        // activity.
        my.findViewById(R.id.ll_kc).performClick();
        assertTrue(home.findViewById(R.id.btn_tab_main_three).isSelected());
        assertFalse(home.findViewById(R.id.btn_tab_main_five).isSelected());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
