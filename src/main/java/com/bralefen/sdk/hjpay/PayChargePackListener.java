/*
 * Delivers the outcome of a pack purchase started by PaymentHelper.payChargePack to that helper's
 * callback. The purchase type given to payChargePack is kept as source and returned with a
 * success. Failure codes follow one rule: -1 for a null bean, the bean's errno if it is nonzero,
 * or the HTTP error and message when the request itself fails.
 */
package com.bralefen.sdk.hjpay;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjpay.bean.ChargeBean;

class PayChargePackListener implements ModelRequestListener {

    final PaymentHelper helper;
    final int source;

    PayChargePackListener(PaymentHelper helper, int source) {
        this.helper = helper;
        this.source = source;
    }

    @Override
    public void onResponse(Object response) {
        onChargePackPayResponse((ChargeBean) response);
    }

    public void onChargePackPayResponse(ChargeBean chargeBean) {
        LogUtils.d("PaymentHelper", "payChargePack:onResponse:packBean:", chargeBean);
        if (chargeBean == null || chargeBean.errno != 0) {
            if (helper.callback != null)
                helper.callback.onChargeFailed(chargeBean == null ? -1 : chargeBean.errno, "");
        } else {
            if (helper.callback != null)
                helper.callback.onChargeSuccess(chargeBean, source);
        }
    }

    @Override
    public void onFailure(HttpError exception, int error, String msg) {
        LogUtils.d("PaymentHelper", "payChargePack:onFailure:errno:", error, ", msg:", msg);
        if (helper.callback != null)
            helper.callback.onChargeFailed(error, msg);
    }
}
