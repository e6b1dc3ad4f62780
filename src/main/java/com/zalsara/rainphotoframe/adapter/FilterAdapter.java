package com.zalsara.rainphotoframe.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The editor's effect list: an image cell for each drawable.
 */
public class FilterAdapter extends BackgroundAdapter {

    /**
     * Adds nothing to BackgroundAdapter; the effect list uses this type.
     */
    public FilterAdapter(Context context, ArrayList<Integer> drawableIds) {
        super(context, drawableIds);
    }
}
