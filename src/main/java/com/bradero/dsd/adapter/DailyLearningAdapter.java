/*
 * Shows daily-learning tasks in a RecyclerView, with one row per AiScanBean.TasksBean. Each row
 * has a button labelled with the task name and an image that Glide loads from the task's image
 * value. The adapter keeps the list reference it is given, and refreshData swaps in a new list and
 * redraws every row. A tap on a row is passed to a single OnItemClickListener with the row's view
 * and its bind-time position.
 */
package com.bradero.dsd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradero.dsd.R;
import com.bradero.dsd.model.AiScanBean;

import java.util.List;

public class DailyLearningAdapter extends
        RecyclerView.Adapter<DailyLearningAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports 0, so no row is bound.
     */
    private List<AiScanBean.TasksBean> list;
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    public DailyLearningAdapter(Context context, List<AiScanBean.TasksBean> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than copying it, and then redraws every visible row,
     * because notifyDataSetChanged gives no detail about which rows changed.
     */
    public void refreshData(List<AiScanBean.TasksBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_daily_learning,
                viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // A null entry skips every step, so a recycled holder keeps the text, image and click
        // handler from the row it showed before.
        if (list.get(position) != null) {
            viewHolder.tvState.setText(list.get(position).getName());
            // Glide is tied to mContext, so image loads follow that context's lifecycle rather
            // than the row view's.
            Glide.with(mContext).load(list.get(position).getImage()).into(viewHolder.ivTask);
            // The click handler captures the bind-time position and calls the listener without a
            // null check, so setOnItemClickListener must be called before the user can tap a row.
            viewHolder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(viewHolder.itemView, position));
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }

    public interface OnItemClickListener {
        /**
         * RecyclerView Item的的全局点击监听事件
         *
         * @param view     被点击的which View
         * @param position true点击位置
         */
        void onItemClick(View view, int position);

    }

    /**
     * Holds the row's button and image, which ButterKnife.bind fills from the inflated
     * item_daily_learning view. That layout must contain btn_state as a Button and iv_task as an
     * ImageView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn_state)
        Button tvState;
        @BindView(R.id.iv_task)
        ImageView ivTask;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
