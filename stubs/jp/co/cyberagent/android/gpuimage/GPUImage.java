// Stand-in for the GPU image library (gpuimage-library), whose renderer needs OpenGL ES 2.0, which the host lacks; does the lookup filter in software.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies a filter to a source picture: setImage(source), setFilter(filter), then
 * getBitmapWithFilterApplied() for the result.
 */
public class GPUImage {
    private Bitmap source;
    private GPUImageLookupFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap source) {
        this.source = source;
    }

    public void setFilter(GPUImageLookupFilter filter) {
        this.filter = filter;
    }

    /** A new picture: the filter's colour for every pixel of the source. */
    public Bitmap getBitmapWithFilterApplied() {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // Throws with no filter set; the library then uses an identity filter.
            pixels[i] = filter.map(pixels[i]);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
