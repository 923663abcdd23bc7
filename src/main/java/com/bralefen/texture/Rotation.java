/*
 * Four rotation steps of 90 degrees, from none up to 270.
 */
package com.bralefen.texture;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
