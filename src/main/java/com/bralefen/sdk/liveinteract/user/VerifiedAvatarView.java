package com.bralefen.sdk.liveinteract.user;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * A round avatar with a gold ring when the user is verified (type above 0).
 */
public class VerifiedAvatarView extends RoundedImageView {

    public VerifiedAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVerified(int verifiedType) {
        setBorderColor(Color.rgb(0xF2, 0xC9, 0x4C));
        setBorderWidth(verifiedType > 0 ? 3f * getResources().getDisplayMetrics().density : 0f);
    }
}
