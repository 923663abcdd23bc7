/*
 * Fetches the wallet with the current user's token, stores the balance in WalletManager under the
 * user id, then reports it to the callback if one is set.
 */
package com.bralefen.sdk.hjpay;

import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.GenericRequest;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjpay.wallet.WalletBean;
import com.bralefen.sdk.hjpay.wallet.WalletManager;

/**
 * Balance query shared by the payment helpers; the answer goes to the callback.
 */
public class PaymentHelperBase {
    /**
     * May be null; each use checks it first.
     */
    PaymentHelper.PaymentCallback callback;

    public void queryBalance() {
        GenericRequest<WalletBean> request = new GenericRequest<>(HttpConstant.WALLET.getWallet, WalletBean.class, new ModelRequestListener() {
            @Override
            public void onResponse(Object result) {
                long balance = ((WalletBean) result).balance;
                // The cache is updated before the callback runs, so a callback that reads
                // WalletManager sees the new value.
                WalletManager.setBalance(UserUtils.getUserId(), balance);
                if (callback != null) {
                    callback.onBalanceChanged(balance);
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg) {
                // A failed query invokes onChargeStart on the callback, and no balance is stored.
                if (callback != null) {
                    callback.onChargeStart();
                }
            }
        });
        request.addSecurityPostParameter("token", UserUtils.getUserToken());
        HttpClient.addRequest(request);
    }
}
