package com.bradero.dsd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One-layout adapter on QuickViewHolder; the app uses only its click listener type.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
