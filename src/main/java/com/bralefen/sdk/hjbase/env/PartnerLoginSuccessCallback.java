/*
 * Callback given the partner uid and token together with the SDK user id after a partner login
 * succeeds.
 */
package com.bralefen.sdk.hjbase.env;

public interface PartnerLoginSuccessCallback {
    void onPartnerLoginSuccess(String partner_uid, String partner_token, String hj_uid);
}
