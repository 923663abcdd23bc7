/*
 * Runs the partner exchange variant of the bean purchase screen on top of PaymentBaseActivity,
 * using a PayPresenter to load packs, query the balance and pay. The base class onCreate builds
 * the views, loads packs and queries the balance, and only then does this class attach the
 * presenter. Pack data arrives in onChargePackList. A completed exchange arrives in
 * onPartnerCharge, which reports the amount, posts a ChargeResult on the event bus and closes the
 * screen. Every payment carries the chosen pay type and the current dcsn.
 */
package com.bralefen.sdk.hjpay;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bralefen.sdk.base.R;
import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.base.utils.ToastUtils;
import com.bralefen.sdk.hjbase.env.AppConstants;
import com.bralefen.sdk.hjbase.eventbus.EventBusManager;
import com.bralefen.sdk.hjbase.utils.StringUtils;
import com.bralefen.sdk.hjpay.bean.ChargePackBean;
import com.bralefen.sdk.hjpay.bean.ChargePackItem;
import com.bralefen.sdk.hjpay.bean.ChargeResult;
import com.bralefen.sdk.hjpay.bean.PartnerChargeDataBean;
import com.bralefen.sdk.hjpay.view.PartnerChargePackView;

import java.util.List;

public class PartnerPaymentActivity extends PaymentBaseActivity implements PayPresenter.PayCallback {
    private PayPresenter presenter = new PayPresenter(this);
    /**
     * Changed only by onPayTypeChecked and not persisted, so each new screen starts from the
     * partner charge type.
     */
    private int payType = AppConstants.PARTNER_CHARGE_TYPE;
    private TextView payInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already called initViews, loadPacks and
        // reloadPayment.
        presenter.attach(this);
    }

    @Override
    protected void loadPacks() {
        presenter.loadChargePacks();
    }

    @Override
    protected void initViews() {
        super.initViews();
        topBar.titleTextView.setText("兑换");
        chargePackViews[0] = (PartnerChargePackView) findViewById(R.id.charge_pack_0);
        chargePackViews[1] = (PartnerChargePackView) findViewById(R.id.charge_pack_1);
        chargePackViews[2] = (PartnerChargePackView) findViewById(R.id.charge_pack_2);
        chargePackViews[3] = (PartnerChargePackView) findViewById(R.id.charge_pack_3);
        chargePackViews[4] = (PartnerChargePackView) findViewById(R.id.charge_pack_4);

        // All five slots report checks to this activity, and slot 0 starts checked and selected,
        // so a submit without any tap buys the first pack.
        for (int i = 0; i < 5; i++) {
            chargePackViews[i].setOnCheckListener(this);
        }
        chargePackViews[0].setChecked(true);
        selectedPackView = chargePackViews[0];

        payInfoView = (TextView) findViewById(R.id.txt_charge_pay_info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hj_pay_activity_payment_partner;
    }

    @Override
    protected void reloadPayment() {
        if (isDestroyed || presenter == null) return;
        presenter.queryBalance();
    }

    @Override
    public void onPartnerCharge(PartnerChargeDataBean chargeBean, int result) {
        LogUtils.d("hj-payment", "onGetChargeInfoSuccess:chargeBean:", chargeBean,
                "type:", result);
        hideLoading();
        // Without info in the reply, chargedAmount keeps its previous value, and that value is
        // what the toast and the ChargeResult report.
        if (chargeBean != null && chargeBean.info != null) {
            chargedAmount = chargeBean.info.amount;
        }
        // Snapshots the wallet balance into balanceBefore; the result code is only logged.
        refreshBalance();
        ToastUtils.showShort(this, "已成功充值" + chargedAmount + "个花椒豆");
        ChargeResult cr = new ChargeResult();
        cr.success = true;
        cr.amount = chargedAmount;
        EventBusManager.post(cr);
        finish();
    }

    @Override
    public void onChargePackList(ChargePackBean pack) {
        if (pack != null && pack.pack_list != null) {
            List<ChargePackItem> packList = pack.pack_list;
            int packCount = packList.size();
            // With more than four packs, the first five fill all slots and the rest are ignored.
            // With fewer, e.g. 3, slots 0 to 2 are filled and slots 3 and 4 become INVISIBLE so
            // the grid keeps its layout. A null bean or list leaves the slots untouched and only
            // hides the loading dialog.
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
            payInfoView.setText(StringUtils.getString(R.string.hj_ui_charge_partner_pay_info,
                    pack.virtual_name));
            customChargeView.setVirtualName(pack.virtual_name);
            customChargeView.setInputSelected(false);
        }
        hideLoading();
    }

    @Override
    protected void payCustomCharge() {
        if (presenter != null) {
            String dcsn = PayPresenter.getCurrentDcsn();
            showLoadingDialog();
            // The bean count from the custom view is narrowed to int before it is sent.
            presenter.payCharge(customChargeView.getChargeValue(), payType, (int)
                    customChargeView.getBeanCount(), dcsn);
        }
    }

    @Override
    protected void payChargePack() {
        if (presenter != null) {
            String dcsn = PayPresenter.getCurrentDcsn();
            showLoadingDialog();
            presenter.payChargePack(selectedPackView.getPackItem(), payType, dcsn);
        }
    }

    @Override
    public void onPayTypeChecked(View view, int payType) {
        this.payType = payType;
    }

    @Override
    public void handleMessage(Message msg) {
        // 1501 is the delayed message PaymentBaseActivity schedules while it polls for a credited
        // balance; each one re-queries the balance.
        switch (msg.what) {
            case 1501:
                reloadPayment();
                break;
        }
    }

    @Override
    public void submitCharge() {
        // Takes the same path as a tap on the submit button, so the base listener's choice between
        // a custom amount and a pack applies; any exception from the lookup or click is dropped.
        if (isDestroyed) return;
        try {
            findViewById(R.id.charge_submit_btn).performClick();
        } catch (Exception ignore) {
        }
    }
}
