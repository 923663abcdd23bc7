package com.bralefen.sdk.hjpay.bean;

/**
 * 一个充值包: 花 price_rmb 元得 amount 个豆.
 */
public class ChargePackItem {
    public String pack_id;
    public long amount;
    public float price_rmb;
}
