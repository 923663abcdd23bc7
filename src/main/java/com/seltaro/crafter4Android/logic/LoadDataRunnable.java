/*
 * Runs on the thread started by LoadDataLogic.loadData and serves as its own loopj text response
 * handler. run checks connectivity, then sends a GET or POST through AsyncHttpUtil with this
 * object as the handler. The later onSuccess or onFailure callback forwards the outcome to the
 * request's callBack. Failures reach loadDataFailed as fixed messages, never the underlying cause.
 */
package com.seltaro.crafter4Android.logic;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltaro.crafter4Android.network.AsyncHttpUtil;
import com.seltaro.crafter4Android.utils.DeviceUtil;
import com.seltaro.crafter4Android.utils.LogUtil;

import org.apache.http.Header;

/**
 * 加载数据线程<br/>
 * 此线程运行时,需要根据Request 中的信息加载网络数据;
 */
public class LoadDataRunnable extends TextHttpResponseHandler implements Runnable {
    private final String TAG = getClass().getCanonicalName();

    private LoadDataRequest mRequest;

    public LoadDataRunnable(LoadDataRequest request) {
        mRequest = request;
    }

    @Override
    public void run() {
        // Any exception while building or sending the request, including a null connectType in the
        // switch, becomes a loadDataFailed call instead of ending the thread with an error.
        try {
            sendHttpRequest(mRequest);
        } catch (Exception e) {
            e.printStackTrace();
            mRequest.callBack.loadDataFailed("网络请求失败，请稍候重试");
        }
    }

    /**
     * 网络请求数据
     * @param r
     */
    private void sendHttpRequest(LoadDataRequest r) {
        boolean isNetConnect = DeviceUtil.deviceConnect(r.getContext());
        // With no connection, no request is made and the callback gets a failure at once.
        if (!isNetConnect) {
            r.callBack.loadDataFailed("当前无网络连接，请先设置网络!");
            return;
        }
        switch (r.getConnectType()) {
            case POST:
                doPost(r);
                break;
            case GET:
                doGet(r);
                break;

            // A type other than POST or GET sends nothing, so no callback ever fires for this
            // request.
            default:
                break;
        }
    }

    private void doGet(LoadDataRequest r) {
        AsyncHttpUtil.doGet(r.getContext(), r.getDataUrl(), this);
    }

    private void doPost(LoadDataRequest r) {
        AsyncHttpUtil.doPost(r.getContext(), r.getDataUrl(), r.getParams(), this);
    }

    @Override
    public void onSuccess(int statusCode, Header[] header, String responseString) {
        LogUtil.e(TAG, "URL------     " + mRequest.getDataUrl() + "  type-- " + mRequest.connectType);
        LogUtil.i(TAG, "onSuccess --   " + responseString);
        // When callBack is a LoadDataCallBack this only posts a message, so its hooks still run on
        // that callback's own Looper thread.
        mRequest.callBack.loadDataFromNetSuccess(responseString);
    }

    private void printHeader(Header[] header) {
        if (header != null) {
            int size = header.length;
            for (int i = 0; i < size; i++) {
                LogUtil.e(TAG, "Header : ---     " + header[i].getName() + " =   " + header[i].getValue() + "\n");
            }
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] header, String responseString, Throwable throwable) {
        LogUtil.e(TAG, "URL------     " + mRequest.getDataUrl() + "  type-- " + mRequest.connectType);
        LogUtil.i(TAG, "onFailed --  " + responseString);
        // A fixed failure message is passed on; the response text, status code and throwable are
        // not.
        mRequest.callBack.loadDataFailed("网络请求失败，请稍候重试");
    }

}
