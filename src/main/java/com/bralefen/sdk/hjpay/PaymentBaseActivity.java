/*
 * Provides the shared purchase screen behind the standard and partner payment activities.
 * Subclasses supply the layout, pack loading, balance query and the two payment calls; this class
 * builds the top bar, balance text, custom amount view and submit button. A submit pays a typed
 * custom amount if there is one, otherwise the selected pack. After a charge succeeds,
 * refreshBalance stores a baseline, and onBalanceChanged compares later balances with it,
 * re-querying through message 1501 every 2000 ms until the balance rises or the retries run out.
 * chargeStarted, chargeDone and retryCount carry this polling state across callbacks.
 */
package com.bralefen.sdk.hjpay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.sdk.base.R;
import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.base.utils.NetworkUtils;
import com.bralefen.sdk.base.utils.ToastUtils;
import com.bralefen.sdk.hjbase.eventbus.EventBusManager;
import com.bralefen.sdk.hjbase.utils.IHandler;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjbase.utils.WeakHandler;
import com.bralefen.sdk.hjbaseui.dialog.ConfirmDialog;
import com.bralefen.sdk.hjbaseui.dialog.LoadingDialog;
import com.bralefen.sdk.hjpay.bean.ChargeBean;
import com.bralefen.sdk.hjpay.bean.ChargePackItem;
import com.bralefen.sdk.hjpay.bean.ChargeResult;
import com.bralefen.sdk.hjpay.view.ChargePackView;
import com.bralefen.sdk.hjpay.view.ChargeTypeView;
import com.bralefen.sdk.hjpay.view.ChargeView;
import com.bralefen.sdk.hjpay.wallet.WalletManager;
import com.bralefen.views.TopBarView;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PaymentBaseActivity extends BaseFragmentActivity implements IHandler,
        PaymentHelper.PaymentListener, ChargePackView.OnCheckListener, ChargeTypeView
        .OnCheckListener, ChargeView.OnValueChangeListener {

    protected TopBarView topBar;

    protected TextView totalText;
    /**
     * Baseline captured by refreshBalance; a later balance strictly greater than this counts as
     * the credit arriving.
     */
    protected long balanceBefore;
    protected LoadingDialog loadingDialog;
    protected ConfirmDialog rechargeDialog = null;
    protected WeakHandler handler = new WeakHandler(this);
    /**
     * False until the first balance or charge-start callback; that first callback only updates the
     * display and never counts as a retry.
     */
    protected AtomicBoolean chargeStarted = new AtomicBoolean(false);
    protected AtomicBoolean chargeDone = new AtomicBoolean(false);
    protected AtomicInteger retryCount = new AtomicInteger(0);
    protected long chargedAmount;

    /**
     * Fixed at five slots; subclasses fill every one in initViews, and pack lists longer than five
     * are cut to the first five.
     */
    protected ChargePackView[] chargePackViews = new ChargePackView[5];
    protected ChargePackView selectedPackView;

    /**
     * 自定义充值view
     */
    protected ChargeView customChargeView;

    /**
     * Set when the records screen is opened, so onResume re-queries the balance once on return.
     */
    protected boolean resumeRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or its findViewById calls would find nothing.
        setContentView(getLayoutId());
        initViews();
        if (NetworkUtils.isNetworkConnected(this)) {
            showLoadingDialog();
            loadPacks();
        } else {
            ToastUtils.showShort(this, "网络连接异常");
            // Offline, no pack stays preselected, so submit works only with a typed custom amount.
            if (selectedPackView != null) {
                selectedPackView.setChecked(false);
                selectedPackView = null;
            }
        }
        // The result is OK however the screen ends. chargeStarted is cleared so that the balance
        // reply to the query below is treated as a first display, not a poll.
        setResult(RESULT_OK);
        chargeStarted.set(false);
        reloadPayment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeRefresh) {
            resumeRefresh = false;
            chargeStarted.set(false);
            reloadPayment();
        }
    }

    protected abstract void loadPacks();

    protected abstract int getLayoutId();

    protected abstract void reloadPayment();

    protected void initViews() {
        topBar = (TopBarView) findViewById(R.id.payment_top_bar);
        topBar.titleTextView.setText("我的花椒豆");
        topBar.rightTextView.setText("充值记录");
        topBar.rightTextView.setTextColor(Color.WHITE);
        topBar.rightTextView.setOnClickListener(recordClickListener);

        totalText = (TextView) findViewById(R.id.payment_total_tv);
        // Shows the wallet balance for the current user straight away, before any server reply.
        updateTotal(WalletManager.getBalance(UserUtils.getUserId()));

        customChargeView = (ChargeView) findViewById(R.id.custom_charge_view);
        customChargeView.setValueChangeListener(this);

        findViewById(R.id.charge_submit_btn).setOnClickListener(submitClickListener);
    }

    protected void updateTotal(long total) {
        if (isDestroyed || totalText == null) return;
        totalText.setText(String.valueOf(total));
    }

    protected abstract void payCustomCharge();

    protected abstract void payChargePack();

    private View.OnClickListener recordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            resumeRefresh = true;
            Intent intent = new Intent(PaymentBaseActivity.this, RecordsActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A positive custom amount wins over a selected pack; the pack is unchecked afterwards
            // so the two never look chosen together.
            if (customChargeView.getChargeValue() > 0) {
                payCustomCharge();
                if (selectedPackView != null) {
                    selectedPackView.setChecked(false);
                    selectedPackView = null;
                }
            } else if (selectedPackView != null) {
                payChargePack();
            } else {
                ToastUtils.showShort(PaymentBaseActivity.this, "请输入或选择充值金额");
            }
        }
    };

    @Override
    public void onChargeFailed(int error, String errorMsg) {
        hideLoading();
        // Codes 2104 and 2202 get fixed texts for an over-limit amount and an insufficient
        // balance. Other codes use the server text, or a generic failure text when that text is
        // empty.
        if (error == 2104) {
            errorMsg = "支付金额超限";
        } else if (error == 2202) {
            errorMsg = "余额不足";
        } else if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "获取支付信息失败";
        }
        ToastUtils.showShort(PaymentBaseActivity.this, errorMsg);
    }

    @Override
    public void onBalanceChanged(long balance) {
        if (!chargeStarted.get()) {// 第一次回调余额，直接更新显示
            updateTotal(balance);

            chargeStarted.set(true);
        } else if (!isDestroyed) {
            // Example: with balanceBefore 100, a reply of 160 ends the poll with success and
            // closes the screen. A reply of 100 counts a retry: retries 1 to 6 each schedule
            // message 1501 after 2000 ms, and the seventh shows the timeout dialog instead, about
            // 12 seconds of polling in all.
            if (!chargeDone.get()) {
                // charge发起之前的余额
                if (balanceBefore < balance) {
                    hideLoading();
                    chargeDone.set(true);
                    ToastUtils.showShort(PaymentBaseActivity.this, "已成功充值" + chargedAmount + "个花椒豆");

                    ChargeResult cr = new ChargeResult();
                    cr.success = true;
                    cr.amount = chargedAmount;
                    updateTotal(balance);
                    EventBusManager.post(cr);

                    finish();
                } else {
                    int retryTimes = retryCount.addAndGet(1);
                    if (retryTimes < 7) {
                        handler.sendEmptyMessageDelayed(1501, 2000);
                    } else {
                        hideLoading();
                        showChargeTimeoutDialog();
                    }
                }
            } else {
                // Replies that arrive after success only clear the loading dialog.
                hideLoading();
            }
        }
    }

    private void showChargeTimeoutDialog() {
        // Built once and reused, so repeated timeouts show the same dialog instead of stacking new
        // ones; its confirm button closes the screen.
        if (null == rechargeDialog) {
            rechargeDialog = new ConfirmDialog(PaymentBaseActivity.this);
            rechargeDialog.setTitleText("支付成功");
            rechargeDialog.setContentText("花椒豆暂未到账，请耐心等待，或联系客服。");
            rechargeDialog.setCanceledOnTouchOutside(false);
            rechargeDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            rechargeDialog.show();
        } else if (!rechargeDialog.isShowing()) {
            rechargeDialog.show();
        }
    }

    protected void showLoadingDialog() {
        // showLoadingDialog and showLoading share one lazily created dialog, and hideLoading does
        // nothing until it exists.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(PaymentBaseActivity.this);
        }
        loadingDialog.showLoading();
    }

    protected void hideLoading() {
        if (isDestroyed || loadingDialog == null) return;
        loadingDialog.hideLoading();
    }

    protected void showLoading(String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(PaymentBaseActivity.this);
        }
        loadingDialog.showWithText(text);
    }

    @Override
    public void onChargeStart() {
        hideLoading();
        if (!chargeStarted.get()) {
            chargeStarted.set(true);
        } else if (!isDestroyed) {
            // Charge-start callbacks after the first share retryCount with onBalanceChanged, so
            // both count toward the same limit of seven.
            int retryTimes = retryCount.addAndGet(1);
            if (retryTimes < 7) {
                handler.sendEmptyMessageDelayed(1501, 2000);
            } else {
                hideLoading();
                showChargeTimeoutDialog();
            }
        }
    }

    @Override
    public void onChargePackListFailed() {
        LogUtils.d("hj-payment", "getChargePackFailed...");
        if (selectedPackView != null) {
            selectedPackView.setChecked(false);
            selectedPackView = null;
        }
        hideLoading();
    }

    protected void refreshBalance() {
        // Takes the baseline from WalletManager's balance for the current user at the moment a
        // charge is reported.
        balanceBefore = WalletManager.getBalance(UserUtils.getUserId());
    }

    @Override
    public void onChargePackChecked(boolean isSelected, View packView, int position, ChargePackItem
            chargePackItem) {
        // Keeps a single selection: the old pack is unchecked and the new one recorded, and the
        // custom input is deselected with the soft keyboard hidden.
        if (isSelected) {
            if (selectedPackView != null) {
                selectedPackView.setChecked(false);
            }
            selectedPackView = (ChargePackView) packView;
            if (customChargeView != null) {
                customChargeView.setInputSelected(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(customChargeView.getWindowToken(), 0);
            }
        } else {
            // Unchecking the current pack leaves no selection, so a submit then needs a custom
            // amount.
            selectedPackView = null;
        }
    }

    @Override
    public void clearSelectedPack() {
        if (selectedPackView != null) {
            selectedPackView.setChecked(false);
            selectedPackView = null;
        }
    }

    @Override
    public void onChargeSuccess(ChargeBean chargeBean, int result) {
        hideLoading();

        // Without charge_info the previous chargedAmount stays; either way the baseline is
        // refreshed, so polling measures growth from this point.
        if (chargeBean != null && chargeBean.charge_info != null) {
            chargedAmount = chargeBean.charge_info.getAmountValue();
        }
        refreshBalance();
    }
}
