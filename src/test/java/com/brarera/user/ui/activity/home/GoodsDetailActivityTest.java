/*
 * Covers the goods detail page and its all-comments screen against the test backend. The detail
 * helper builds the page for a goods id and waits until either the name field or the latest toast
 * equals the expected text, so one call serves both found and missing goods. The next helper turns
 * the intent an activity last started into a running instance of the given class. The tests check
 * content, a banner that does not advance by itself, the buy buttons, sold-out and empty states,
 * and the end of the comment list.
 */
package com.brarera.user.ui.activity.home;

import static com.brarera.user.ui.fragmet.home.HomeFragmentTest.column;
import static com.brarera.user.ui.fragmet.home.HomeFragmentTest.homeTab;
import static com.brarera.user.ui.fragmet.home.HomeFragmentTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.net.AppApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

public class GoodsDetailActivityTest extends AppTestBase {

    private static GoodsDetailActivity detail(String goodsId, String shows) {
        GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goodsId", goodsId)).setup().get();
        // Accepting either the title or a toast lets detail("99", ...) return as soon as the
        // not-found toast appears, even though no name is ever shown.
        waitFor(shows, () -> text(d, R.id.tv_goods_name).equals(shows) || latestToast().equals(shows));
        return d;
    }

    /**
     * Pops the pending intent from the shadow, so each launch can be followed only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void goodsRowShowsImagesPriceDescriptionAndLatestThenAllComments() {
        HomePageActivity home = openHome().get();
        row(homeTab(home, 5).findViewById(R.id.rv_goods), 0).performClick();
        GoodsDetailActivity d = next(home, GoodsDetailActivity.class);
        View page = d.getWindow().getDecorView();
        waitFor("the comments", () -> column(page, R.id.rv_comment, R.id.tv_name).equals(Arrays.asList("李先生", "王女士")));
        assertEquals("清泉桶装水 18.9L", text(d, R.id.tv_goods_name));
        assertEquals("¥15.00", text(d, R.id.tv_goods_price));
        assertEquals("商品评价（2）", text(d, R.id.tv_goods_comment_num));
        assertEquals("1/2", text(d, R.id.tv_banner_num));
        // Four seconds of main-looper time pass, and the counter still reads 1/2, so no timer
        // moved the banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("the banner turns only when asked to", "1/2", text(d, R.id.tv_banner_num));
        String html = shadowOf((WebView) d.findViewById(R.id.tv_goods_context)).getLastLoadData().data;
        assertTrue(html, html.contains("<img src=\"" + AppApi.BASE_IMG + "/img/goods_water1_desc.png\" style=\"width:100%\">"));
        assertTrue(d.findViewById(R.id.tv_add_cart).isEnabled() && d.findViewById(R.id.tv_pay).isEnabled());

        d.findViewById(R.id.tv_all_evaluate).performClick();
        GoodsAllEvaluateActivity all = next(d, GoodsAllEvaluateActivity.class);
        View list = all.getWindow().getDecorView();
        waitFor("all comments", () -> column(list, R.id.recyclerView, R.id.tv_content).equals(Arrays.asList("水质不错", "送水很准时")));
        // Pulling up asks for the next page of comments; with only two comments the screen answers
        // with the end toast, and the row count stays at 2.
        pull(list, true);
        waitFor("the end", () -> latestToast().equals("到底了..."));
        assertEquals(2, column(list, R.id.recyclerView, R.id.tv_content).size());
    }

    @Test
    public void soldOutCannotBeBoughtAndMissingGoodsOrCommentsSaySo() {
        GoodsDetailActivity soldOut = detail("5", "压水器");
        // Goods 5 is sold out, so both buy buttons must be disabled; the || makes the assertion
        // fail if either one is enabled.
        assertFalse(soldOut.findViewById(R.id.tv_add_cart).isEnabled() || soldOut.findViewById(R.id.tv_pay).isEnabled());
        detail("99", "商品不存在");

        // Goods 3 has no comments, which is why its all-comments screen is expected to show the
        // empty note.
        GoodsDetailActivity quiet = detail("3", "碧源矿泉水 11L");
        quiet.findViewById(R.id.tv_look_all_evaluate).performClick();
        GoodsAllEvaluateActivity none = next(quiet, GoodsAllEvaluateActivity.class);
        waitFor("the empty note", () -> none.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("还没有评价！", text(none, R.id.tv_no_data));
    }
}
