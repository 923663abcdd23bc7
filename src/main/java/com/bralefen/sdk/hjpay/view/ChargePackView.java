/*
 * Vertical tile showing a pack's bean amount above its price. A tap toggles the checked state and
 * recolours the tile. It then notifies the listener with the new state, the tile, its index in the
 * parent and the pack.
 */
package com.bralefen.sdk.hjpay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.sdk.hjpay.bean.ChargePackItem;

/**
 * One charge pack: its beans and price; a tap checks or unchecks it.
 */
public class ChargePackView extends LinearLayout implements View.OnClickListener {
    public interface OnCheckListener {
        void onChargePackChecked(boolean isSelected, View packView, int position, ChargePackItem chargePackItem);
    }

    protected final TextView amountView;
    protected final TextView priceView;
    private ChargePackItem packItem;
    private OnCheckListener listener;
    /**
     * Mirrors the view's selected state; setChecked keeps the two in step.
     */
    private boolean checked;

    public ChargePackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        amountView = new TextView(context);
        priceView = new TextView(context);
        addView(amountView);
        addView(priceView);
        setOnClickListener(this);
        // Runs after both text views exist, since setChecked colours them; it gives the tile its
        // unchecked look.
        setChecked(false);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public void setValue(ChargePackItem item) {
        packItem = item;
        amountView.setText(item.amount + "豆");
        priceView.setText(formatPrice(item));
    }

    protected String formatPrice(ChargePackItem item) {
        // E.g. 6.0 becomes "￥6.0"; subclasses may override this format.
        return "￥" + item.price_rmb;
    }

    public ChargePackItem getPackItem() {
        return packItem;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        // Orange background with white text when checked, light grey with dark grey text
        // otherwise.
        setBackgroundColor(checked ? Color.rgb(0xFF, 0x8A, 0x00) : Color.rgb(0xF2, 0xF2, 0xF2));
        int text = checked ? Color.WHITE : Color.DKGRAY;
        amountView.setTextColor(text);
        priceView.setTextColor(text);
    }

    @Override
    public void onClick(View v) {
        // Taps before setValue are ignored, so the listener never receives a null pack.
        if (packItem == null) {
            return;
        }
        setChecked(!checked);
        if (listener != null) {
            // Passes the state after the toggle.
            listener.onChargePackChecked(checked, this, indexInParent(), packItem);
        }
    }

    private int indexInParent() {
        // Gives 0 when the parent is not a ViewGroup, including when the view is detached.
        return getParent() instanceof android.view.ViewGroup ? ((android.view.ViewGroup) getParent()).indexOfChild(this) : 0;
    }
}
