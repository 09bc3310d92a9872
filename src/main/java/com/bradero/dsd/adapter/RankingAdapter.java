/*
 * Shows a leaderboard in which each row has a rank badge, an avatar, a name and a count. The list
 * comes from the constructor or from refreshData and is sorted by rank in place on every bind, so
 * the caller's list is reordered too. The first three rows get their own badges. Each bind is
 * wrapped so that a failing row is logged rather than crashing the list.
 */
package com.bradero.dsd.adapter;

import android.content.Context;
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
import com.bradero.dsd.model.AiScanBean;

import java.util.Collections;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder> {

    private Context context;

    private List<AiScanBean.RankBean> list;


    public RankingAdapter(Context context, List<AiScanBean.RankBean> list){

        this.context = context;
        this.list = list;
    }


    /**
     * Swaps in the new list and redraws every row; a null list shows no rows.
     */
    public void refreshData(List<AiScanBean.RankBean> list){
        this.list = list;

        notifyDataSetChanged();
    }


    @Override
    public RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_rv_aiscan_ranking, parent, false);
        return new RankingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RankingViewHolder holder, int position) {

        // Sorts ascending by getRn: ranks 3, 1, 2 become 1, 2, 3, so row 0 holds rank 1.
        Collections.sort(list, (o1, o2) -> o1.getRn() - o2.getRn());

        try {

            // The badge depends on the row position, while the text set below shows the record's
            // own rank.
            if (position == 0) {
                holder.tvAiscanRanking.setBackgroundResource(R.drawable.ic_ai_ranking_1);
            }else if (position == 1){
                holder.tvAiscanRanking.setBackgroundResource(R.drawable.ic_ai_ranking_2);
            }else if(position == 2){
                holder.tvAiscanRanking.setBackgroundResource(R.drawable.ic_ai_ranking_3);
            }else {
                holder.tvAiscanRanking.setBackgroundResource(R.drawable.ic_ai_ranking);
            }

            holder.tvAiscanRanking.setText(list.get(position).getRn() + "");

            // Placeholder, error and fallback all use the default head, so a missing or failed
            // avatar still shows a picture.
            Glide.with(context).load(list.get(position).getImage() + "").asBitmap()
                    .error(R.drawable.icon_default_head)
                    .placeholder(R.drawable.icon_default_head)
                    .fallback(R.drawable.icon_default_head)
                    .into(holder.ivAiscanUserhead);

            // An empty or null name shows "佚名" (anonymous).
            holder.tvAiscanUsername.setText(TextUtils.isEmpty(list.get(position).getName()) ? "佚名" : list.get(position).getName());

            // The count is followed by "张", a counter word for flat items such as pictures.
            holder.tvAiscanNumber.setText(list.get(position).getCount() + "张");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class RankingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_aiscan_ranking)
        TextView tvAiscanRanking;
        @BindView(R.id.iv_aiscan_userhead)
        ImageView ivAiscanUserhead;
        @BindView(R.id.tv_aiscan_username)
        TextView tvAiscanUsername;
        @BindView(R.id.tv_aiscan_number)
        TextView tvAiscanNumber;

        public RankingViewHolder(View view) {
            super(view);

            ButterKnife.bind(this,view);
        }

    }

}
