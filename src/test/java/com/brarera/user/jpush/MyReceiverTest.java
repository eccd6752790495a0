/*
 * Checks what the push receiver does with the login alias and with an opened notification.
 * openPush clears the recorded started activities, then broadcasts the notification-opened action
 * in the app's category and settles, so a test reads only what that broadcast started. The
 * stopped-app test also clears FloatWindow's static instance by reflection, so that it looks like
 * a fresh process.
 */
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
import com.brarera.user.ui.activity.guide.WelcomeActivity;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.dk.floatingview.FloatWindow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

public class MyReceiverTest extends AppTestBase {

    @Before
    public void noAlias() {
        // Clears any alias before each test, so the guest test cannot see one left behind by an
        // earlier login.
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
        // The alias is polled for rather than asserted at once, because it is not yet set when
        // openHome returns.
        waitFor("the alias", () -> user.getUserId().equals(JPushInterface.getAlias()));
    }

    @Test
    public void anOpenedPushStartsTheAppAnewAndOpensTheHomeScreen() throws ReflectiveOperationException {
        login();
        ActivityController<HomePageActivity> closed = openHome();
        // Taking the home screen through to destroy must clear MyApp.appIsRuning, which the next
        // line checks.
        closed.pause().stop().destroy();
        assertFalse(MyApp.appIsRuning);
        Field window = FloatWindow.class.getDeclaredField("instance");
        window.setAccessible(true);
        window.set(null, null); // a new process: nothing that the launcher sets up is there yet

        openPush();
        Intent started = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        // The welcome screen is built from the very intent the receiver started; pastAdvert then
        // yields the intent for home.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started).setup().get();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, pastAdvert(welcome)).setup().get();
        assertTrue(MyApp.appIsRuning);
        assertTrue(home.findViewById(R.id.btn_tab_main_one).isSelected());
    }

    @Test
    public void aGuestGetsNoAliasAndARunningHomeIsNotOpenedAgain() {
        openHome();
        settle();
        // Without a login no alias is set.
        assertNull(JPushInterface.getAlias());
        openPush();
        // While the home screen is still running, an opened push starts no activity.
        assertNull(shadowOf(MyApp.getInstance()).getNextStartedActivity());
    }
}
