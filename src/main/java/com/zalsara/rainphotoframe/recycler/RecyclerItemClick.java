/*
 * Gives every child one shared click listener as the child is attached to the RecyclerView, and on
 * a tap reports the child's adapter position. The listener field is read only at click time, so it
 * can be set after addTo.
 */
package com.zalsara.rainphotoframe.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on an item of a RecyclerView: addTo(list).setOnItemClickListener(listener).
 */
public class RecyclerItemClick {
    private final RecyclerView recyclerView;
    private ItemClickListener listener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // getChildAdapterPosition returns NO_POSITION (-1) for a child whose data changed but
            // has not been laid out again, so a listener can receive -1.
            listener.onItemClicked(recyclerView, recyclerView.getChildAdapterPosition(view), view);
        }
    };

    private RecyclerItemClick(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Setting this on attach also reaches recycled views. It replaces any click
                // listener the adapter put on the item.
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static RecyclerItemClick addTo(RecyclerView recyclerView) {
        return new RecyclerItemClick(recyclerView);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View view);
    }
}
