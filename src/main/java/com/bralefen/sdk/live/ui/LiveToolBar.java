/*
 * Inflates a four-button bar into itself and routes each tap, by view id, to the
 * LiveInteractListener set through setListener. The mute button's look is driven from outside
 * through setMute, not by its own tap.
 */
package com.bralefen.sdk.live.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.sdk.liveplay.R;

/**
 * The host's tool bar: comment, hide comments, share and mute.
 */
public class LiveToolBar extends LinearLayout implements View.OnClickListener {
    private LiveInteractListener listener;
    private final TextView muteButton;

    public LiveToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hj_live_interact_tool_bar, this);
        findViewById(R.id.btn_tool_comment).setOnClickListener(this);
        findViewById(R.id.btn_tool_hide).setOnClickListener(this);
        findViewById(R.id.btn_tool_share).setOnClickListener(this);
        muteButton = (TextView) findViewById(R.id.btn_tool_mute);
        muteButton.setOnClickListener(this);
    }

    void setListener(LiveInteractListener listener) {
        this.listener = listener;
    }

    /**
     * Reflects only the value passed in; tapping mute does not change the selected state or label
     * here.
     */
    public void setMute(boolean mute) {
        muteButton.setSelected(mute);
        muteButton.setText(mute ? "已静音" : "静音");
    }

    @Override
    public void onClick(View v) {
        // Taps made before setListener is called are ignored.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_tool_comment) {
            listener.showComment();
        } else if (id == R.id.btn_tool_hide) {
            listener.hideComment();
        } else if (id == R.id.btn_tool_share) {
            // Casts the context to Activity, so the bar must be inflated with an Activity context,
            // or a share tap throws ClassCastException.
            listener.share((Activity) getContext());
        } else if (id == R.id.btn_tool_mute) {
            listener.switchMute();
        }
    }
}
