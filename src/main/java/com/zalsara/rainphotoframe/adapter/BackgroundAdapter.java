/*
 * Binds a list of drawable resource ids to a RecyclerView. Each cell inflates item_image, and each
 * bind sets the id at the cell's position as the cell's picture.
 */
package com.zalsara.rainphotoframe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsara.rainphotoframe.R;

import java.util.ArrayList;

/**
 * Shows each drawable of the list in an image cell; the effect and sticker lists use it too.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<Integer> drawableIds;

    public BackgroundAdapter(Context context, ArrayList<Integer> drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty subclass is enough. onBindViewHolder casts the
        // cell's root view to ImageView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(drawableIds.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, not copied, so a change to it shows only once the adapter
        // is notified.
        return drawableIds.size();
    }
}
