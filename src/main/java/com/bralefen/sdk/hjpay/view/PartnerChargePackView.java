/*
 * Pack tile that shows the price as a bare number, without the yuan sign.
 */
package com.bralefen.sdk.hjpay.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bralefen.sdk.hjpay.bean.ChargePackItem;

/**
 * A charge pack priced in the partner's currency.
 */
public class PartnerChargePackView extends ChargePackView {

    public PartnerChargePackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String formatPrice(ChargePackItem item) {
        // E.g. 6.0 shows as "6.0".
        return String.valueOf(item.price_rmb);
    }
}
