/*
 * Turns the outcome of a request started by PaymentHelper.payCharge into callback events on that
 * helper, returning the source given at construction with each success. A null bean reports code
 * -1 and a nonzero errno reports that errno, both with an empty message. A transport failure
 * forwards the HTTP error code and message.
 */
package com.bralefen.sdk.hjpay;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjpay.bean.ChargeBean;

class PayChargeListener implements ModelRequestListener {

    final PaymentHelper helper;
    final int source;

    PayChargeListener(PaymentHelper helper, int source) {
        this.helper = helper;
        this.source = source;
    }

    @Override
    public void onResponse(Object response) {
        onChargeResponse((ChargeBean) response);
    }

    public void onChargeResponse(ChargeBean packbean) {
        LogUtils.d("PaymentHelper", "packbean-success:", packbean);
        if (packbean == null || packbean.errno != 0) {
            if (helper.callback != null)
                helper.callback.onChargeFailed(packbean == null ? -1 : packbean.errno, "");
        } else {
            if (helper.callback != null) {
                // The callback is read when the response arrives, so whatever callback the helper
                // holds at that moment is the one notified.
                helper.callback.onChargeSuccess(packbean, source);
            }
        }
    }

    @Override
    public void onFailure(HttpError exception, int error, String msg) {
        LogUtils.d("PaymentHelper", "chargepack-failed,error:", error, ", msg:", msg);
        if (helper.callback != null)
            helper.callback.onChargeFailed(error, msg);
    }
}
