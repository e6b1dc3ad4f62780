package com.zalsara.rainphotoframe.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.zalsara.rainphotoframe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The pictures, files and keys that the screens hand to each other.
 */
public class ImageStore {

    /** The picture as picked on the home screen. */
    public static Bitmap selectedBitmap;

    /** The picture being edited: the editor shows it, the eraser edits and replaces it. */
    public static Bitmap currentBitmap;

    /** The editor's last saved picture. */
    public static Bitmap savedBitmap;

    /** The saved file that the share screen shows, shares and deletes. */
    public static File imageFile;

    /** Where the eraser's result was written. */
    public static String imagePath;

    /** The result extra under which the text screen returns its picture's path. */
    public static final String textPathKey = "text_path";

    /** The thumbnails of the editor's effects, one for each lookup table. */
    public static final int[] filterThumbs = {R.drawable.effect_0, R.drawable.effect_1, R.drawable.effect_2,
            R.drawable.effect_3, R.drawable.effect_4, R.drawable.effect_5, R.drawable.effect_6, R.drawable.effect_7,
            R.drawable.effect_8, R.drawable.effect_9, R.drawable.effect_10, R.drawable.effect_11, R.drawable.effect_12,
            R.drawable.effect_13, R.drawable.effect_14, R.drawable.effect_15, R.drawable.effect_16,
            R.drawable.effect_17, R.drawable.effect_18, R.drawable.effect_19, R.drawable.effect_20};

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, read as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The app's folder under external storage, as "/" and its name. */
    public static String getSaveFolder(Context context) {
        // Starts with "/" so it can be appended straight to the storage path string, as the album
        // does.
        return "/" + context.getString(R.string.app_name);
    }

    /** Makes sure the app's folder exists before a picture is taken into the editor. */
    public static void prepare(Context context) {
        // mkdirs returns false when the folder already exists; the result is ignored, so that case
        // passes.
        new File(Environment.getExternalStorageDirectory(), getSaveFolder(context)).mkdirs();
    }

    /**
     * An open failure is thrown to the caller; an asset that isn't a picture gives null.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Writes the picture being edited as PNG to the temp file, <external storage>/Temp/Temp. */
    public static void save(Context context) {
        // Always the same file, so each save replaces the last.
        File dir = new File(Environment.getExternalStorageDirectory(), "Temp");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Temp"))) {
            // currentBitmap must be set. PNG is lossless, so the quality 100 has no effect.
            currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the picture at path readable by the app it is shared to, and known to the media
     * store under its name.
     */
    public static void prepareShare(Context context, String path, String name, String appName) {
        // ownerOnly false makes the file readable by every app, not only this one.
        new File(path).setReadable(true, false);
        // The scan runs after this returns; the null callback means no notice when it ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/png"}, null);
    }
}
