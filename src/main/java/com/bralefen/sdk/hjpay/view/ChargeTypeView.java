/*
 * Checkable label for one payment channel type; a tap always checks it and reports its type to the
 * listener.
 */
package com.bralefen.sdk.hjpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;

/**
 * A payment channel (1 Alipay) that can be checked.
 */
public class ChargeTypeView extends CheckedTextView implements View.OnClickListener {
    public interface OnCheckListener {
        void onPayTypeChecked(View view, int payType);
    }

    private OnCheckListener listener;
    /**
     * 0 until setType is called.
     */
    private int type;

    public ChargeTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeChecked(boolean checked) {
        setChecked(checked);
    }

    @Override
    public void onClick(View v) {
        // A tap never unchecks; clearing goes through setTypeChecked(false).
        setTypeChecked(true);
        if (listener != null) {
            listener.onPayTypeChecked(this, type);
        }
    }
}
