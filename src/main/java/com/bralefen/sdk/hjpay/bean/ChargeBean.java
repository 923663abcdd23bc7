/*
 * Order response holding the charge info, including the pay_info string handed to the payment
 * channel.
 */
package com.bralefen.sdk.hjpay.bean;

import com.bralefen.sdk.hjbase.base.BaseBean;

/**
 * 下单的回答: 订单与给支付渠道的订单串.
 */
public class ChargeBean extends BaseBean {
    public ChargeInfo charge_info;

    public static class ChargeInfo {
        public String order_id;
        public String amount;
        public String price_rmb;
        /** 交给支付渠道的订单串 */
        public String pay_info;

        public long getAmountValue() {
            try {
                // "100" gives 100, while null, "" or "1.5" give 0 because parseLong throws.
                return Long.parseLong(amount);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
