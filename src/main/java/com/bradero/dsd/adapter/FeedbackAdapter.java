/*
 * Base class for RecyclerView adapters whose rows all inflate one caller-given layout, with data
 * of any type T. Subclasses supply convert, which fills a FeedbackViewHolder from one item;
 * onBindViewHolder calls it after it installs the click and long-press handlers. The adapter
 * records the RecyclerView it is attached to, and the handlers use that view to find the row's
 * current adapter position when the user taps. Because of this, callbacks fire only while the
 * adapter is attached and a listener is set.
 */
package com.bradero.dsd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradero.dsd.R;

import java.util.List;

/**
 * 通用的RecyclerView适配器
 *
 * @param <T> 数据项的类型
 */
public abstract class FeedbackAdapter<T> extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {
    /**
     * Kept by reference; a null list gives zero rows, so convert is never reached with it.
     */
    private List<T> list;
    /**
     * Set only between attach and detach; the click handlers do nothing while it is null.
     */
    private RecyclerView recyclerView;
    private Context mContext;
    private OnItemClickListener listener;
    private OnItemLongClickListener longClickListener;
    /**
     * Inflated for every row. It must contain imageView_new_photo and imageView_cancle, because
     * FeedbackViewHolder binds both views as required.
     */
    private int mLayoutId;

    public FeedbackAdapter(Context mContext, List<T> list, int mLayoutId) {
        this.list = list;
        this.mContext = mContext;
        this.mLayoutId = mLayoutId;
    }

    /**
     * The adapter is in an attached state when this method is called
     */
    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * The adapter is in an detached state when this method is called
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new FeedbackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, int position) {
        //设置全局点击监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // reflects inserts and removals made since the row was bound. It can be
                // RecyclerView.NO_POSITION (-1) if the view is no longer one of the list's
                // children.
                if (listener != null && v != null && recyclerView != null) {
                    int adapterPosition = recyclerView.getChildAdapterPosition(v);
                    listener.onItemClick(recyclerView, v, adapterPosition);
                }
            }
        });
        //设置全局长按监听
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null && v != null && recyclerView != null) {
                    int adapterPosition = recyclerView.getChildAdapterPosition(v);
                    longClickListener.onItemLongClick(recyclerView, v, adapterPosition);
                    // The long press is reported as consumed no matter what the listener returns.
                    return true;
                }
                // With no listener or no attached list, the long press is left unhandled, so the
                // default handling still applies.
                return false;
            }
        });
        // convert runs after both handlers are set, so a subclass can override either one on the
        // same itemView.
        convert(holder, list.get(position), position);
    }

    /**
     * Called on every bind, including for recycled holders, so an implementation must set every
     * view state it changes.
     */
    public abstract void convert(FeedbackViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * The handlers read this field when a tap happens, so setting, replacing or clearing the
     * listener at any time takes effect without rebinding.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The same rule applies here: passing null turns long presses back into unhandled events.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public static class FeedbackViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView_new_photo)
        public ImageView imageViewNewPhoto;
        @BindView(R.id.imageView_cancle)
        public ImageView imageViewCancle;


        public FeedbackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * RecyclerView Item的的全局点击监听事件
         *
         * @param parent   被点击的RecyclerView
         * @param view     被点击的which View
         * @param position true点击位置
         */
        void onItemClick(RecyclerView parent, View view, int position);

    }

    public interface OnItemLongClickListener {
        /**
         * RecyclerView Item的的全局长按监听事件
         *
         * @param parent   被点击的RecyclerView
         * @param view     被点击的which View
         * @param position true点击位置
         */

        boolean onItemLongClick(RecyclerView parent, View view, int position);
    }
}
