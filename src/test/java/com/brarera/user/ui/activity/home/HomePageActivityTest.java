/*
 * Exercises the five-tab home screen. Tab clicks and an EventBus SwitchHomePageBean must each
 * leave exactly one tab button selected and show the matching fragment. A guest tapping any tab
 * but the first is sent to the login screen, and the selection stays on tab 0. The back key needs
 * two presses inside a time window to finish the activity.
 */
package com.brarera.user.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.app.MyApp;
import com.brarera.user.bean.SwitchHomePageBean;
import com.brarera.user.ui.activity.guide.WelcomeActivity;
import com.brarera.user.ui.activity.user.LoginActivity;
import com.brarera.user.ui.fragmet.home.InventoryFragment;
import com.brarera.user.ui.fragmet.home.MyFragment;
import com.brarera.user.util.file.FileSharedUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class HomePageActivityTest extends AppTestBase {

    /**
     * Tab button ids in screen order; their indexes are the tab numbers used by assertSelected and
     * by the event's page field.
     */
    private static final int[] TABS = {R.id.btn_tab_main_one, R.id.btn_tab_main_two, R.id.btn_tab_main_three,
            R.id.btn_tab_main_four, R.id.btn_tab_main_five};

    @Test
    public void loggedInUserOpensEachTabAndAnEventSwitchesTabs() {
        login();
        HomePageActivity home = openHome().get();

        home.findViewById(R.id.btn_tab_main_five).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSelected(home, 4);
        assertTrue(home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MyFragment && f.isVisible()));

        SwitchHomePageBean bus = new SwitchHomePageBean();
        bus.page = 2;
        EventBus.getDefault().post(bus);
        // Idling 500 ms of main-looper time lets the posted tab switch and its fragment
        // transaction run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertSelected(home, 2);
        assertTrue(home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof InventoryFragment && f.isVisible()));
    }

    @Test
    public void guestIsSentToLoginFromEveryTabButHome() {
        HomePageActivity home = openHome().get();

        // The loop starts at 1 because tab 0 is open to guests; every other tab must start
        // LoginActivity and leave tab 0 selected.
        for (int i = 1; i < TABS.length; i++) {
            home.findViewById(TABS[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
            assertSelected(home, 0);
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        HomePageActivity home = openHome().get();

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.exit_back), latestToast());
        assertFalse(home.isFinishing());

        // Once two seconds have passed the first press no longer counts, so the next press only
        // re-arms the exit; the third press, made right after, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    private static void assertSelected(HomePageActivity home, int tab) {
        for (int i = 0; i < TABS.length; i++) {
            // Every tab is checked, so a stray second selection fails the test as well as a
            // missing one.
            assertEquals("tab " + i, i == tab, home.findViewById(TABS[i]).isSelected());
        }
    }
}
