// Stand-in for the GPU image library (gpuimage-library), whose renderer needs OpenGL ES 2.0, which the host lacks; does the lookup filter in software.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * The lookup filter. Its table is a 512x512 picture of 8x8 tiles of 64x64: blue picks the tile,
 * red the column and green the row in it, each channel scaled from 0..255 to 0..63.
 */
public class GPUImageLookupFilter {
    private final int[] table = new int[512 * 512];

    /** Sets the lookup table picture. */
    public void setBitmap(Bitmap lookup) {
        lookup.getPixels(table, 0, 512, 0, 0, 512, 512);
    }

    /** The table's colour for an ARGB colour, alpha kept. */
    int map(int color) {
        int blue = (color & 0xff) >> 2, green = (color >> 10) & 63, red = (color >> 18) & 63;
        // Nearest blue tile only; the library blends two neighbouring tiles.
        int x = blue % 8 * 64 + red, y = blue / 8 * 64 + green;
        return (color & 0xff000000) | (table[y * 512 + x] & 0xffffff);
    }
}
