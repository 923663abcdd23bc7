/*
 * Runs the main bean purchase screen on top of PaymentBaseActivity, loading packs, querying the
 * balance and paying through a PaymentHelper. If the server returns no packs, the screen hands
 * over to PartnerPaymentActivity and closes. The pay type is restored from the preference
 * "pay_type_pref" and saved again on each change. Alipay results arrive as message 1001 and are
 * mapped to analytics events and toasts. A success status restarts the balance polling kept by the
 * base class, so the new beans can be detected.
 */
package com.bralefen.sdk.hjpay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.bralefen.sdk.base.R;
import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.base.utils.ToastUtils;
import com.bralefen.sdk.hjbase.eventbus.EventAgentWrapper;
import com.bralefen.sdk.hjbase.eventbus.PaymentEvent;
import com.bralefen.sdk.hjbase.utils.IHandler;
import com.bralefen.sdk.hjbase.utils.PreferenceManager;
import com.bralefen.sdk.hjbase.utils.Utils;
import com.bralefen.sdk.hjpay.bean.ChargeBean;
import com.bralefen.sdk.hjpay.bean.ChargePackBean;
import com.bralefen.sdk.hjpay.bean.ChargePackItem;
import com.bralefen.sdk.hjpay.bean.PartnerChargeDataBean;
import com.bralefen.sdk.hjpay.view.ChargePackView;
import com.bralefen.sdk.hjpay.view.ChargeTypeView;
import com.bralefen.sdk.hjpay.view.ChargeView;

import java.util.List;

