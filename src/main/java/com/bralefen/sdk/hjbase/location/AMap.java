/*
 * Turns coordinates into a city and address. start sends a GET to the location endpoint; on the
 * main thread the answer comes back through onResponse to onLocation, which writes Location's
 * static fields and then notifies the listener. Failures are dropped.
 */
package com.bralefen.sdk.hjbase.location;

import com.bralefen.sdk.hjbase.base.BaseBean;
import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequest;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;

/**
 * 由经纬度向定位接口取地点, 取到后记进 Location 并通知监听.
 */
public class AMap implements ModelRequestListener {
    private final ILocationChange listener;

    public AMap(ILocationChange listener) {
        this.listener = listener;
    }

    /**
     * Coordinates are appended as text: (39.9, 116.4) gives the location URL plus
     * "&lat=39.9&lng=116.4", and a null Double is written as "null".
     */
    public void start(Double latitude, Double longitude) {
        // The location URL is assumed to already hold a query string, since parameters are joined
        // with "&".
        String url = HttpConstant.Other.location + "&lat=" + latitude + "&lng=" + longitude;
        // The two-argument ModelRequest finds onLocation(LocationBean) by reflection, so the
        // answer is parsed as LocationBean.
        HttpClient.addRequest(new ModelRequest<LocationBean>(url, this));
    }

    @Override
    public void onResponse(Object result) {
        // The cast holds because the bean type came from onLocation's parameter.
        onLocation((LocationBean) result);
    }

    /**
     * The listener is notified only after both Location fields are written, so it sees the new
     * values.
     */
    public void onLocation(LocationBean bean) {
        Location.city = bean.city;
        Location.address = bean.address;
        if (listener != null) {
            listener.onChange();
        }
    }

    @Override
    public void onFailure(HttpError error, int errno, String msg) {
    }

    public static class LocationBean extends BaseBean {
        public String city;
        public String address;
    }
}
