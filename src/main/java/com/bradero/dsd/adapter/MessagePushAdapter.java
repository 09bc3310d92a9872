/*
 * Shows pushed messages grouped by date. Each outer row shows a date header over a nested list
 * built by MessagePushSubAdapter from that day's ListBean items. A date header is hidden when the
 * row before it has the same date. Tapping an inner item opens NotificationActivity with that item
 * passed as a Serializable extra. Paging callers grow and shrink the outer list with add, addAll,
 * remove and clear, and mark a pending page with a blank footer entry at the end.
 */
package com.bradero.dsd.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.PushMessageBaen;
import com.bradero.dsd.mvp.message.NotificationActivity;
import com.bradero.dsd.widget.layout.DividerItemDecoration;

import java.io.Serializable;
import java.util.List;

public class MessagePushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays null after the context-only constructor. getItemCount then reports 0, but add, remove
     * and the footer methods dereference it, so those need a list.
     */
    private List<PushMessageBaen.DataBean> list;
    private Context context;
    /**
     * Overwritten on every bind, so it refers only to the sub-adapter of the most recently bound
     * row.
     */
    private MessagePushSubAdapter adapter;
    /**
     * 是否已添加加载更多的底部条目，初始值为false
     */
    private boolean isLoadingAdded = false;

    public MessagePushAdapter(Context context, List<PushMessageBaen.DataBean> list) {
        this.context = context;
        this.list = list;
    }
    public MessagePushAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push_message_content, parent, false);
        return new ContentHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentHolder contentHolder = (ContentHolder) holder;
        // A row whose date equals the previous row's (a day split across two pages) hides its
        // header; every other row shows the date.
        if (position > 0) {
            // For example, with dates [A, A, B], row 0 shows A, row 1 hides its header, and row 2
            // shows B.
            if (list.get(position - 1).getDate().equals(list.get(position).getDate())) {
                contentHolder.tvPushItemTitle.setVisibility(View.GONE);
            } else {
                contentHolder.tvPushItemTitle.setVisibility(View.VISIBLE);
                contentHolder.tvPushItemTitle.setText(list.get(position).getDate());
            }
        } else {
            contentHolder.tvPushItemTitle.setVisibility(View.VISIBLE);
            contentHolder.tvPushItemTitle.setText(list.get(position).getDate());
        }

        // A new layout manager and sub-adapter are made on every bind; the divider is added only
        // once, so a reused holder keeps a single one.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        contentHolder.recyclerview.setLayoutManager(manager);

        // The sub-adapter wraps the day's inner list directly, with no copy.
        adapter = new MessagePushSubAdapter(context, list.get(position).getList());
        contentHolder.recyclerview.setAdapter(adapter);
        if (contentHolder.recyclerview.getItemDecorationCount() == 0)
            contentHolder.recyclerview.addItemDecoration(new DividerItemDecoration(context,
                    LinearLayoutManager.VERTICAL, 20,
                    context.getResources().getColor(R.color.gray)));
        // position is this outer row's bind-time index and subPosition is the index within its
        // inner list. Any exception, such as an inner item that is not Serializable, is printed
        // and the tap opens nothing.
        adapter.setOnItemClickListener((view, subPosition) -> {
            try {
                Intent intent = new Intent(context, NotificationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constant.PUSH_OBJ, (Serializable) list.get(position).getList().get(subPosition));
                intent.putExtras(bundle);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ContentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_push_item_content_time)
        TextView tvPushItemTitle;
        @BindView(R.id.recyclerview_message_content)
        RecyclerView recyclerview;

        ContentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Appends and reports one insertion at the new last index. For example, a list of 5 reports
     * index 5.
     */
    public void add(PushMessageBaen.DataBean dataBean) {
        list.add(dataBean);
        notifyItemInserted(list.size() - 1);
    }

    /**
     * Reports one insertion per element. For example, adding 3 items to a list of 5 reports
     * inserts at 5, 6 and 7.
     */
    public void addAll(List<PushMessageBaen.DataBean> dataBeans) {
        for (PushMessageBaen.DataBean dataBean : dataBeans) {
            add(dataBean);
        }
    }
    public void setIsLoadingAdded(boolean isLoadingAdded) {
        this.isLoadingAdded = isLoadingAdded;
    }

    /**
     * indexOf uses equals and finds only the first match; nothing happens if the item is absent.
     */
    public void remove(PushMessageBaen.DataBean dataBean) {
        int position = list.indexOf(dataBean);
        if (position > -1) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes index 0 repeatedly, with one removal notice per item, until getItemCount reports 0.
     */
    public void clear() {
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    /**
     * The footer is an ordinary blank DataBean at the end of the list, counted and bound like any
     * other row.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new PushMessageBaen.DataBean());
    }

    /**
     * Removes the last entry whether or not it is the footer, so nothing may be appended after
     * addLoadingFooter. On an empty list, getItem(-1) throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = list.size() - 1;
        PushMessageBaen.DataBean footer = getItem(position);

        if (footer != null) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Direct index into the list, so an index out of range throws from the list itself.
     */
    public PushMessageBaen.DataBean getItem(int position) {
        return list.get(position);
    }


}
