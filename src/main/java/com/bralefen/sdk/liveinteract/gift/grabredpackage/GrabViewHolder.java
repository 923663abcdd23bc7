/*
 * Caches one receiver-list row's views, together with that row's type and position.
 */
package com.bralefen.sdk.liveinteract.gift.grabredpackage;

import android.widget.ImageView;
import android.widget.TextView;

class GrabViewHolder {
    int type;
    int position;
    ImageView avatarView;
    TextView textView;
    TextView nameView;
}
