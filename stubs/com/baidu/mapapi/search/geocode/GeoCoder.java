package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.StubPlace;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu search SDK's GeoCoder (a map search service, not available here), with
 * the place com.baidu.StubPlace names as its whole map: geocode finds the asked address at the
 * stub point; reverseGeoCode gives the stub place's province, city and district as the address of
 * the asked point and one place at that point, named by its coordinates. Results reach the
 * listener on the main looper, also after destroy(), which the app calls once the result has arrived.
 */
public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult(option.address, new LatLng(StubPlace.lat(), StubPlace.lng()));
        final OnGetGeoCoderResultListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onGetGeoCodeResult(result);
            }
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.province = StubPlace.province();
        detail.city = StubPlace.city();
        detail.district = StubPlace.district();
        String address = (detail.province.equals(detail.city) ? "" : detail.province) + detail.city + detail.district;
        PoiInfo poi = new PoiInfo();
        poi.name = String.format(Locale.US, "%.5f,%.5f", option.location.latitude, option.location.longitude);
        poi.address = address;
        poi.location = option.location;
        List<PoiInfo> poiList = new ArrayList<>();
        poiList.add(poi);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address, detail, poiList);
        final OnGetGeoCoderResultListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onGetReverseGeoCodeResult(result);
            }
        });
    }

    public void destroy() {
    }
}
