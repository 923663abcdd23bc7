/*
 * Plain charge outcome: whether it succeeded, and the amount.
 */
package com.bralefen.sdk.hjpay.bean;

/**
 * 充值结果事件.
 */
public class ChargeResult {
    public boolean success;
    public long amount;
}
