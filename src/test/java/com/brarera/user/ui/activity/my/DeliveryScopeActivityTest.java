/*
 * Robolectric tests for DeliveryScopeActivity. Each test builds the screen and waits in drawnMap
 * until the map holds exactly one overlay, then checks that overlay's four-point ring before
 * asserting on the camera. The first test grants location and reaches the screen through the home
 * page's tab 5 link, so the map is expected to centre on the user's place at zoom 12. The second
 * builds the screen directly with no grant: the ring still appears, while the map status and
 * location data stay null and a toast reports the missing permission.
 */
package com.brarera.user.ui.activity.my;

import static com.brarera.user.ui.fragmet.home.HomeFragmentTest.grantLocation;
import static com.brarera.user.ui.fragmet.home.HomeFragmentTest.homeTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.model.LatLng;
import com.brarera.user.AppTestBase;
import com.brarera.user.R;
import com.brarera.user.ui.activity.home.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class DeliveryScopeActivityTest extends AppTestBase {

    /**
     * Both tests share this check. waitFor polls until exactly one overlay exists, and that
     * overlay is then cast to PolygonOptions, so an overlay of another type would fail with a
     * ClassCastException rather than an assertion. Only the first point's latitude and the third
     * point's longitude are pinned, each to within 1e-9.
     */
    private static BaiduMap drawnMap(DeliveryScopeActivity scope) {
        BaiduMap map = ((MapView) scope.findViewById(R.id.map_view)).getMap();
        waitFor("the delivery area", () -> map.getOverlays().size() == 1);
        List<LatLng> ring = ((PolygonOptions) map.getOverlays().get(0)).getPoints();
        assertEquals(4, ring.size());
        assertEquals(39.99, ring.get(0).latitude, 1e-9);
        assertEquals(116.40, ring.get(2).longitude, 1e-9);
        return map;
    }

    @Test
    public void homeOpensTheMapWithTheAreaAndTheUsersPlace() {
        grantLocation();
        HomePageActivity home = openHome().get();
        homeTab(home, 5).findViewById(R.id.tv_psfw).performClick();
        // The Intent that the tab link started is handed to buildActivity, so the screen gets the
        // same extras it gets in the app, and setup() runs it through create, start and resume.
        BaiduMap map = drawnMap(Robolectric.buildActivity(DeliveryScopeActivity.class, shadowOf(home).getNextStartedActivity()).setup().get());

        // The camera status can arrive after the area is drawn, so it gets its own wait instead of
        // being read right after drawnMap.
        waitFor("the user's place", () -> map.getMapStatus() != null);
        MapStatus status = map.getMapStatus();
        assertEquals(12f, status.zoom, 0);
        assertEquals(39.908823, status.target.latitude, 1e-9);
    }

    @Test
    public void withoutLocationTheAreaStillShows() {
        BaiduMap map = drawnMap(Robolectric.buildActivity(DeliveryScopeActivity.class).setup().get());
        assertEquals("无位置权限", latestToast());
        // Both values being null shows that the map was neither centred nor given a location when
        // permission is missing.
        assertNull(map.getMapStatus());
        assertNull(map.getLocationData());
    }
}
