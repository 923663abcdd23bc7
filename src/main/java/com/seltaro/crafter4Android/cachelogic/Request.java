/*
 * Holds everything DataLogic.onLoadData needs for one load: the context, GET or POST type, params,
 * URL, cache lifetime, the Handler that receives result messages, and the refresh and load-more
 * flags that choose between reading the cache and going straight to the server. The static
 * factories call the main constructor with fixed defaults, passing cacheTime 0 so the 30-minute
 * default stays and argument 0.
 */
package com.seltaro.crafter4Android.cachelogic;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.seltaro.crafter4Android.network.HttpType;

/**
 * @ClassName Request
 * @Description 缓存查询的请求
 */
public class Request {

    private Context context;
    /**
     * Receives the Message objects from DataLogic. The HTTP callbacks skip it when it is null, but
     * a cache hit in onLoadData sends to it without a check, so it must be set for any request
     * that can reach the cache.
     */
    private Handler dataCallBackHandler; // 用于返回数据到上层页面
    private HttpType type;// 请求方式
    private RequestParams requestParams;
    /**
     * Cache lifetime in milliseconds: 30 * 60 * 1000 = 1,800,000, i.e. 30 minutes. onLoadData
     * fetches again when now minus the bean's save time is greater than this.
     */
    private long cacheTime = 30 * 60 * 1000;
    private String dataUrl;
    /**
     * When true, onLoadData goes to the server without a cache lookup, and this flag wins over
     * isLoadMore if both are set.
     */
    private boolean isRefresh = false;// 主动向服务器请求数据，不查询数据库
    private int argument = 0;// 附加参数
    private boolean isLoadMore = false;


    public Request(Context context, HttpType type,
                   RequestParams requestParams, long cacheTime,
                   String dataUrl, Handler dataCallBack,
                   boolean isRefresh, int argument,
                   boolean isLoadMore) {
        super();
        this.context = context;
        this.type = type;
        this.requestParams = requestParams;
        // Only a positive value replaces the default, so the factories' 0 or a negative value
        // keeps 30 minutes. setCacheTime has no such check and stores any value as given.
        if (cacheTime > 0) {
            this.cacheTime = cacheTime;
        }
        this.dataUrl = dataUrl;
        this.dataCallBackHandler = dataCallBack;
        this.isRefresh = isRefresh;
        this.argument = argument;
        this.isLoadMore = isLoadMore;
    }

    public static Request getGetRequest(Context context, String dataUrl, Handler dataCallBack) {
        return new Request(context, HttpType.GET, null, 0, dataUrl, dataCallBack, false, 0, false);
    }

    /**
     * @param servicesBaseUrl 请求路径
     * @param isRefresh       是否直接请求服务器
     */
    public static Request getGetRequest(Context context, String servicesBaseUrl, Handler dataCallBack, boolean isRefresh) {
        return new Request(context, HttpType.GET, null, 0, servicesBaseUrl, dataCallBack, isRefresh, 0, false);
    }

    public static Request getGetRequest(Context context, String servicesBaseUrl, RequestParams requestParams, Handler dataCallBack) {
        return new Request(context, HttpType.GET, requestParams, 0, servicesBaseUrl, dataCallBack, false, 0, false);
    }

    public static Request getPostRequest(Context context, String url, RequestParams params, Handler dataCallBack) {
        return new Request(context, HttpType.POST, params, 0, url, dataCallBack, false, 0, false);
    }

    public static Request getPostRequest(Context context, String url, RequestParams params, Handler dataCallBack, boolean isRefresh) {
        return new Request(context, HttpType.POST, params, 0, url, dataCallBack, isRefresh, 0, false);
    }

    /**
     * Load-more requests built here are GET with no params, and their replies arrive under
     * MSG_DATA_FROM_SERVER_LOAD_MORE without touching the cache.
     */
    public static Request getLoadMoreRequest(Context context, String url, Handler dataCallBack) {
        return new Request(context, HttpType.GET, null, 0, url, dataCallBack, false, 0, true);
    }

    /**
     * This overload builds a POST and takes params before url, the reverse of the order in
     * getPostRequest.
     */
    public static Request getLoadMoreRequest(Context context, RequestParams params, String url, Handler dataCallBack) {
        return new Request(context, HttpType.POST, params, 0, url, dataCallBack, false, 0, true);
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public int getArgument() {
        return argument;
    }

    public void setArgument(int argument) {
        this.argument = argument;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public HttpType getType() {
        return type;
    }

    public void setType(HttpType type) {
        this.type = type;
    }


    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public Handler getDataCallBack() {
        return dataCallBackHandler;
    }

    public void setDataCallBack(Handler dataCallBack) {
        this.dataCallBackHandler = dataCallBack;
    }

}
