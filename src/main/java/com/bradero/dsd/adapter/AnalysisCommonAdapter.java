/*
 * Base adapter that inflates one shared row layout and leaves all binding to the subclass.
 * onBindViewHolder passes each holder and position to getViewHolder. The untyped list is used only
 * for the item count.
 */
package com.bradero.dsd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.dsd.R;

import java.util.List;

/**
 * One analysis row: marker image, label and value. Subclasses fill the row in getViewHolder.
 */
public abstract class AnalysisCommonAdapter extends RecyclerView.Adapter<AnalysisCommonAdapter.CommonViewHolder> {
    /**
     * Used only for getItemCount; subclasses keep their own typed copy to read rows.
     */
    private List<?> data;

    public AnalysisCommonAdapter(List<?> data) {
        this.data = data;
    }

    /**
     * Called on every bind with recycled holders, so an implementation must set each view it
     * changes for every row.
     */
    public abstract void getViewHolder(CommonViewHolder holder, int position);

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent and attach set to false, so RecyclerView supplies the layout
        // params and adds the view itself.
        return new CommonViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_analysis_common, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        getViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCommonImg;
        public TextView tvCommonContent;
        public TextView tvCommonNum;

        CommonViewHolder(View itemView) {
            super(itemView);
            ivCommonImg = itemView.findViewById(R.id.iv_common_img);
            tvCommonContent = itemView.findViewById(R.id.tv_common_content);
            tvCommonNum = itemView.findViewById(R.id.tv_common_num);
        }
    }
}
