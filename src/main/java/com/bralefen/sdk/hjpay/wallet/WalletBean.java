/*
 * Wallet response carrying the bean balance as a long.
 */
package com.bralefen.sdk.hjpay.wallet;

import com.bralefen.sdk.hjbase.base.BaseBean;

/**
 * 钱包: 花椒豆余额.
 */
public class WalletBean extends BaseBean {
    public long balance;
}
