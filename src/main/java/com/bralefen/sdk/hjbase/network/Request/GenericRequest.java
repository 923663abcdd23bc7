/*
 * Adds no behaviour of its own: both constructors pass straight to ModelRequest, so POST or GET
 * still depends on whether parameters or a body were set.
 */
package com.bralefen.sdk.hjbase.network.Request;

/**
 * 带表单参数 (POST) 的 ModelRequest.
 */
public class GenericRequest<T> extends ModelRequest<T> {

    public GenericRequest(String url, ModelRequestListener listener) {
        super(url, listener);
    }

    public GenericRequest(String url, Class<? extends com.bralefen.sdk.hjbase.base.BaseBean> modelClass, ModelRequestListener listener) {
        super(url, modelClass, listener);
    }
}
