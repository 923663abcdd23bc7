/*
 * Lays out a seek bar beside a white text view in one horizontal row. Callers reach both through
 * the getters, to drive the bar and to set the text.
 */
package com.bralefen.sdk.liveinteract.replay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralefen.sdk.liveplay.R;

/**
 * The replay's progress bar with the remaining time beside it.
 */
public class ReplayControlView extends LinearLayout {
    private final SeekBar seekBar;
    private final TextView processView;

    public ReplayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        seekBar = new SeekBar(context);
        // With a fixed id, the seek bar can be found by id in the view tree.
        seekBar.setId(R.id.replay_seek);
        // A width of 0 with weight 1 makes the bar fill whatever width the text view leaves after
        // sizing to its content.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        processView = new TextView(context);
        processView.setTextColor(Color.WHITE);
        addView(processView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public TextView getProcessView() {
        return processView;
    }
}
