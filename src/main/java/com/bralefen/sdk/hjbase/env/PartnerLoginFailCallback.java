/*
 * Callback told which partner id and token failed to log in.
 */
package com.bralefen.sdk.hjbase.env;

public interface PartnerLoginFailCallback {
    void onPartnerLoginFail(String partner_id, String partner_token);
}
