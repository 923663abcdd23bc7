/*
 * Payment channel and result values passed to EventAgentWrapper.onPayment.
 */
package com.bralefen.sdk.hjbase.eventbus;

public class PaymentEvent {
    public enum Channel {ALIPAY}

    public enum Result {SUCCESS, PROCESSING, CANCEL, FAIL}
}
