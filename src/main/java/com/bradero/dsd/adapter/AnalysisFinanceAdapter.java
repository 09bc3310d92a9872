/*
 * Binds finance rows by hiding the marker and writing the name with a colon and the amount after a
 * yen sign; name "Rent" and money "1,200.00" give "Rent:" and "¥ 1,200.00".
 */
package com.bradero.dsd.adapter;

import android.content.Context;
import android.view.View;

import com.bradero.dsd.model.AnalysisBean;

import java.util.List;

/**
 * Finance rows: item name and amount, without a marker image.
 */
public class AnalysisFinanceAdapter extends AnalysisCommonAdapter {
    private List<AnalysisBean.FinanceBean.ListBean> list;

    public AnalysisFinanceAdapter(Context context, List<AnalysisBean.FinanceBean.ListBean> list) {
        // The same list backs the base count and the typed reads here.
        super(list);
        this.list = list;
    }

    @Override
    public void getViewHolder(CommonViewHolder holder, int position) {
        holder.ivCommonImg.setVisibility(View.GONE);
        holder.tvCommonContent.setText(list.get(position).getName() + ":");
        holder.tvCommonNum.setText("¥ " + list.get(position).getMoney());
    }
}
