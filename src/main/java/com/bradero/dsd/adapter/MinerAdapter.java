/*
 * Lists miners; each row shows a name, today's and yesterday's income, an online dot and an icon
 * picked by miner type. onCreateViewHolder inflates the row, ViewHolder looks up its five views
 * once, and onBindViewHolder fills them from the record at that position and wires a click that
 * forwards to the listener given to setOnItemClickListener. That listener must be set before any
 * row is tapped, because the click handler calls it without a check.
 */
package com.bradero.dsd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.dsd.R;
import com.bradero.dsd.model.MinerInfoBean;

import java.util.List;

public class MinerAdapter extends RecyclerView.Adapter<MinerAdapter.ViewHolder> {

    private List<MinerInfoBean.ListBean> list;
    private Context context;

    private OnItemClickListener onItemClickListener;

    public MinerAdapter(Context context, List<MinerInfoBean.ListBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_rv_miner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // State "1" is online.
        if ("1".equals(list.get(position).getState())) {
            holder.dsd_status.setImageResource(R.drawable.dot_light);
            holder.dsd_image.setImageResource(R.drawable.icon_mine_eipam);
        } else if("0".equals(list.get(position).getState())){
            holder.dsd_status.setImageResource(R.drawable.dot_gray);
        } else {
            holder.dsd_status.setImageDrawable(null);
        }

        // Only type "pad" gets the device icon; every other type, null included, gets the default
        // user icon.
        if ("pad".equals(list.get(position).getMine_type())){
            holder.dsd_image.setImageResource(R.drawable.icon_mine_eipam);
        }else {
            holder.dsd_image.setImageResource(R.drawable.icon_user_defult);
        }

        holder.dsd_line.setText(list.get(position).getMine_name());
        // The labels read "today's income:" and "yesterday's income:" followed by the value and
        // "DSD", e.g. "今日收入:3DSD".
        holder.dsd_today.setText("今日收入:" + list.get(position).getToday_income() + "DSD");
        holder.dsd_yesterday.setText("昨日收入:" + list.get(position).getYesterday_income() + "DSD");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is passed on, not the holder's current
                // adapter position.
                onItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView dsd_line;
        private TextView dsd_today;
        private TextView dsd_yesterday;
        private ImageView dsd_image;
        private ImageView dsd_status;

        ViewHolder(View itemView) {
            super(itemView);
            dsd_line = itemView.findViewById(R.id.tv_item_miner_number);
            dsd_today = itemView.findViewById(R.id.tv_item_miner_today);
            dsd_yesterday = itemView.findViewById(R.id.tv_item_miner_yesterday);
            dsd_image = itemView.findViewById(R.id.iv_item_miner_image);
            dsd_status = itemView.findViewById(R.id.iv_item_miner_status);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
