/*
 * Holds fixed values shared by SDK requests.
 */
package com.bralefen.sdk.hjbase.env;

public class AppConstants {
    /** 请求来源参数 f 的值 */
    public static final String ES_FROM = "sdk";
    public static final int PARTNER_CHARGE_TYPE = 3;
}
