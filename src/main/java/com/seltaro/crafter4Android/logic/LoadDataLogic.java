/*
 * Lazily creates one shared instance and keeps a Context. Each loadData call starts a new thread
 * that runs a LoadDataRunnable and reports through the request's callback.
 */
package com.seltaro.crafter4Android.logic;

import android.content.Context;

/**
 * 加载数据处理<br/>
 * 通过传递相关值处理,开启线程从网络中加载<br/>
 * 通过{@link LoadDataCallBack}
 * 通知加载结果
 */
public class LoadDataLogic {
    private static LoadDataLogic instance = null;
    private static Context mConext;

    private LoadDataLogic() {
    }

    /**
     * 程序初始化时,需要调用此方法
     * @param context
     */
    public static void init(Context context) {
        mConext = context;
        getInstance(mConext);
    }

    /**
     * 获得单例对象
     * @param c
     * @return 单例对象
     */
    public static synchronized LoadDataLogic getInstance(Context c) {
        if (instance == null) {
            instance = new LoadDataLogic();
        }

        // Only the first non-null context is kept here, while init always overwrites it. loadData
        // returns at once after starting its thread.
        if (mConext == null)
            mConext = c;
        return instance;
    }

    /**
     * 加载数据请求(异步方式)
     * @param request
     */
    public void loadData(LoadDataRequest request) {
        Thread t = new Thread(new LoadDataRunnable(request));
        t.start();
    }

}
