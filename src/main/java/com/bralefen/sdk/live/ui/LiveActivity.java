package com.bralefen.sdk.live.ui;

/**
 * The live screen outside glasses mode: the same screen as GlassLiveActivity.
 */
public class LiveActivity extends GlassLiveActivity {
}
