/*
 * Shows the gift panel with the viewer's balance, or with showPanel false a loading-only dialog
 * that is driven by showLoading and hideLoading. The balance shows the stored value at once and is
 * replaced by the server's value when it arrives, which is also stored. Cancelling the dialog
 * calls the red-packet callback's onRetry, and the charge button closes the dialog and opens the
 * payment screen.
 */
package com.bralefen.sdk.liveinteract.gift.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.Request.GenericRequest;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjpay.PaymentActivity;
import com.bralefen.sdk.hjpay.wallet.WalletBean;
import com.bralefen.sdk.hjpay.wallet.WalletManager;
import com.bralefen.sdk.liveinteract.gift.callback.RedPacketCallback;
import com.bralefen.sdk.liveplay.R;

/**
 * The gift panel: the viewer's balance with the charge button, or (for a red packet) only a
 * loading state.
 */
public class GiftDialog extends CustomDialog implements View.OnClickListener {
    private final FragmentActivity activity;
    private RedPacketCallback callback;
    private View loadingView;
    private View panelView;
    private TextView balanceView;

    public GiftDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.live_interact_layout_gift);
        loadingView = findViewById(R.id.gift_loading);
        panelView = findViewById(R.id.gift_panel);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        findViewById(R.id.btn_charge).setOnClickListener(this);
        // Runs only on cancel, such as the back key or a touch outside, not on dismiss; so
        // hideLoading's dismiss does not trigger onRetry.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onRetry();
                }
            }
        });
    }

    /** With showPanel the balance is loaded and the panel shown at once. */
    public void setup(boolean showPanel, RedPacketCallback callback) {
        this.callback = callback;
        // With showPanel false the panel is hidden and the dialog is not shown; the caller shows
        // it through showLoading.
        panelView.setVisibility(showPanel ? View.VISIBLE : View.GONE);
        if (showPanel) {
            loadBalance();
            show();
        }
    }

    private void loadBalance() {
        // Shows the stored balance first, so the panel never waits on the network; the request
        // then replaces it.
        showBalance(WalletManager.getBalance(UserUtils.getUserId()));
        HttpClient.addRequest(new GenericRequest<WalletBean>(HttpConstant.WALLET.getWallet, WalletBean.class, new ModelRequestListener() {
            @Override
            public void onResponse(Object result) {
                WalletManager.setBalance(UserUtils.getUserId(), ((WalletBean) result).balance);
                showBalance(((WalletBean) result).balance);
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg) {
            }
        }));
    }

    private void showBalance(long balance) {
        balanceView.setText("余额：" + balance + " 花椒豆");
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        if (!isShowing()) {
            show();
        }
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        // Closes the dialog only in loading-only mode; when the panel is showing, only the loading
        // view is hidden.
        if (panelView.getVisibility() != View.VISIBLE) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Closes the panel before the payment screen opens; on return the balance is reloaded only
        // if the panel is opened again.
        dismiss();
        activity.startActivity(new Intent(activity, PaymentActivity.class));
    }
}
