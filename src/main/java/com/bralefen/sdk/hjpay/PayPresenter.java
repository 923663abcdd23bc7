/*
 * Charging with the partner's currency, built on the payment helper. loadChargePacks fetches the
 * pack list with the user's token, and payCharge or payChargePack post a charge request built by
 * partnerCharge. That request's listener passes the parsed result or the error to the callback,
 * along with the source. A static current dcsn is shared by all instances and replaced with a
 * fresh timestamp value each time a charge request is built.
 */
package com.bralefen.sdk.hjpay;

import android.app.Activity;

import com.bralefen.sdk.hjbase.env.AppConstants;
import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.HttpError;
import com.bralefen.sdk.hjbase.network.HttpUtils;
import com.bralefen.sdk.hjbase.network.Request.GenericRequest;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjpay.bean.ChargePackBean;
import com.bralefen.sdk.hjpay.bean.ChargePackItem;
import com.bralefen.sdk.hjpay.bean.PartnerChargeDataBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Charging with the partner's currency: the partner's packs, and a charge paid from the partner's
 * account, each charge under its own dcsn.
 */
public class PayPresenter extends PaymentHelper {
    public interface PayCallback extends PaymentHelper.PaymentCallback {
        /** Submits the charge screen's current choice. */
        void submitCharge();
    }

    /**
     * Created once at class load, then replaced on every partnerCharge call.
     */
    private static String currentDcsn = newDcsn();
    private Activity activity;

    public PayPresenter(PayCallback callback) {
        super(callback);
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public static String getCurrentDcsn() {
        return currentDcsn;
    }

    private static String newDcsn() {
        // "dc" plus milliseconds since the epoch; e.g. 1234 ms gives "dc1234", so two calls in the
        // same millisecond give the same value.
        return "dc" + System.currentTimeMillis();
    }

    @Override
    public void loadChargePacks() {
        Map<String, String> params = new HashMap<>();
        params.put("f", AppConstants.ES_FROM);
        // The f parameter is encoded into the URL, while the token goes in the secure POST body.
        String url = HttpUtils.formatUrlByMethod(HttpConstant.WALLET.partnerChargePack, params);
        // The response is handled by ChargePackListListener, which receives this presenter.
        GenericRequest<ChargePackBean> request = new GenericRequest<>(url, new ChargePackListListener(this));
        request.addSecurityPostParameter("token", UserUtils.getUserToken());
        HttpClient.addRequest(request);
    }

    public void payCharge(float priceRmb, int source, int beanCount, String dcsn) {
        GenericRequest<PartnerChargeDataBean> request = partnerCharge(source, dcsn);
        // A custom amount sends the price in yuan plus a bean count instead of a pack id.
        request.addSecurityPostParameter("price_rmb", priceRmb);
        request.addSecurityPostParameter("amount", beanCount);
        HttpClient.addRequest(request);
    }

    public void payChargePack(ChargePackItem item, int source, String dcsn) {
        GenericRequest<PartnerChargeDataBean> request = partnerCharge(source, dcsn);
        request.addSecurityPostParameter("charge_pack", item.pack_id);
        HttpClient.addRequest(request);
    }

    private GenericRequest<PartnerChargeDataBean> partnerCharge(final int source, String dcsn) {
        // The new value is stored for getCurrentDcsn; the request itself carries the caller's dcsn
        // argument.
        currentDcsn = newDcsn();
        GenericRequest<PartnerChargeDataBean> request = new GenericRequest<>(HttpConstant.WALLET.doPartnerCharge,
                PartnerChargeDataBean.class, new ModelRequestListener() {
            @Override
            public void onResponse(Object result) {
                if (callback != null) {
                    // source is captured by the listener and passed back unchanged with the
                    // result.
                    callback.onPartnerCharge((PartnerChargeDataBean) result, source);
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String msg) {
                if (callback != null) {
                    callback.onChargeFailed(errno, msg);
                }
            }
        });
        request.addSecurityPostParameter("token", UserUtils.getUserToken());
        request.addSecurityPostParameter("source", source);
        request.addSecurityPostParameter("dcsn", dcsn);
        return request;
    }
}
