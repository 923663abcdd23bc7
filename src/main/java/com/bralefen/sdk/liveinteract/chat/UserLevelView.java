/*
 * Labels a user with a colored badge: official accounts get a fixed label on one background color,
 * and others get "Lv" plus the level on another.
 */
package com.bralefen.sdk.liveinteract.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用户等级标记: "Lv 等级", 官方账号另一种颜色.
 */
public class UserLevelView extends TextView {

    public UserLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The text color is white in both cases; for example, level 3 as a non-official user gives
     * "Lv3".
     */
    public void setLevel(int level, boolean isOfficial) {
        setText(isOfficial ? "官方" : "Lv" + level);
        setBackgroundColor(isOfficial ? Color.rgb(0xE0, 0x40, 0x40) : Color.rgb(0xF0, 0x90, 0x20));
        setTextColor(Color.WHITE);
    }
}
