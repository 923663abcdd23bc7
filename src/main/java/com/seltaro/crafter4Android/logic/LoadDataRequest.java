/*
 * Mutable holder for one request: the Context, URL, HTTP method, POST parameters and the
 * LoadDataHandler that receives the result. It also carries cache, save-to-database and
 * load-from-net options, which the constructor leaves at 0 and false. LoadDataRunnable reads the
 * fields both directly and through the getters.
 */
package com.seltaro.crafter4Android.logic;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.seltaro.crafter4Android.interfaces.LoadDataHandler;
import com.seltaro.crafter4Android.network.HttpType;

/**
 * 请求数据
 */
public class LoadDataRequest {
    public Context context; // 上下文
    /**
     * Typed as the LoadDataHandler interface, so setCallBack accepts any implementation, while the
     * constructor accepts only a LoadDataCallBack.
     */
    public LoadDataHandler callBack;
    public long cacheTime; // 缓存时间
    public boolean needSave2DB; // 是否存入数据库
    public boolean loadFromNet; // 是否从网络获取数据
    public String dataUrl; // 数据URl
    /**
     * LoadDataRunnable switches on this value. If it is null, that switch throws, and run reports
     * the exception as a failure.
     */
    public HttpType connectType; // 网络请求类型
    // ***********网络请求数据==**********//
    public RequestParams params; // post请求参数

    /**
     * params is read only for POST, so a GET request can pass null here.
     */
    public LoadDataRequest(Context c, String url, HttpType type, RequestParams params, LoadDataCallBack callBack) {
        context = c;
        dataUrl = url;
        this.connectType = type;
        this.params = params;
        this.callBack = callBack;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isNeedSave2DB() {
        return needSave2DB;
    }

    public void setNeedSave2DB(boolean needSave2DB) {
        this.needSave2DB = needSave2DB;
    }

    public boolean isLoadFromNet() {
        return loadFromNet;
    }

    public void setLoadFromNet(boolean loadFromNet) {
        this.loadFromNet = loadFromNet;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public HttpType getConnectType() {
        return connectType;
    }

    public void setConnectType(HttpType connectType) {
        this.connectType = connectType;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public LoadDataHandler getCallBack() {
        return callBack;
    }

    public void setCallBack(LoadDataHandler callBack) {
        this.callBack = callBack;
    }

}
