package com.bradero.dsd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Generic one-layout adapter built on QuickViewHolder; subclasses fill each row in convert.
 */
public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickViewHolder> {
    private Context context;
    private List<T> data;
    private int layoutId;
    private OnItemClickListener onItemClickListener;

    public QuickAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    protected abstract void convert(QuickViewHolder holder, T item, int position);

    @Override
    public QuickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return QuickViewHolder.getRecyclerHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(QuickViewHolder holder, int position) {
        convert(holder, data.get(position), position);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
