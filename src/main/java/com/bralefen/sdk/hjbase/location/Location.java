/*
 * Keeps the last city and address reported to AMap in static fields shared process-wide.
 */
package com.bralefen.sdk.hjbase.location;

/**
 * 最近一次定位得到的地点 (城市与详细地址).
 */
public class Location {
    static String city;
    static String address;

    /**
     * Returns "" instead of null before any location has arrived.
     */
    public static String getLocation() {
        return address == null ? "" : address;
    }

    /** 发图片与视频时显示的地点: 城市. */
    public static String getPictureVideoLocation() {
        return city == null ? "" : city;
    }
}
