package com.brarera.user.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.app.MyApp;
import com.brarera.user.bean.user.UserInfoBean;
import com.brarera.user.ui.activity.home.HomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

public class MyReceiverTest extends AppTestBase {

    @Before
    public void noAlias() {
        JPushInterface.setAliasAndTags(MyApp.getInstance(), null, null, (code, alias, tags) -> {
        });
    }

    /** The push service's broadcast for a notification the user opened. */
    private static void openPush() {
        shadowOf(MyApp.getInstance()).clearNextStartedActivities();
        MyApp.getInstance().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory("com.brarera.user").putExtra(JPushInterface.EXTRA_ALERT, "您的水已送达"));
        settle();
    }

    @Test
    public void afterLoginTheAliasIsTheUserId() {
        UserInfoBean user = login();
        openHome();
        waitFor("the alias", () -> user.getUserId().equals(JPushInterface.getAlias()));
    }

    @Test
    public void anOpenedPushOpensTheHomeScreen() {
        login();
        ActivityController<HomePageActivity> closed = openHome();
        closed.pause().stop().destroy();
        assertFalse(MyApp.appIsRuning);

        openPush();
        Intent started = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, started).setup().get();
        assertTrue(MyApp.appIsRuning);
        assertTrue(home.findViewById(R.id.btn_tab_main_one).isSelected());
    }

    @Test
    public void aGuestGetsNoAliasAndARunningHomeIsNotOpenedAgain() {
        openHome();
        settle();
        assertNull(JPushInterface.getAlias());
        openPush();
        assertNull(shadowOf(MyApp.getInstance()).getNextStartedActivity());
    }
}
