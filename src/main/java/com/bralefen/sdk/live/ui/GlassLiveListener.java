package com.bralefen.sdk.live.ui;

import com.bralefen.sdk.hjdata.bean.FocusInfo;

/**
 * What the live screen hears from the living fragment.
 */
interface GlassLiveListener {
    void onLiveEnd(FocusInfo focusinfo);

    void onLiveInfo(String liveId, String sn, String content);
}
