/*
 * Shows the panel that appears when a broadcast ends. It inflates its own layout and fills the
 * avatar, nickname and viewer count from an author record. A tap on the square button is forwarded
 * to one registered listener.
 */
package com.bralefen.sdk.liveplay.finish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralefen.sdk.hjdata.bean.AuthorBean;
import com.bralefen.sdk.imageloader.ImageHelper;
import com.bralefen.sdk.liveplay.R;

import java.util.Locale;

public class LiveFinishView extends LinearLayout implements View.OnClickListener {

    private ImageView headerImage;

    private TextView nameText;

    private TextView watchNumText;

    private FinishViewListener listener;

    public LiveFinishView(Context context) {
        super(context);
        initView(context);
    }

    public LiveFinishView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveFinishView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors end here, so the child views are found before any setter can run. The
     * view is the click listener for the go-square button and for no other child.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.hj_liveplay_play_finish, this);

        headerImage = (ImageView) findViewById(R.id.img_header);
        nameText = (TextView) findViewById(R.id.tv_name);
        watchNumText = (TextView) findViewById(R.id.tv_watch_num);
        findViewById(R.id.tv_go_square).setOnClickListener(this);
    }

    /**
     * Each child is null-checked because findViewById gives null when the inflated layout lacks
     * that id. The count is formatted with the device's default locale, so 1200 is printed with
     * that locale's digits.
     */
    public void setAuthorInfo(AuthorBean authorBean, int watchNum) {
        if(headerImage != null) {
            ImageHelper.displayImage(authorBean.avatar, headerImage);
        }
        if(nameText != null) {
            nameText.setText(authorBean.nickname);
        }
        if(watchNumText != null) {
            watchNumText.setText(String.format(Locale.getDefault(), "观看人数 %d", watchNum));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the go-square id is acted on. With no listener set, the tap is dropped.
        if (v.getId() == R.id.tv_go_square) {
            if (listener != null) {
                listener.onGoSquareClick();
            }
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding.
     */
    public void setFinishViewListener(FinishViewListener listener) {

        this.listener = listener;
    }
}
