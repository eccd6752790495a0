/*
 * Checks how the web page screen handles its extras. The registration agreement opened from
 * RegActivity is loaded as HTML data under its title. A TYPE of URL hands the H5 link to the
 * browser through ACTION_VIEW and finishes. An H5 value without a TYPE starts nothing and finishes
 * at once.
 */
package com.brarera.user.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.ui.activity.user.RegActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebviewActivityTest extends AppTestBase {

    @Test
    public void agreementOpensAsAnHtmlPage() {
        RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
        reg.findViewById(R.id.tv_protocol).performClick();
        // peekNextStartedActivity polls without consuming the intent, leaving it for
        // getNextStartedActivity on the next line.
        waitFor("the agreement", () -> shadowOf(reg).peekNextStartedActivity() != null);
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, shadowOf(reg).getNextStartedActivity()).setup().get();
        assertEquals("注册协议", text(page, R.id.tv_public_titleBar_title));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadData().data.contains("<h3>用户协议</h3>"));
    }

    @Test
    public void linksGoToTheBrowserAndOtherTextWithoutTypeJustCloses() {
        Intent url = new Intent().putExtra("H5", "http://www.backend.example/").putExtra("TITLE", "详情").putExtra("TYPE", "URL");
        WebviewActivity link = Robolectric.buildActivity(WebviewActivity.class, url).setup().get();
        Intent browser = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.backend.example/", browser.getDataString());
        // The screen does not stay open after forwarding the link; isFinishing shows it finished
        // itself.
        assertTrue(link.isFinishing());

        Intent text = new Intent().putExtra("H5", "privacy.html").putExtra("TITLE", "隐私协议");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, text).setup().get();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }
}
