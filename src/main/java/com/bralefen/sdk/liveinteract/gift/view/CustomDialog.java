package com.bralefen.sdk.liveinteract.gift.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog without a title that closes on a touch outside.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }
}
