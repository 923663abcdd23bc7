/*
 * Routes the result of a charge-pack list request to the callback held by a PaymentHelper. A null
 * bean, a nonzero errno or a transport failure ends in onChargePackListFailed, and a zero errno
 * hands the bean to onChargePackList. Each path first checks the helper's callback for null, so a
 * helper without one only logs the result.
 */
package com.bralefen.sdk.hjpay;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjpay.bean.ChargePackBean;

class ChargePackListListener implements ModelRequestListener {

    final PaymentHelper helper;

    ChargePackListListener(PaymentHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResponse(Object response) {
        // The cast throws ClassCastException for any other response type, while a null response
        // passes the cast and is reported as a failure below.
        onChargePackResponse((ChargePackBean) response);
    }

    public void onChargePackResponse(ChargePackBean packBean) {
        LogUtils.d("PaymentHelper", "getChargePackList:onResponse:packBean:", packBean);
        if (packBean == null || packBean.errno != 0) {
            if (helper.callback != null)
                helper.callback.onChargePackListFailed();
            return;
        }

        if (helper.callback != null)
            helper.callback.onChargePackList(packBean);
    }

    @Override
    public void onFailure(HttpError exception, int error, String msg) {
        LogUtils.d("PaymentHelper", "getChargePackList:onFailure:errno:", error, ", msg:", msg);
        if (helper.callback != null)
            helper.callback.onChargePackListFailed();
    }

}
