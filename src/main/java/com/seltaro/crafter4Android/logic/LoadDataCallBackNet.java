package com.seltaro.crafter4Android.logic;

/**
 * 请求数据回调
 */
public abstract class LoadDataCallBackNet extends LoadDataCallBack {
    /**
     * 数据库加载,不需要从网络刷新
     * @param jsonString
     */
    @Override
    protected void onDataFromDBNotRefresh(String jsonString) {
    }

    /**
     * 数据库加载数据并要从网络重新刷新
     * @param jsonString
     */
    @Override
    protected void onDataFromDBNeedRefresh(String jsonString) {
    }
}
