/*
 * Describes the delivery area as several polygons, each a list of latitude/longitude points held
 * as strings.
 */
package com.brarera.user.bean.home;

import java.util.List;

/**
 * 配送范围(多个多边形的坐标点)
 */
public class DeliveryScopeBean {

    /**
     * The outer list indexes polygons and the inner list holds their vertices in order, so
     * coordinate.get(0).get(2) is the third point of the first polygon.
     */
    private List<List<CoordinateBean>> coordinate;

    public List<List<CoordinateBean>> getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(List<List<CoordinateBean>> coordinate) {
        this.coordinate = coordinate;
    }

    public static class CoordinateBean {

        /**
         * Strings, so parse them before any geometry, e.g. with Double.parseDouble.
         */
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }
}
