package com.baidu;

/**
 * Not part of the Baidu SDK: the one place the Baidu location and search stand-ins report, as
 * there is no location device or map data here. Read from System properties each time, so a test
 * can move it: stub.location.lat, stub.location.lng, stub.location.province, stub.location.city,
 * stub.location.district (default: 天安门, 北京市东城区).
 */
public final class StubPlace {

    private StubPlace() {
    }

    public static double lat() {
        return Double.parseDouble(System.getProperty("stub.location.lat", "39.908823"));
    }

    public static double lng() {
        return Double.parseDouble(System.getProperty("stub.location.lng", "116.39747"));
    }

    public static String province() {
        return System.getProperty("stub.location.province", "北京市");
    }

    public static String city() {
        return System.getProperty("stub.location.city", "北京市");
    }

    public static String district() {
        return System.getProperty("stub.location.district", "东城区");
    }
}
