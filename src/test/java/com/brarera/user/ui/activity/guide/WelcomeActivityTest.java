/*
 * Checks first launch and the guide pages. Accepting the agreement stores false under LOGIN and
 * leads past the advert to a home screen with goods. Declining finishes the welcome screen, starts
 * nothing and leaves LOGIN reading true. A last guide page, hosted in a plain FragmentActivity, is
 * recreated to check that its button is still shown.
 */
package com.brarera.user.ui.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.app.MyApp;
import com.brarera.user.ui.activity.home.HomePageActivity;
import com.brarera.user.util.file.FileSharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void freshInstallAcceptsTheAgreementAndReachesHomeWithGoods() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());

        agreement.findViewById(R.id.btn_choose_right).performClick();

        // LOGIN is read with true as its default, so false here can only come from the accept path
        // storing it.
        assertFalse((Boolean) FileSharedUtil.get(MyApp.getInstance(), "LOGIN", true));
        Intent next = pastAdvert(welcome);
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        // The welcome screen must finish as it hands over to home.
        assertTrue(welcome.isFinishing());

        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        RecyclerView goods = home.findViewById(R.id.rv_goods);
        // The goods arrive after setup, so the test polls until at least one item is bound.
        waitFor("the goods list", () -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
    }

    @Test
    public void decliningTheAgreementClosesTheApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_left).performClick();

        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Declining stores nothing that reads as false.
        assertTrue((Boolean) FileSharedUtil.get(MyApp.getInstance(), "LOGIN", true));
    }

    @Test
    public void aRecreatedLastGuidePageKeepsItsButton() {
        WelcomeGuideFragment last = new WelcomeGuideFragment();
        // true marks this page as the last one, the one that shows the tv_welcome button.
        last.setWelcomeGuideFragment(R.mipmap.guide4, true);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, last).commitNow();
        // recreate rebuilds the host, and the fragment is rebuilt from saved state rather than
        // being the instance the setter configured.
        host.recreate();
        View page = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_welcome).getVisibility());
    }
}
