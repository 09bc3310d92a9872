/*
 * Lists group-detail entries in a RecyclerView, where each row shows a drawable behind a
 * PercentImageView and a tip text below it. Each GroupDetailBean supplies a drawable resource id
 * and the tip string. The list passed to the constructor is used as is and is never changed here.
 */
package com.bradero.dsd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradero.dsd.R;
import com.bradero.dsd.model.GroupDetailBean;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.widget.PercentImageView;

import java.util.List;

public class GroupDetailAdapter extends RecyclerView.Adapter<GroupDetailAdapter.MyViewHolder> {

    private List<GroupDetailBean> list;
    private Context mContext;

    public GroupDetailAdapter(Context context, List<GroupDetailBean> list) {
        this.list = list;
        this.mContext = context;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_deatil,
                parent, false);
        return new MyViewHolder(v);
    }
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int position) {
        // getImageNameId must be a valid drawable resource id, because it is resolved through
        // mContext and set as the view background, not as its image.
        viewHolder.imageviewDetail.setBackground(ContextCompat.getDrawable(mContext, list.get(position).getImageNameId()));
        viewHolder.tvTip.setText(list.get(position).getTipString());
        // Logs the position and drawable id each time a row is bound.
        LogUtil.e("position = " + position + "id = " + list.get(position).getImageNameId());

    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters here, this has no null check, so the constructor's list must
        // be non-null.
        return list.size();

    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself as the id, or 0 when the list is null. For example, row 3
        // gets id 3.
        return (list == null ? 0 : position);
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageview_detail)
        PercentImageView imageviewDetail;
        @BindView(R.id.tv_tip)
        TextView tvTip;

        public MyViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
