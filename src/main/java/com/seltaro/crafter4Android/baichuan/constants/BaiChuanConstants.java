/*
 * Fixed strings for the module: a share id, an app key and the address of an order list page.
 */
package com.seltaro.crafter4Android.baichuan.constants;

public class BaiChuanConstants {

    //阿里妈妈分享id
    public static final String PID = "YOUR_PID";
    //百川AppKey
    public static final String APP_KEY = "YOUR_APP_KEY";
    //淘宝订单h5大页面
    public static final String TB_ORDER_H5 = "https://h5.m.taobao.com/mlapp/olist.html";

}