public class PaymentActivity extends PaymentBaseActivity implements IHandler,
        PaymentHelper.PaymentCallback, ChargePackView.OnCheckListener, ChargeTypeView
        .OnCheckListener, ChargeView.OnValueChangeListener {
    private ChargeTypeView aliTypeView;
    private PaymentHelper presenter = new PaymentHelper(this);
    /**
     * 1 is the only type wired to a view here, the Alipay option; initViews overwrites this
     * default with the stored preference.
     */
    private int payType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadPacks() {
        presenter.loadChargePacks();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hj_pay_activity_payment_new;
    }

    @Override
    protected void reloadPayment() {
        if (isDestroyed || presenter == null) return;
        presenter.queryBalance();
    }

    @Override
    protected void initViews() {
        super.initViews();
        chargePackViews[0] = (ChargePackView) findViewById(R.id.charge_pack_0);
        chargePackViews[1] = (ChargePackView) findViewById(R.id.charge_pack_1);
        chargePackViews[2] = (ChargePackView) findViewById(R.id.charge_pack_2);
        chargePackViews[3] = (ChargePackView) findViewById(R.id.charge_pack_3);
        chargePackViews[4] = (ChargePackView) findViewById(R.id.charge_pack_4);

        for (int i = 0; i < 5; i++) {
            chargePackViews[i].setOnCheckListener(this);
        }
        chargePackViews[0].setChecked(true);//默认选中第一个
        selectedPackView = chargePackViews[0];

        aliTypeView = (ChargeTypeView) findViewById(R.id.charge_type_ali);
        aliTypeView.setOnCheckListener(this);
        aliTypeView.setType(1);


        // Only a stored value of 1 checks the Alipay view; any other stored value leaves the view
        // unchecked while payType still holds that value.
        payType = PreferenceManager.getInt("pay_type_pref", 1);
        if (payType == 1) {
            aliTypeView.setTypeChecked(true);
        }
    }

    @Override
    public void onPartnerCharge(PartnerChargeDataBean chargeBean, int result) {

    }

    @Override
    public void onChargePackList(ChargePackBean pack) {
        // Null pack data or an empty list means this screen has nothing to sell, so it opens the
        // partner exchange screen and finishes. Otherwise the slots are filled as on the partner
        // screen: above four packs the first five are shown, and below five the unused slots turn
        // INVISIBLE.
        if (pack != null && Utils.isListNotEmpty(pack.pack_list)) {
            List<ChargePackItem> packList = pack.pack_list;
            int packCount = packList.size();
            if (packCount > 4) {
                for (int i = 0; i < 5; i++) {
                    chargePackViews[i].setValue(packList.get(i));
                }
            } else if (packCount < 5) {
                for (int i = 0; i < packCount; i++) {
                    chargePackViews[i].setValue(packList.get(i));
                }
                for (int j = packCount; j < 5; j++) {
                    chargePackViews[j].setVisibility(View.INVISIBLE);
                }
            }
        } else {
            startActivity(new Intent(this, PartnerPaymentActivity.class));
            finish();
        }
        hideLoading();
    }

    @Override
    public void onChargeSuccess(ChargeBean chargeBean, int result) {
        super.onChargeSuccess(chargeBean, result);
        // The base class has already recorded the amount and the balance baseline; a result of 1
        // then hands the charge data to a ChargeRunnable on a new background thread.
        if (result == 1) {
            ChargeRunnable runnable = new ChargeRunnable(this, chargeBean);
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    @Override
    protected void payCustomCharge() {
        if (presenter != null) {
            showLoadingDialog();
            LogUtils.d("hj-payment", "payCharge:curDcsn:" + PayPresenter.getCurrentDcsn());
            // Unlike the partner screen, no dcsn is passed here; it is only logged.
            presenter.payCharge(customChargeView.getChargeValue(), payType);
        }
    }

    @Override
    protected void payChargePack() {
        if (presenter != null) {
            showLoadingDialog();
            LogUtils.d("hj-payment", "payChargePack:curDcsn:" + PayPresenter.getCurrentDcsn());
            presenter.payChargePack(selectedPackView.getPackItem(), payType);
        }
    }

    @Override
    public void onPayTypeChecked(View view, int payType) {
        this.payType = payType;
        // Saving the type here lets initViews restore the last chosen type on the next visit.
        PreferenceManager.setInt("pay_type_pref", payType);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                // String.valueOf turns a null obj into the text "null", so the parser always
                // receives a non-null string.
                handleAlipayResult(String.valueOf(msg.obj));
                break;
            case 1501:
                reloadPayment();
                break;
        }
    }

    private void handleAlipayResult(String payResultStr) {
        LogUtils.d("hj-payment", "handleAliPayResult:payResultStr:", payResultStr);
        AlipayResultParser parser = new AlipayResultParser(payResultStr);
        String resultStatus = parser.getResultStatus();
        // 9000 counts as success and starts result polling, 8000 as still processing and 6001 as
        // cancelled by the user. Every other status, including a null one, is reported as a
        // failure with a toast.
        if (TextUtils.equals(resultStatus, "9000")) {
            EventAgentWrapper.onPayment(this, PaymentEvent.Channel.ALIPAY,
                    PaymentEvent.Result.SUCCESS);
            fetchChargeResult();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            EventAgentWrapper.onPayment(this, PaymentEvent.Channel
                    .ALIPAY, PaymentEvent.Result.PROCESSING);
            ToastUtils.showShort(this, "充值结果确认中");
        } else if (TextUtils.equals(resultStatus, "6001")) {
            EventAgentWrapper.onPayment(this, PaymentEvent.Channel
                    .ALIPAY, PaymentEvent.Result.CANCEL);
            ToastUtils.showShort(this, "用户取消充值");
        } else {
            EventAgentWrapper.onPayment(this, PaymentEvent.Channel
                    .ALIPAY, PaymentEvent.Result.FAIL);
            ToastUtils.showShort(this, "充值失败");
        }
    }

    private void fetchChargeResult() {
        showLoading("正在获取充值结果...");
        // Clearing chargeDone and retryCount re-arms the check in onBalanceChanged, so each later
        // balance reply either detects the credit or counts toward the retry limit from zero.
        chargeDone.set(false);
        retryCount.set(0);
        reloadPayment();
    }
}
