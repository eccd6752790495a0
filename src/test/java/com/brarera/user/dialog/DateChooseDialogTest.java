/*
 * Checks that the date picker dialog limits its year, month and day wheels to a start-to-end
 * range, reading each wheel's entries through the list adapter of the latest shown dialog.
 */
package com.brarera.user.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListAdapter;

import com.brarera.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DateChooseDialogTest {

    /**
     * Collects every adapter item of the wheel with this id; the cast requires the wheel to be a
     * ListView.
     */
    private static List<Object> items(int wheelId) {
        ListAdapter adapter = ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(wheelId)).getAdapter();
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getItem(i));
        }
        return out;
    }

    @Test
    public void aRangeWithinOneMonthOffersNoMonthOrDayPastItsEnd() {
        DateChooseDialog dialog = new DateChooseDialog(Robolectric.buildActivity(Activity.class).setup().get(), date -> { });
        // A range from the 10th to the 12th of one month should leave one year, one zero-padded
        // month and exactly three days.
        dialog.setStartDate(2026, 3, 10);
        dialog.setEndDate(2026, 3, 12);
        dialog.initWheelView();
        dialog.showDialog();

        assertEquals(Arrays.asList("2026"), items(R.id.wv_year));
        assertEquals(Arrays.asList("03"), items(R.id.wv_month));
        assertEquals(Arrays.asList("10", "11", "12"), items(R.id.wv_day));
    }
}
