package com.bralefen.sdk.live.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Holds the camera's TextureView and sizes it to the video's aspect ratio.
 */
public class LivingRelativity extends RelativeLayout {
    final VideoView videoView = new VideoView();

    public LivingRelativity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachTextureView(Activity activity, TextureView textureView) {
        videoView.textureView = textureView;
    }

    class VideoView {
        TextureView textureView;

        /** Fits the video's width and height into this view, keeping its ratio. */
        void setViewVideoSize(int width, int height) {
            if (textureView == null || width <= 0 || height <= 0 || getWidth() <= 0) {
                return;
            }
            ViewGroup.LayoutParams lp = textureView.getLayoutParams();
            lp.width = getWidth();
            lp.height = getWidth() * height / width;
            textureView.setLayoutParams(lp);
        }
    }
}
