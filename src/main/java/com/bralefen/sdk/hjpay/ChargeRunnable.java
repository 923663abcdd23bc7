package com.bralefen.sdk.hjpay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.bralefen.sdk.hjpay.bean.ChargeBean;

/**
 * Pays the order through Alipay off the main thread and hands Alipay's answer to the screen as
 * message 1001.
 */
class ChargeRunnable implements Runnable {
    final PaymentActivity activity;
    final ChargeBean chargeBean;

    ChargeRunnable(PaymentActivity activity, ChargeBean chargeBean) {
        this.activity = activity;
        this.chargeBean = chargeBean;
    }

    @Override
    public void run() {
        String orderInfo = chargeBean.charge_info == null ? "" : chargeBean.charge_info.pay_info;
        String result = new PayTask(activity).pay(orderInfo, true);
        Message msg = activity.handler.obtainMessage(1001, result);
        activity.handler.sendMessage(msg);
    }
}
