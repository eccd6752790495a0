package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.StubPlace;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's PoiSearch (a map search service, not available here):
 * searchInCity finds one place named by the keyword in the asked city, at the point
 * com.baidu.StubPlace names (in the stub place's province and district when the city is the stub
 * place's city). The result reaches the listener on the main looper, also after destroy(), which
 * the app calls once the result has arrived.
 */
public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        boolean here = option.city.equals(StubPlace.city());
        PoiInfo poi = new PoiInfo();
        poi.name = option.keyword;
        poi.city = option.city;
        poi.province = here ? StubPlace.province() : option.city;
        poi.area = here ? StubPlace.district() : "";
        poi.address = (poi.province.equals(poi.city) ? "" : poi.province) + poi.city + poi.area;
        poi.location = new LatLng(StubPlace.lat(), StubPlace.lng());
        List<PoiInfo> all = new ArrayList<>();
        all.add(poi);
        final PoiResult result = new PoiResult(all);
        final OnGetPoiSearchResultListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onGetPoiResult(result);
            }
        });
    }

    public void destroy() {
    }
}
