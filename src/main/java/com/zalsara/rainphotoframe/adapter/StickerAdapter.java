package com.zalsara.rainphotoframe.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The editor's sticker list: an image cell for each drawable.
 */
public class StickerAdapter extends BackgroundAdapter {

    /**
     * Adds nothing to BackgroundAdapter; the sticker list uses this type.
     */
    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        super(context, drawableIds);
    }
}
