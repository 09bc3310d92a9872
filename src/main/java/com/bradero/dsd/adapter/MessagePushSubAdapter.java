/*
 * Binds one day's pushed messages (ListBean items) into rows inside an outer MessagePushAdapter
 * row. Each row shows the title, the body, the time formatted as HH:mm:ss, a "记录人:" line with the
 * name, and an image that Glide loads as a bitmap. A tap is sent to a single OnItemClickListener
 * with the row's bind-time position. MessagePushAdapter sets that listener right after it attaches
 * this adapter.
 */
package com.bradero.dsd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bradero.dsd.R;
import com.bradero.dsd.model.PushMessageBaen;
import com.bradero.dsd.utils.string.TimeUtil;

import java.util.List;

public class MessagePushSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PushMessageBaen.DataBean.ListBean> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public MessagePushSubAdapter(Context context, List<PushMessageBaen.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Returns the live list reference, not a copy.
     */
    private List<PushMessageBaen.DataBean.ListBean> getData(){
        return this.list;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_push_message_content_sub, parent, false);
        return new ContentSubHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContentSubHolder contentSubHolder = ((ContentSubHolder) holder);
        contentSubHolder.tvPushMsgTitle.setText(list.get(position).getTitle());
        // A title that contains 「 gets its body shown with two leading spaces; an empty title or
        // one without that mark shows the body unchanged.
        if (!TextUtils.isEmpty(list.get(position).getTitle()) && list.get(position).getTitle().contains("「")) {
            contentSubHolder.tvPushMsgContent.setText("  " + list.get(position).getBody());
        } else {
            contentSubHolder.tvPushMsgContent.setText(list.get(position).getBody());
        }
        // The time value is turned into a string by concatenation and then formatted with the
        // HH:mm:ss pattern.
        contentSubHolder.tvPushMsgTime.setText(TimeUtil.stampToDate(list.get(position).getTime() + "", "HH:mm:ss"));
        // String concatenation turns a null name into the text "null".
        contentSubHolder.tvPushMsgSubmit.setText("记录人:" + list.get(position).getName());
        // The "" + prefix turns a null image into the string "null" before Glide receives it.
        Glide.with(context).load("" + list.get(position).getImage()).asBitmap().into(contentSubHolder.ivPushMsgHead);

        // The listener is called without a null check, so it must be set before a row can be
        // tapped.
        contentSubHolder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(holder.itemView, position));
    }

    @Override
    public int getItemCount() {
        // A null inner list gives zero rows.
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

    static class ContentSubHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_push_msg_sub_head)
        ImageView ivPushMsgHead;
        @BindView(R.id.tv_push_msg_sub_title)
        TextView tvPushMsgTitle;
        @BindView(R.id.tv_push_msg_sub_time)
        TextView tvPushMsgTime;
        @BindView(R.id.tv_push_msg_sub_content)
        TextView tvPushMsgContent;
        @BindView(R.id.tv_push_msg_sub_submit)
        TextView tvPushMsgSubmit;

        ContentSubHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
