/*
 * Single callback that an owner implements to hear a go-square click.
 */
package com.bralefen.sdk.liveplay.finish;

public interface FinishViewListener {
    void onGoSquareClick();
}
