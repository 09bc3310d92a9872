/*
 * Base adapter for workspace rows. It inflates a shared row layout into MyViewHolder and leaves
 * filling the row to subclasses through getViewHolder, which receives each holder and position
 * from onBindViewHolder. beanList is private and is only counted here, so the binding code needs
 * its own access to the items.
 */
package com.bradero.dsd.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradero.dsd.R;

import java.util.List;

/**
 * RecyclerView的适配器
 */


public abstract class WorkspaceAdapter<T> extends RecyclerView.Adapter<WorkspaceAdapter.MyViewHolder> {

    private List<T> beanList;


    public WorkspaceAdapter(List<T> beanList){
        this.beanList = beanList;
    }
    /**
     *创建内部类的ViewHolder
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The fields are public so that subclass binding code can fill them directly.
         */
        @BindView(R.id.imageView_workspace_item_icon)
        public ImageView imageViewWorkspaceItemIcon;
        @BindView(R.id.tv_workspace_item_name)
        public TextView tvWorkspaceItemName;
        @BindView(R.id.ll_workspace_item_main)
        public LinearLayout llWorkspaceItemMain;

        public MyViewHolder(View view){
            //将View传递给父类
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化展示的View
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_workspace,parent,false);
        //实例化我们自定义的ViewHolder
        return new MyViewHolder(view);
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        getViewHolder(holder,position);

    }

    @Override
    public int getItemCount() {
        // beanList must not be null here.
        return beanList.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, or 0 when there is no list.
        return beanList == null ? 0 : position;
    }

    //设置数据
    public void setOpenData(List<T> newBeanList){
        // Only swaps the list; the caller must notify the adapter for the rows to update.
        this.beanList = newBeanList;
    }

    public abstract void getViewHolder(MyViewHolder holder, int position);

}
