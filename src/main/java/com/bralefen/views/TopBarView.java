/*
 * Builds a dark RelativeLayout bar in code with three white, centred, padded TextViews pinned
 * left, centre and right. The views are public fields, so owners set the title, the right text and
 * its click handler directly. Only the left view gets a click handler here.
 */
package com.bralefen.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: a back button on the left (it presses back on the screen), the title in the middle
 * and an optional text button on the right.
 */
public class TopBarView extends RelativeLayout {
    public final TextView leftTextView;
    public final TextView titleTextView;
    public final TextView rightTextView;

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
        // 12dp is turned into pixels for the current density and cut to an int, for example 36 px
        // at density 3.0.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        leftTextView = newText(context, "返回", pad);
        titleTextView = newText(context, "", pad);
        // One-argument setTextSize works in sp, so the title is 18sp while the other two keep the
        // default size.
        titleTextView.setTextSize(18);
        rightTextView = newText(context, "", pad);
        // Each view gets wrap-content width and full bar height, so its centre gravity also
        // centres the text vertically.
        addView(leftTextView, rule(ALIGN_PARENT_LEFT));
        addView(titleTextView, rule(CENTER_IN_PARENT));
        addView(rightTextView, rule(ALIGN_PARENT_RIGHT));
        leftTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ContextWrapper that is not itself an Activity fails this check, and then the
                // click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    private static TextView newText(Context context, String text, int pad) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /**
     * Each call makes fresh params, because addRule changes the object it is called on and each
     * view needs its own rule.
     */
    private static LayoutParams rule(int verb) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(verb);
        return lp;
    }
}
