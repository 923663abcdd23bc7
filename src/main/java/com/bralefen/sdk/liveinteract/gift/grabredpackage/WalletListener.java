/*
 * Writes the balance from a wallet reply into WalletManager under the current user's id, so later
 * reads of the stored balance show the new value. A failure is ignored and leaves the stored
 * balance as it was.
 */
package com.bralefen.sdk.liveinteract.gift.grabredpackage;

import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjpay.wallet.WalletBean;
import com.bralefen.sdk.hjpay.wallet.WalletManager;

/**
 * Stores the balance after a grab.
 */
class WalletListener implements ModelRequestListener {
    final GrabPackageController presenter;

    WalletListener(GrabPackageController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object result) {
        onWallet((WalletBean) result);
    }

    public void onWallet(WalletBean wallet) {
        WalletManager.setBalance(UserUtils.getUserId(), wallet.balance);
    }

    @Override
    public void onFailure(HttpError error, int errno, String msg) {
    }
}
