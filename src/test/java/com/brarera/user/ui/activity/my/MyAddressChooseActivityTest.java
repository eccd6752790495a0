/*
 * Robolectric tests for the map address picker. openMap builds MyAddressChooseActivity before each
 * test and waits for its first list of places near the located point. The place list follows the
 * map: it updates when the map status moves to a new target and when the map view is tapped, and
 * the stub.location.district property changes the district that the lookup reports. A keyword
 * search runs in the city chosen through CityActivity and shows its matches in recyclerView2.
 * Tapping a match finishes with result code 10000 and a PoiInfo under Result, which
 * MyAddressDetailActivity puts into its detail address.
 */
package com.brarera.user.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.ui.activity.home.CityActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MyAddressChooseActivityTest extends AppTestBase {

    private MyAddressChooseActivity map;
    private RecyclerView places;

    @Before
    public void openMap() {
        map = Robolectric.buildActivity(MyAddressChooseActivity.class).setup().get();
        places = map.findViewById(R.id.recyclerView);
        // The adapter may not be set until the location lookup returns, so both a null adapter and
        // an empty one count as not ready.
        waitFor("the located places", () -> places.getAdapter() != null && places.getAdapter().getItemCount() > 0);
    }

    @After
    public void resetPlace() {
        // The property is cleared after each test, so a district set by one test does not carry
        // into the next.
        System.clearProperty("stub.location.district");
    }

    @Test
    public void listsThePlacesAtTheLocationThenAtAPannedOrTappedPoint() {
        assertEquals("北京市", text(map, R.id.tv_city));
        // The place name is the coordinate written to five decimals, latitude first and then
        // longitude.
        assertEquals("39.90882,116.39747", text(row(places, 0), R.id.tv_name));
        assertEquals("北京市东城区", text(row(places, 0), R.id.tv_detail));

        MapView mapView = map.findViewById(R.id.map_view);
        // Moving the camera to 39.95, 116.4 refreshes the list, whose first name then reads
        // 39.95000,116.40000.
        mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(39.95, 116.4)).zoom(15f).build()));
        waitFor("the panned point", () -> text(row(places, 0), R.id.tv_name).equals("39.95000,116.40000"));

        // The property is set just before the tap, so only the lookup for the tapped point reports
        // the new district.
        System.setProperty("stub.location.district", "西城区");
        mapView.performClick();
        waitFor("the tapped point", () -> text(row(places, 0), R.id.tv_detail).equals("北京市西城区"));
    }

    @Test
    public void searchesByKeywordInTheChosenCityAndTheDetailTakesThePlaceOnce() {
        map.findViewById(R.id.tv_city).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(CityActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker passes its current city to CityActivity under the city extra.
        assertEquals("北京市", pick.intent.getStringExtra("city"));
        CityActivity cities = Robolectric.buildActivity(CityActivity.class, pick.intent).setup().get();
        RecyclerView open = cities.findViewById(R.id.recyclerView);
        waitFor("the open cities", () -> open.getAdapter() != null && open.getAdapter().getItemCount() == 2);
        assertEquals("天津市", text(row(open, 1), R.id.tv_city_name));
        row(open, 1).performClick();
        // The chosen city is delivered back by hand and replaces the city shown on the picker.
        shadowOf(map).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("天津市", text(map, R.id.tv_city));

        RecyclerView found = map.findViewById(R.id.recyclerView2);
        ((EditText) map.findViewById(R.id.et_content)).setText("水厂");
        // The search starts while the text is typed, and it is done when exactly one match is
        // listed.
        waitFor("the search", () -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, found.getVisibility());
        row(found, 0).performClick();

        assertTrue(map.isFinishing());
        assertEquals(10000, shadowOf(map).getResultCode());
        PoiInfo chosen = shadowOf(map).getResultIntent().getParcelableExtra("Result");
        assertEquals("天津市", chosen.getCity());
        assertEquals("水厂", chosen.getName());
        MyAddressDetailActivity detail = Robolectric.buildActivity(MyAddressDetailActivity.class).setup().get();
        // Passing the picker's result straight into a new detail screen shows that the chosen
        // place's name lands in its detail address field.
        detail.onActivityResult(0, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("水厂", text(detail, R.id.et_detail_address));
    }

    @Test
    public void clearingTheKeywordHidesTheResults() {
        EditText keyword = map.findViewById(R.id.et_content);
        keyword.setText("水厂");
        settle();
        keyword.setText("");
        // Emptying the keyword hides the results list at once, without a settle or a wait.
        assertEquals(View.GONE, map.findViewById(R.id.recyclerView2).getVisibility());
    }
}
