/*
 * Checks the invite screen reached from home tab 5. For a logged-in user, the title-bar button
 * hands OnekeyShare a title, a text, a link and a QR-image URL, each built from the user's code. A
 * guest is sent to login instead. A stored user the backend does not know is cleared, shown a
 * re-login toast and sent to login, and no share is shown.
 */
package com.brarera.user.ui.activity.home;

import static com.brarera.user.ui.fragmet.home.HomeFragmentTest.homeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.app.AppUserInfoUtil;
import com.brarera.user.bean.user.UserInfoBean;
import com.brarera.user.net.AppApi;
import com.brarera.user.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.sharesdk.onekeyshare.OnekeyShare;

public class ShareActivityTest extends AppTestBase {

    @Test
    public void inviteSharesTheUsersLinkAndQrCode() {
        // login returns the user bean; its code is reused in the expected ID label, the share link
        // and the QR image path.
        String code = login().getUserCode();
        HomePageActivity home = openHome().get();
        homeTab(home, 5).findViewById(R.id.iv_invite).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor("the share info", () -> text(share, R.id.tv_id).equals("我的ID：" + code));

        share.findViewById(R.id.iv_public_titleBar_right).performClick();
        OnekeyShare shared = OnekeyShare.getLastShown();
        assertEquals("喝好水，送到家", shared.getTitle());
        assertEquals("我在用送水到家，注册即享首单立减", shared.getText());
        assertEquals("http://127.0.0.1/share?code=" + code, shared.getUrl());
        assertEquals(AppApi.BASE_IMG + "/img/qrcode_" + code + ".png", shared.getImageUrl());
    }

    @Test
    public void guestIsAskedToLogInAndAnUnknownUserSharesNothing() {
        HomePageActivity home = openHome().get();
        homeTab(home, 5).findViewById(R.id.iv_invite).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        UserInfoBean stale = new UserInfoBean();
        // The backend holds no user with id 999, so the share screen's lookup for this stored user
        // is refused.
        stale.setUserId("999");
        AppUserInfoUtil.setUser(stale);
        // Capturing the last shown share before the click lets assertSame prove that the click
        // opened no new share.
        OnekeyShare before = OnekeyShare.getLastShown();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        waitFor("the refusal", () -> latestToast().equals("登录已失效，请重新登录"));
        share.findViewById(R.id.iv_public_titleBar_right).performClick();
        assertSame(before, OnekeyShare.getLastShown());
        assertNull(AppUserInfoUtil.getUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
