/*
 * Supplies texture coordinates for four vertices, as x,y pairs, for each right-angle rotation, and
 * builds mirrored variants. getTextureCoords picks a rotation table, then applies the horizontal
 * flip and then the vertical flip, and each flip builds a fresh array.
 */
package com.bralefen.texture;

public class TextureCoords {

    /**
     * All four tables use the same vertex order, so the rotations differ only in which corner each
     * vertex samples.
     */
    public static final float[] NORMAL_COORDS = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    public static final float[] ROTATION_90_COORDS = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
    };

    public static final float[] ROTATION_180_COORDS = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    public static final float[] ROTATION_270_COORDS = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    /**
     * With no flip, the shared static array itself is returned, so callers must not modify it; a
     * null rotation throws from the enum switch.
     */
    public static float[] getTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {

        float[] coords;
        switch (rotation) {
            case ROTATION_90: {
                coords = ROTATION_90_COORDS;
                break;
            }
            case ROTATION_180: {
                coords = ROTATION_180_COORDS;
                break;
            }
            case ROTATION_270: {
                coords = ROTATION_270_COORDS;
                break;
            }
            case NORMAL:
            default: {
                coords = NORMAL_COORDS;
                break;
            }
        }

        // Even indices are x; for example, NORMAL becomes 1,1, 0,1, 1,0, 0,0.
        if (flipHorizontal) {
            coords = new float[]{
                    flipCoord(coords[0]), coords[1],
                    flipCoord(coords[2]), coords[3],
                    flipCoord(coords[4]), coords[5],
                    flipCoord(coords[6]), coords[7],
            };
        }

        // Odd indices are y; flipping NORMAL both ways yields the same values as
        // ROTATION_180_COORDS.
        if (flipVertical) {
            coords = new float[]{
                    coords[0], flipCoord(coords[1]),
                    coords[2], flipCoord(coords[3]),
                    coords[4], flipCoord(coords[5]),
                    coords[6], flipCoord(coords[7]),
            };
        }

        return coords;
    }

    // Mirrors a texture coordinate: 0 becomes 1, anything else becomes 0.
    private static float flipCoord(float coord) {
        return coord == 0.0f ? 1.0f : 0.0f;
    }

}
