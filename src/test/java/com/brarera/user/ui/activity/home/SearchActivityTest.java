/*
 * Tests the keyword search screen. The search helper fills the field and fires the IME search
 * action, and the names helper reads the goods-name column of the result list. The tests check
 * result order, re-sorting through the sort wheel, narrowing by a brand picked in a second wheel,
 * and opening a goods row. They also check the refusal of an empty keyword, the empty-result and
 * last-page toasts, and a failed load-more that must not advance the page counter.
 */
package com.brarera.user.ui.activity.home;

import static com.brarera.user.ui.fragmet.home.HomeFragmentTest.column;
import static com.brarera.user.ui.fragmet.home.HomeFragmentTest.dialogs;
import static com.brarera.user.ui.fragmet.home.HomeFragmentTest.homeTab;
import static com.brarera.user.ui.fragmet.home.HomeFragmentTest.pickInWheel;
import static com.brarera.user.ui.fragmet.home.HomeFragmentTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

public class SearchActivityTest extends AppTestBase {

    private static void search(SearchActivity s, String keyWords) {
        EditText et = s.findViewById(R.id.et_search);
        et.setText(keyWords);
        // The query is started through the editor action, the same way a keyboard search key
        // starts it, not through a button.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> names(SearchActivity s) {
        return column(s.getWindow().getDecorView(), R.id.rv_goods, R.id.tv_goods_name);
    }

    @Test
    public void keywordResultsAreSortedNarrowedByBrandAndOpenTheGoods() {
        HomePageActivity home = openHome().get();
        homeTab(home, 5).findViewById(R.id.iv_sousuo).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView rv = s.findViewById(R.id.rv_goods);

        search(s, "泉");
        // The adapter stays null until the first results arrive, so the null check has to come
        // before getItemCount.
        waitFor("3 results", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("清泉桶装水 18.9L", "清泉水票 10桶装", "碧源矿泉水 11L"), names(s));
        s.findViewById(R.id.rl_sort).performClick();
        // Index 2 in the sort wheel gives the high-to-low price order that is waited for next.
        pickInWheel(s, R.id.wv, 2);
        waitFor("high to low", () -> names(s).equals(Arrays.asList("清泉水票 10桶装", "清泉桶装水 18.9L", "碧源矿泉水 11L")));
        s.findViewById(R.id.rl_pp).performClick();
        // The brand picker opens as a dialog, so the test waits for its second wheel to exist
        // before picking in it.
        waitFor("the brand wheels", () -> !dialogs(s, R.id.wv_two).isEmpty());
        pickInWheel(s, R.id.wv_two, 1);
        // Brand index 1 in the second wheel leaves one goods, and the brand label then reads that
        // brand.
        waitFor("one result", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("碧源", text(s, R.id.tv_pp));

        row(rv, 0).performClick();
        assertEquals("3", shadowOf(s).getNextStartedActivity().getStringExtra("goodsId"));
    }

    @Test
    public void emptyKeywordIsRefusedAndEmptyPagesSaySo() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = s.findViewById(R.id.rv_goods);
        search(s, "");
        settle();
        // An empty keyword is stopped before any results are set: the prompt toast appears and the
        // adapter stays null.
        assertEquals("输入关键字", latestToast());
        assertNull(rv.getAdapter());

        search(s, "牛奶");
        waitFor("no results", () -> latestToast().equals("亲，暂无数据！"));
        search(s, "桶");
        waitFor("2 results", () -> rv.getAdapter().getItemCount() == 2);
        // The keyword matches two goods, so the first page is also the last, and pulling only
        // brings the no-more toast.
        pull(s.getWindow().getDecorView(), true);
        waitFor("the end", () -> latestToast().equals("亲，没有更多数据了！"));
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageNextTime() throws Exception {
        openHome();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = s.findViewById(R.id.rv_goods);
        search(s, "泉");
        waitFor("3 results", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        // Stopping the backend makes the next page request time out.
        backend.stop();
        pull(s.getWindow().getDecorView(), true);
        waitFor("the failure", () -> latestToast().equals("服务器请求超时，请稍后重试"));
        // pageNo is read reflectively and must still be 1, the page already shown, so the failed
        // request did not move the counter forward.
        assertEquals(1, field(s, "pageNo"));
    }
}
