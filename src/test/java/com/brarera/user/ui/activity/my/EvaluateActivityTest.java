/*
 * Robolectric tests for rating a delivered order. deliveredOrder creates an order through the
 * backend helpers, calls backend.rider on it twice, and opens its detail from the list behind the
 * My tab's ll_dpj link, where the tv_status link leads to EvaluateActivity. rate builds that
 * screen and lays it out at 1080 by 1920 so the star views get a width, and touch taps a star by
 * its position. After submitting, the tests pause and resume the detail controller, then read the
 * saved comments and stars from its rv_pj list, and count orders("5") to show that exactly one
 * order is there.
 */
package com.brarera.user.ui.activity.my;

import static com.brarera.user.ui.activity.inventory.InventoryAppointmentActivityTest.delivery;
import static com.brarera.user.ui.activity.inventory.InventoryAppointmentActivityTest.orders;
import static com.brarera.user.ui.activity.my.DeliveryOrderActivityTest.fromMyTab;
import static com.brarera.user.ui.activity.my.DeliveryOrderActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.view.star.RatingStarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EvaluateActivityTest extends AppTestBase {

    /** A delivered order, opened from the My tab's 待评价 link: its detail screen, once loaded. */
    private ActivityController<DeliveryOrderDetailActivity> deliveredOrder() throws Exception {
        // The two codes give two goods rows on the rating screen, and the two rider calls bring
        // the order to the point where its detail shows tv_status.
        String id = delivery(backend, "WATER2024", "BUCKET2024");
        backend.rider(id);
        backend.rider(id);
        DeliveryOrderActivity orders = fromMyTab(R.id.ll_dpj);
        // The order sits in tab 2 of the order list, and tapping its first row starts the detail
        // screen.
        row(tab(orders, 2), 0).performClick();
        ActivityController<DeliveryOrderDetailActivity> detail = Robolectric.buildActivity(DeliveryOrderDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup();
        // The status link becomes visible only after the detail has loaded, so its text is read
        // after the wait.
        waitFor("去评价", () -> detail.get().findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);
        assertEquals("去评价", text(detail.get(), R.id.tv_status));
        return detail;
    }

    private static EvaluateActivity rate(DeliveryOrderDetailActivity detail) {
        detail.findViewById(R.id.tv_status).performClick();
        EvaluateActivity rate = Robolectric.buildActivity(EvaluateActivity.class, shadowOf(detail).getNextStartedActivity())
                .setup().get();
        // Measuring and laying out the window at 1080 by 1920 gives each star view a real width,
        // which touch needs in order to place its finger.
        View root = rate.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return rate;
    }

    /** A finger on the n-th star, down and up. */
    private static void touch(View star, int n) {
        // The view is split into five equal slots and the finger lands in the middle of slot n.
        // For a 500-pixel-wide view and n = 4, x = 500 / 5 × 3.5 = 350.
        float x = star.getWidth() / 5f * (n - 0.5f);
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp, and y stays 5 pixels below the top edge, so the pair
        // reads as a tap at one point.
        star.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        star.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void ratingADeliveredOrderKeepsEachRowsStarsAndTextAndEndsTheOrder() throws Exception {
        login();
        ActivityController<DeliveryOrderDetailActivity> detail = deliveredOrder();
        EvaluateActivity rate = rate(detail.get());
        RecyclerView goods = rate.findViewById(R.id.rv_goods_pj);
        RatingStarView untouched = row(goods, 1).findViewById(R.id.sv_goods_star_rating);
        // A goods row that is left alone starts at five stars.
        assertEquals(5f, untouched.getRating(), 0);
        touch(row(goods, 0).findViewById(R.id.sv_goods_star_rating), 4);
        ((EditText) row(goods, 1).findViewById(R.id.et_pj_content)).setText("水很甜");
        // The rider's rating uses its own star view, outside the goods list.
        touch(rate.findViewById(R.id.sv_qs_star_rating), 3);
        ((EditText) rate.findViewById(R.id.et_qishou_pj)).setText("很准时");

        rate.findViewById(R.id.tv_submit).performClick();
        waitFor("the rating", rate::isFinishing);
        assertEquals("评价成功", latestToast());
        assertEquals(1, orders("5").size());

        // Pausing and resuming reloads the detail, which then lists the two goods comments
        // followed by the rider's comment.
        detail.pause().resume();
        RecyclerView comments = detail.get().findViewById(R.id.rv_pj);
        // Goods row 0 got stars but no text, so it shows the placeholder, while row 1 kept its
        // text along with the default five stars.
        assertEquals("未填写评价内容", text(row(comments, 0), R.id.tv_evaluate_content));
        assertEquals("水很甜", text(row(comments, 1), R.id.tv_evaluate_content));
        assertEquals("很准时", text(row(comments, 2), R.id.tv_evaluate_content));
        String stars = "";
        for (int i = 0; i < 3; i++) {
            stars += ((RatingStarView) row(comments, i).findViewById(R.id.sv_goods_star_rating)).getRating() + " ";
        }
        // The stars are expected in row order: 4 for the first goods row, which was touched, 5 for
        // the untouched second one and 3 for the rider. Each float prints with one decimal and is
        // followed by a space.
        assertEquals("4.0 5.0 3.0 ", stars);
        // Once the order is rated, the detail no longer shows the rating link.
        assertEquals(View.GONE, detail.get().findViewById(R.id.tv_status).getVisibility());
    }

    @Test
    public void aCommaInAGoodsCommentStaysInItsOwnRow() throws Exception {
        login();
        ActivityController<DeliveryOrderDetailActivity> detail = deliveredOrder();
        EvaluateActivity rate = rate(detail.get());
        ((EditText) row(rate.findViewById(R.id.rv_goods_pj), 0).findViewById(R.id.et_pj_content)).setText("水很甜,桶很干净");
        rate.findViewById(R.id.tv_submit).performClick();
        waitFor("the rating", rate::isFinishing);

        detail.pause().resume();
        RecyclerView comments = detail.get().findViewById(R.id.rv_pj);
        // The plain comma that was typed comes back as a full-width comma inside row 0, and row 1
        // still shows the placeholder, so the comma did not split the text into another row.
        assertEquals("水很甜，桶很干净", text(row(comments, 0), R.id.tv_evaluate_content));
        assertEquals("未填写评价内容", text(row(comments, 1), R.id.tv_evaluate_content));
    }

    @Test
    public void aSecondRatingOfTheSameOrderIsRefusedAndItsScreenStays() throws Exception {
        login();
        DeliveryOrderDetailActivity detail = deliveredOrder().get();
        EvaluateActivity first = rate(detail);
        // Two rating screens are opened from the same detail before either one submits.
        EvaluateActivity second = rate(detail);
        first.findViewById(R.id.tv_submit).performClick();
        waitFor("the first rating", first::isFinishing);
        second.findViewById(R.id.tv_submit).performClick();
        // The second submit is refused with a toast after its request returns. Its screen stays
        // open and the count in orders("5") stays at one.
        waitFor("the refusal", () -> latestToast().equals("该订单已评价"));
        assertFalse(second.isFinishing());
        assertEquals(1, orders("5").size());
    }
}
