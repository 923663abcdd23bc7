package com.alibaba.sdk.android.trade.model;

/** Stand-in for the Baichuan trade result of a payment (never made here). */
public class TradeResult {
}
