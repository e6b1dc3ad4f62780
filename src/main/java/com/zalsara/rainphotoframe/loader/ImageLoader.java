/*
 * A small builder. with keeps the context, load records a Uri (a file becomes a file Uri), and
 * into opens that Uri through the content resolver and decodes it into the view. Every with call
 * makes a new loader, so no state carries over between pictures.
 */
package com.zalsara.rainphotoframe.loader;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture, from a Uri or a file, into an ImageView: with(context).load(uri).into(view).
 */
public class ImageLoader {
    private final Context context;
    private Uri uri;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(Uri uri) {
        this.uri = uri;
        return this;
    }

    public ImageLoader load(File file) {
        return load(Uri.fromFile(file));
    }

    public void into(ImageView view) {
        // Decoding runs on the caller's thread. A read failure is printed and leaves the view as
        // it was.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
