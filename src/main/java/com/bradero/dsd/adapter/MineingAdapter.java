/*
 * Shows a list of mining records, one row per record with its time and amount. The caller's list
 * is held by reference and read on every bind, so rows reflect whatever the list holds when
 * RecyclerView asks. The list must not be null, since getItemCount reads its size directly.
 */
package com.bradero.dsd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradero.dsd.R;
import com.bradero.dsd.model.MineingRecordBean;
import com.bradero.dsd.utils.string.TimeUtil;

import java.util.List;

public class MineingAdapter extends RecyclerView.Adapter<MineingAdapter.ViewHolder> {

    private List<MineingRecordBean.ListBean> list;
    private Context context;

    public MineingAdapter(List<MineingRecordBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_rv_minering, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The numeric time is turned into a string and handed to TimeUtil with the pattern
        // yyyy-MM-dd HH:mm:ss.
        holder.itemTime.setText(TimeUtil.stampToDate(list.get(position).getTime() + "","yyyy-MM-dd HH:mm:ss"));
        // The amount gets a " DSD" suffix, so a value of 12.5 shows as "12.5 DSD".
        holder.itemDsd.setText(list.get(position).getVal()+" DSD");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView itemTime, itemDsd;

        public ViewHolder(View itemView) {
            super(itemView);
            itemTime = itemView.findViewById(R.id.item_mineing_time);
            itemDsd = itemView.findViewById(R.id.item_mineing_dsd);
        }
    }
}
