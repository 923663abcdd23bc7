/*
 * Turns the four LoadDataHandler results into Handler messages, then replays them as calls to four
 * abstract hooks that subclasses implement. Each public send method gets a Message with one of
 * five what codes and the string payload in obj, then posts it. Later, handleMsg switches on the
 * code and casts obj back to String. The Handler is built with the no-argument constructor when
 * the callback object is constructed, so the hooks run on that thread's Looper. A callback built
 * on the main thread can therefore update views even when results come from a worker thread.
 */
package com.seltaro.crafter4Android.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.seltaro.crafter4Android.interfaces.LoadDataHandler;

/**
 * 从网络或数据库加载数据的回调类,封装数据传递相关细节<br/>
 * 子类实现几个抽象方法。来处理相关逻辑<br/>
 * 主要处理 ：<br/>
 * 1 从网络加载成功<br/>
 * 2 从网络加载失败<br/>
 * 3 从数据库加载数据成功,并且没有从网络上刷新<br/>
 * 4 从数据库中加载数据,并且已经开启线程请求网络数据<br/>
 * 5 加载过程中出现其他异常
 */
public abstract class LoadDataCallBack implements LoadDataHandler {

    private static final int DATA_FROM_NET_SUCCESS = 0; // 从网络加载数据成功
    private static final int DATA_FROM_NET_FAILED = 1; // 从网络加载数据失败
    private static final int DATA_FROM_DB_NEED_REFRESH = 2; // 从数据库加载数据,并需要从网络加载刷新
    private static final int DATA_FROM_DB_DOT_REFRESH = 3; // 从数据库加过数据,并且不需要刷新
    private static final int DATA_LOAD_ERROR = 4; // 加载过程中发生异常

    public LoadDataCallBack() {
        Looper.myLooper();
    }

    /**
     * Initialized as part of constructing the callback, so it binds to the constructing thread's
     * Looper. Every hook below is reached from this Handler's handleMessage.
     */
    private Handler handler = new DataHandler(this);

    private static class DataHandler extends android.os.Handler {

        private LoadDataCallBack callBack;

        DataHandler(LoadDataCallBack call) {
            this.callBack = call;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Forwards every message to the owning callback whatever its what code. Codes that
            // handleMsg does not know fall into its empty default branch.
            callBack.handleMsg(msg);
        }
    }

    protected void handleMsg(Message msg) {
        // The what code picks the hook, and obj is cast back to String; a null payload arrives as
        // null. Codes 1 and 4 both end in onLoadDataFailed, so a subclass sees the same call for a
        // network failure and for any other error.
        switch (msg.what) {
            case DATA_FROM_NET_SUCCESS:
                onDataFromNetSuccess((String) msg.obj);
                break;
            case DATA_FROM_NET_FAILED:
                onLoadDataFailed((String) msg.obj);
                break;
            case DATA_FROM_DB_NEED_REFRESH:
                onDataFromDBNeedRefresh((String) msg.obj);
                break;
            case DATA_FROM_DB_DOT_REFRESH:
                onDataFromDBNotRefresh((String) msg.obj);
                break;
            case DATA_LOAD_ERROR:
                onLoadDataFailed((String) msg.obj);
                break;
            default:
                break;
        }
    }

    protected void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * Message.obtain reuses a pooled Message when one is free, and the three-argument form also
     * sets this handler as the target. In the branch without a handler, what and obj are filled by
     * hand and no target is set.
     */
    protected Message obtainMessage(int what, String jsonObject) {
        Message msg = null;
        if (handler == null) {
            msg = Message.obtain();
            if (msg != null) {
                msg.what = what;
                msg.obj = jsonObject;
            }
        } else {
            msg = Message.obtain(handler, what, jsonObject);
        }
        return msg;
    }

    /**
     * 从网络加载数据成功时调用
     * @param jsonString
     */
    public final void sendNetSuccessMsg(String jsonString) {
        sendMessage(obtainMessage(DATA_FROM_NET_SUCCESS, jsonString));
    }

    /**
     * 从网络加载数据失败时调用
     * @param failedString
     */
    public final void sendNetFailedSmg(String failedString) {
        sendMessage(obtainMessage(DATA_FROM_NET_FAILED, failedString));
    }

    /**
     * 数据库加载后,已经开启线程从网络上加载数据,此时调用
     * @param jsonString
     */
    public final void sendDBNeedRefresh(String jsonString) {
        sendMessage(obtainMessage(DATA_FROM_DB_NEED_REFRESH, jsonString));
    }

    /**
     * 数据库加载,不需要从网络刷新
     * @param jsonString
     */
    public final void sendDBDontRefresh(String jsonString) {
        sendMessage(obtainMessage(DATA_FROM_DB_DOT_REFRESH, jsonString));
    }

    /**
     * 其他异常回调方法
     * @param errorString
     */
    public final void sendError(String errorString) {
        sendMessage(obtainMessage(DATA_LOAD_ERROR, errorString));
    }

    /**
     * 成功加载网络数据时调用<br/>
     * 可在子线程运行,也可在主线程运行 ,取决于 {@link #sendMessage(Message)}<br/>
     * 子类实现该方法,用来处理相关逻辑
     * @param jsonString
     */
    protected abstract void onDataFromNetSuccess(String jsonString);

    /**
     * 已经从数据库中加过数据,并且需要从网络中传递<br/>
     * 可在子线程运行,也可在主线程运行 ,取决于 {@link #sendMessage(Message)}<br/>
     * 子类实现该方法,用来处理相关逻辑
     * @param jsonString
     */
    protected abstract void onDataFromDBNeedRefresh(String jsonString);

    /**
     * 已经从数据库中加载数据,并且不需要从网络加载<br/>
     * 可在子线程运行,也可在主线程运行 ,取决于 {@link #sendMessage(Message)}<br/>
     * 子类实现该方法,用来处理相关逻辑
     * @param jsonString
     */
    protected abstract void onDataFromDBNotRefresh(String jsonString);

    /**
     * 在加载网络数据或数据库数据发生错误时调用<br/>
     * 可在子线程运行,也可在主线程运行 ,取决于 {@link #sendMessage(Message)}<br/>
     * 子类实现该方法,用来处理相关逻辑
     * @param errorString 错误消息
     */
    protected abstract void onLoadDataFailed(String errorString);

    @Override
    public void loadDataFromNetSuccess(String json) {
        // Each LoadDataHandler method only posts its string and returns before the hook runs, so
        // it can be called from any thread.
        sendNetSuccessMsg(json);
    }

    @Override
    public void loadDataFromDBNotRefresh(String json) {
        sendDBDontRefresh(json);
    }

    @Override
    public void loadDataFromDBNeedRefresh(String json) {
        sendDBNeedRefresh(json);
    }

    @Override
    public void loadDataFailed(String error) {
        // The interface failure path uses DATA_LOAD_ERROR, not DATA_FROM_NET_FAILED.
        // sendNetFailedSmg is reached only by a direct call.
        sendError(error);
    }
}
