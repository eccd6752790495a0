package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's CoordType (the coordinate system the SDK works in).
 */
public enum CoordType {
    BD09LL
}
