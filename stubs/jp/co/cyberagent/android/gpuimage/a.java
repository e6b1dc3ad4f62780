// Stand-in for the GPU image library's shrunk classes, which no registry serves; does the lookup filter in software.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies a filter to a source picture: b(source), a(filter), then a() for the result.
 */
public class a {
    private Bitmap source;
    private c filter;

    public a(Context context) {
    }

    public void b(Bitmap source) {
        this.source = source;
    }

    public void a(c filter) {
        this.filter = filter;
    }

    /** A new picture: the filter's colour for every pixel of the source. */
    public Bitmap a() {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = filter.map(pixels[i]);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}
