/*
 * Response to a partner charge, carrying its charge info object.
 */
package com.bralefen.sdk.hjpay.bean;

import com.bralefen.sdk.hjbase.base.BaseBean;

public class PartnerChargeDataBean extends BaseBean {
    public H5ChargeResultChargeInfo info;
}
