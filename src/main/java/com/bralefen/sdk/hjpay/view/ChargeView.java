/*
 * Row with a decimal amount field and a label showing the beans that amount buys. Every text
 * change recomputes the label, and a positive amount also asks the listener to clear any chosen
 * pack.
 */
package com.bralefen.sdk.hjpay.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.sdk.base.R;

/**
 * A custom charge: the amount in yuan typed in, and the beans it buys (10 a yuan).
 */
public class ChargeView extends LinearLayout implements TextWatcher {
    public interface OnValueChangeListener {
        /** A value was typed, so no pack stays chosen. */
        void clearSelectedPack();
    }

    /**
     * Beans per yuan of the custom amount.
     */
    public static final int BEANS_PER_YUAN = 10;
    private final EditText inputView;
    private final TextView beanView;
    private OnValueChangeListener listener;
    /**
     * Suffix of the bean label until setVirtualName replaces it.
     */
    private String virtualName = "花椒豆";

    public ChargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inputView = new EditText(context);
        inputView.setId(R.id.charge_rmb);
        inputView.setHint("其他金额");
        // Accepts digits with an optional decimal point.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputView.addTextChangedListener(this);
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        beanView = new TextView(context);
        addView(beanView);
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setVirtualName(String name) {
        virtualName = name;
        // Re-runs the text callback so the label shows the new name at once; with a positive
        // amount this also clears the selected pack.
        afterTextChanged(inputView.getText());
    }

    public void setInputSelected(boolean selected) {
        if (!selected) {
            // Clearing the text fires afterTextChanged with value 0, which blanks the label
            // without clearing the pack.
            inputView.setText("");
            inputView.clearFocus();
        } else {
            inputView.requestFocus();
        }
    }

    /** The typed amount in yuan, 0 when empty or not a number. */
    public float getChargeValue() {
        try {
            return Float.parseFloat(inputView.getText().toString());
        } catch (NumberFormatException e) {
            // Also covers empty text, since parseFloat("") throws.
            return 0;
        }
    }

    public long getBeanCount() {
        // Truncates toward zero: "12.5" gives 125 and "0.05" gives 0.
        return (long) (getChargeValue() * BEANS_PER_YUAN);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The label stays empty for zero beans; e.g. "3" shows "30" followed by the name.
        beanView.setText(getBeanCount() > 0 ? getBeanCount() + virtualName : "");
        if (getChargeValue() > 0 && listener != null) {
            listener.clearSelectedPack();
        }
    }
}
