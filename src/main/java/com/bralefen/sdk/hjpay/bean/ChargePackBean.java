/*
 * Partner pack list response holding the packs and the partner currency name.
 */
package com.bralefen.sdk.hjpay.bean;

import com.bralefen.sdk.hjbase.base.BaseBean;

import java.util.List;

public class ChargePackBean extends BaseBean {
    public List<ChargePackItem> pack_list;
    /** 合作方虚拟币的名字 */
    public String virtual_name;
}
