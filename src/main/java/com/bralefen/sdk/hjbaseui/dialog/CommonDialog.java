/*
 * Base dialog whose window has no title bar.
 */
package com.bralefen.sdk.hjbaseui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog without a title bar.
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
        // Must run before any setContentView, which is why subclasses set their content after
        // super().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
