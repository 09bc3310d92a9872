/*
 * Binds users into rows showing avatar, name and phone, with a checkbox whose state lives in a
 * boolean array parallel to the list, not in the views. The array is seeded once from each user's
 * is_master flag. A tap on a row flips that row's flag and box, then tells the optional listener.
 * setShowCheckBox only changes whether boxes are visible and rebinds every row.
 */
package com.bradero.dsd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradero.dsd.R;
import com.bradero.dsd.model.LightAppUserBean;

import java.util.List;

/**
 * Users who may get a light app; administrators start checked and a tap on a row flips its box.
 */
public class AddAppAdminAdapter extends RecyclerView.Adapter<AddAppAdminAdapter.ViewHolder> {

    private List<LightAppUserBean.ListBean> list;
    private Context context;
    /**
     * Sized once from list.size() in the constructor, so index i always refers to list.get(i).
     */
    private boolean[] checked;
    private boolean showCheckBox;
    private OnItemClickListener onItemClickListener;

    public AddAppAdminAdapter(Context context, List<LightAppUserBean.ListBean> list) {
        this.context = context;
        this.list = list;
        // The constructor needs a non-null list, because it reads the list's size straight away.
        checked = new boolean[list.size()];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = list.get(i).isIs_master();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_app_admin, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LightAppUserBean.ListBean bean = list.get(position);
        // Concatenating with an empty string turns a null image into the text "null", so Glide
        // never gets a null model.
        Glide.with(context).load("" + bean.getImage()).asBitmap()
                .error(R.drawable.icon_default_head).placeholder(R.drawable.icon_default_head)
                .into(holder.ivHead);
        holder.tvName.setText(bean.getName());
        holder.tvPhone.setText(bean.getPhone());
        // showCheckBox starts false, so boxes stay hidden until setShowCheckBox(true) is called.
        holder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // Holders are recycled, so the box is reset from the array on every bind; otherwise a
        // reused view would show another row's state.
        holder.checkBox.setChecked(checked[position]);
        holder.itemView.setOnClickListener(view -> {
            // Reads the position at click time instead of the bound position, so it stays right
            // after rows move.
            int pos = holder.getAdapterPosition();
            // The flag flips even while the box is hidden, so taps change the selection in both
            // modes.
            checked[pos] = !checked[pos];
            holder.checkBox.setChecked(checked[pos]);
            // The listener runs after the flip, so by then the row's new state is already stored.
            if (onItemClickListener != null) onItemClickListener.onItemClick(view, pos);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        // Rebinds all rows so every visible holder picks up the new visibility.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvPhone;
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_app_admin_head);
            tvName = itemView.findViewById(R.id.tv_app_admin_name);
            tvPhone = itemView.findViewById(R.id.tv_app_admin_phone);
            checkBox = itemView.findViewById(R.id.cb_app_admin);
        }
    }
}
