package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (a location fix): the getters the app reads.
 * A new BDLocation is an empty fix (locType 0, not a success); LocationClient fills one in.
 */
public class BDLocation {
    /** A GPS fix and a network fix (both count as success). */
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    int locType;
    double latitude;
    double longitude;
    float radius;
    float direction;
    String city;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public String getCity() {
        return city;
    }
}
