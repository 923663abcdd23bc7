package com.seltaro.crafter4Android.cachelogic;

import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.application.CrafterApplication;
import com.seltaro.crafter4Android.constants.Parameters;
import com.seltaro.crafter4Android.db.Bean;
import com.seltaro.crafter4Android.manager.ManagerCache;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.LogUtil;

import org.apache.http.Header;

/**
 * @ClassName DataLogic
 * @Description 数据缓存及处理
 */
public class DataLogic {
    /**
     * @param request
     * @Description 读取缓存数据
     */
    public synchronized static void onLoadData(final Request request) {
        //优先进行刷新
        if (request.isRefresh()) {
            // Refresh is tested first, so a request with both refresh and load-more set goes out
            // as a refresh under MSG_DATA_FROM_SERVER and never reads the cache.
            doHttp(request, Parameters.LoadData.MSG_DATA_FROM_SERVER);
        } else if (request.isLoadMore()) {//其次进行LoadMore
            // Load-more never reads the cache, and its result arrives under MSG_DATA_FROM_SERVER_LOAD_MORE.
            doHttp(request, Parameters.LoadData.MSG_DATA_FROM_SERVER_LOAD_MORE);
        } else {//最后再进行默认，查看缓存等一系列操作
            // The cache is looked up by the data URL alone, so requests that differ only in params
            // share one entry.
            ManagerCache managerCache = ((CrafterApplication) request.getContext().getApplicationContext()).getManagerCache();
            Bean bean = managerCache.onQuery(request.getDataUrl());
            if (bean == null) {
                // 缓存没有该记录，直接网络获取，缓存数据
                doHttp(request, Parameters.LoadData.MSG_DATA_FROM_SERVER);
            } else {
                // 发送缓存数据给页面
                Message msg = new Message();
                // The cached bean is sent before any network call, so a page can get MSG_DATA_FROM_CACHE and
                // later MSG_DATA_FROM_CACHE_TIME_OUT for the same URL.
                msg.what = Parameters.LoadData.MSG_DATA_FROM_CACHE;
                msg.obj = bean;
                request.getDataCallBack().sendMessage(msg);
                // A save time of 0 always refetches. Otherwise a refetch happens only when the age
                // exceeds cacheTime. For example, a bean saved 40 minutes ago under the default
                // has an age of 2,400,000 ms, which is more than 1,800,000 ms, so it refetches.
                if (bean.getSaveTime() == 0) {
                    doHttp(request, Parameters.LoadData.MSG_DATA_FROM_CACHE_TIME_OUT);
                } else {
                    // 缓存未过期时不再请求
                    if (System.currentTimeMillis() - bean.getSaveTime() > request.getCacheTime()) {// 缓存过期
                        // 网络请求，缓存数据
                        doHttp(request, Parameters.LoadData.MSG_DATA_FROM_CACHE_TIME_OUT);
                    }
                }
            }

        }
    }

    /**
     * @param request
     * @param handler
     * @Description 根据请求类型进行分类
     */
    private static void doHttp(final Request request, int handler) {
        // The type must be non-null, because a switch on a null enum throws NullPointerException.
        switch (request.getType()) {
            case GET:
                doGet(request, handler);
                break;
            case POST:
                doPost(request, handler);
                break;

            // Any other type sends no request and no MSG_DATA_START/MSG_DATA_FINISH messages, so the page gets no reply
            // at all.
            default:
                break;
        }

    }

    // get方式
    private static void doGet(final Request request, final int code) {
        // MSG_DATA_START is sent when the request starts and MSG_DATA_FINISH at the end, after either success or
        // failure.
        AsyncHttpUtil.doGet(request.getContext(), AsyncHttpClient.getUrlWithQueryString(false, request.getDataUrl(), request.getRequestParams()), new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                LogUtil.e("logic", "onStart");
                if (request.getDataCallBack() != null) {
                    request.getDataCallBack().sendEmptyMessage(Parameters.LoadData.MSG_DATA_START);
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                LogUtil.e("logic", arg2);
                onResult(code, arg2, request);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                LogUtil.e("logic", "onFailure ---- " + arg0);
                // Every failure is reported as MSG_DATA_ERROR, whatever code the caller asked for, so a page
                // cannot tell a failed refresh from a failed load-more by what.
                onResult(Parameters.LoadData.MSG_DATA_ERROR, arg2, request);
            }

            @Override
            public void onFinish() {
                LogUtil.e("logic", "onFinish");
                if (request.getDataCallBack() != null) {
                    request.getDataCallBack().sendEmptyMessage(Parameters.LoadData.MSG_DATA_FINISH);
                }
            }

        });
    }

    // post方式
    private static void doPost(final Request request, final int code) {
        AsyncHttpUtil.doPost(request.getContext(), request.getDataUrl(), request.getRequestParams(), new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                LogUtil.e("logic", "onStart");
                if (request.getDataCallBack() != null) {
                    request.getDataCallBack().sendEmptyMessage(Parameters.LoadData.MSG_DATA_START);
                }
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                LogUtil.e("logic", arg2);
                onResult(code, arg2, request);
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                LogUtil.e("logic", "onFailure ---- " + arg0);
                onResult(Parameters.LoadData.MSG_DATA_ERROR, arg2, request);
            }

            @Override
            public void onFinish() {
                LogUtil.e("logic", "onFinish");
                if (request.getDataCallBack() != null) {
                    request.getDataCallBack().sendEmptyMessage(Parameters.LoadData.MSG_DATA_FINISH);
                }
            }

        });
    }

    /**
     * @param handlerCode
     * @param json
     * @param request
     * @Description http请求返回结果，处理
     */
    private static void onResult(int handlerCode, String json, Request request) {

        // This only hands the result to the page. Nothing here writes it to ManagerCache, and the
        // time is the current millis as a string. With no handler the result is dropped.
        Message msg = new Message();
        msg.what = handlerCode;
        Bean bean = new Bean();
        bean.setTime(String.valueOf(System.currentTimeMillis()));
        bean.setUrl(request.getDataUrl());
        bean.setJson(json);
        msg.obj = bean;
        if (request.getDataCallBack() != null) {
            request.getDataCallBack().sendMessage(msg);
        }
    }

}
