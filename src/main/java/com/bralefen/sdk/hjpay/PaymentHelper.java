/*
 * Starts three wallet requests: a charge by price, a purchase of a chosen pack, and a fetch of the
 * pack list. Each call builds a URL from a wallet method plus query params, wraps it in a
 * GenericRequest with a listener that points back to this helper, adds security POST parameters,
 * and queues it on HttpClient. Results arrive later through the listener, which reads the
 * inherited callback field at that time. Nothing is returned to the caller, so every outcome
 * reaches it only as PaymentListener events.
 */
package com.bralefen.sdk.hjpay;

import com.bralefen.sdk.base.utils.LogUtils;
import com.bralefen.sdk.hjbase.env.AppConstants;
import com.bralefen.sdk.hjbase.network.HttpClient;
import com.bralefen.sdk.hjbase.network.HttpConstant;
import com.bralefen.sdk.hjbase.network.HttpUtils;
import com.bralefen.sdk.hjbase.network.Request.GenericRequest;
import com.bralefen.sdk.hjbase.network.Request.ModelRequestListener;
import com.bralefen.sdk.hjbase.utils.UserUtils;
import com.bralefen.sdk.hjpay.bean.ChargeBean;
import com.bralefen.sdk.hjpay.bean.ChargePackBean;
import com.bralefen.sdk.hjpay.bean.ChargePackItem;
import com.bralefen.sdk.hjpay.bean.PartnerChargeDataBean;

import java.util.HashMap;
import java.util.Map;

public class PaymentHelper extends PaymentHelperBase {

    // ~ Constructors ---------------------------------------------------------

    public PaymentHelper() {
        super();
    }

    public PaymentHelper(PaymentCallback callback) {
        // Without a callback set here or later, the listeners log each result and drop it.
        this.callback = callback;
    }

    // ~ Methods --------------------------------------------------------------

    public void payCharge(float priceRmb, int source) {
        // source is stored in the listener so the same value comes back in onChargeSuccess.
        PayChargeListener listener = new PayChargeListener(this, source);

        Map<String, String> params = new HashMap<String, String>();
        params.put("f", AppConstants.ES_FROM);
        // The token goes both into the query string and into the POST body below.
        params.put("token", UserUtils.getUserToken());
        String url = HttpUtils.formatUrlByMethod(HttpConstant.WALLET.doCharge, params);
        // the url carries the user token, so only the method is logged
        LogUtils.d("PaymentHelper", "payCharge:url:", HttpConstant.WALLET.doCharge);
        GenericRequest request = new GenericRequest<ChargeBean>(url, listener);

        request.addSecurityPostParameter("token", UserUtils.getUserToken());
        request.addSecurityPostParameter("source", source);
        request.addSecurityPostParameter("price_rmb", priceRmb);
        // The value is the current milliseconds mod 1000, so it lies in 0 to 999; a clock reading
        // ending in 123 gives 123.
        long random_key = System.currentTimeMillis() % 1000;
        request.addSecurityPostParameter("random_key", random_key);
        HttpClient.addRequest(request);
    }

    public void loadChargePacks() {
        // Uses the listener that forwards to this helper's callback; getChargePackList also
        // accepts any other listener for callers that want the raw result.
        getChargePackList(new ChargePackListListener(this));
    }

    public void getChargePackList(ModelRequestListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("f", AppConstants.ES_FROM);
        String url = HttpUtils.formatUrlByMethod(HttpConstant.WALLET.getChargePack, params);
        // The query here carries only f, so unlike the two charge methods the full url is logged.
        LogUtils.d("PaymentHelper", "getChargePackList:url:", url);
        GenericRequest request = new GenericRequest<ChargePackBean>(url, listener);
        request.addSecurityPostParameter("token", UserUtils.getUserToken());
        // start and length are fixed at 0 and 50, and this class sends no other window.
        request.addSecurityPostParameter("platform", 1);
        request.addSecurityPostParameter("start", 0);
        request.addSecurityPostParameter("length", 50);
        HttpClient.addRequest(request);
    }

    public void payChargePack(ChargePackItem item, int type) {
        // type is used twice, as the source POST parameter and as the source the listener hands
        // back.
        LogUtils.d("PaymentHelper", "payChargePack:type:", Integer.valueOf(type));

        PayChargePackListener listener = new PayChargePackListener(this, type);

        Map<String, String> params = new HashMap<String, String>();
        params.put("f", AppConstants.ES_FROM);
        params.put("token", UserUtils.getUserToken());
        String url = HttpUtils.formatUrlByMethod(HttpConstant.WALLET.doChargePack, params);
        // the url carries the user token, so only the method is logged
        LogUtils.d("PaymentHelper", "payChargePack:url:", HttpConstant.WALLET.doChargePack);
        GenericRequest request = new GenericRequest<ChargeBean>(url, listener);

        request.addSecurityPostParameter("token", UserUtils.getUserToken());
        request.addSecurityPostParameter("source", type);
        // item is dereferenced only here, so a null item throws NullPointerException after the url
        // is built and before anything is queued.
        request.addSecurityPostParameter("charge_pack", item.pack_id);
        long random_key = System.currentTimeMillis() % 1000;
        request.addSecurityPostParameter("random_key", random_key);
        HttpClient.addRequest(request);

    }

    // ~ Inner Interface --------------------------------------------------------------------------

    public interface PaymentCallback extends PaymentListener {
    }

    /**
     * These are the events sent to the caller; both charge listeners call onChargeSuccess and
     * onChargeFailed, and ChargePackListListener calls the two pack-list methods.
     */
    public interface PaymentListener {

        public void onBalanceChanged(long balance);

        public void onChargeStart();

        /**
         * source equals the value passed to payCharge or the type passed to payChargePack.
         */
        public void onChargeSuccess(ChargeBean chargeBean, int source);

        /**
         * errorCode is -1 for a null response bean, otherwise the server errno or the HTTP error
         * code.
         */
        public void onChargeFailed(int errorCode, String errorMsg);

        public void onPartnerCharge(PartnerChargeDataBean partnerChargeData, int source);

        public void onChargePackList(ChargePackBean packBean);

        public void onChargePackListFailed();
    }
}
