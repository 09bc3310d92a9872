/*
 * A generic row holder that finds child views by id on first use, caches them, and offers chained
 * setters for text and images. Callers get an instance from getRecyclerHolder and then chain calls
 * such as setText(id, s).setImageResource(id, res). Every setter goes through getView, so each id
 * is looked up once.
 */
package com.bradero.dsd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradero.dsd.R;

public class QuickViewHolder extends RecyclerView.ViewHolder{

    private Context context;
    private SparseArray<View> views;

    private QuickViewHolder(Context context, View itemView) {

        super(itemView);

        this.context = context;
        views = new SparseArray<>(8);
    }

    public static QuickViewHolder getRecyclerHolder(Context context, View view){

        return new QuickViewHolder(context, view);
    }

    public SparseArray<View> getViews(){

        return views;
    }

    public <T extends View> T getView(int viewId){

        View view = views.get(viewId);
        // A miss, or a cached null, triggers findViewById and stores the result.
        if (view == null){

            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong view type fails where the caller uses the
        // result.
        return (T) view;
    }

    public QuickViewHolder setText(int viewId, String string){
        ((TextView)getView(viewId)).setText(string);
        return this;
    }

    public QuickViewHolder setImageResource(int viewId, int resId){
        ((ImageView)getView(viewId)).setImageResource(resId);
        return this;
    }

    public QuickViewHolder setImageResource(int viewId, String url){
        try {
            ImageView view = getView(viewId);
            // "add" is a marker for the add-photo drawable; any other string is loaded by Glide as
            // a bitmap.
            if ("add".equals(url)){
                view.setImageResource(R.drawable.icon_add_photo);
            }else {
                Glide.with(context).load(url).asBitmap().into(view);
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so the method still returns this and chaining goes
            // on.
            e.printStackTrace();
        }
        return this;
    }

    public QuickViewHolder setImageBitmap(int viewId, Bitmap bitmap){
        ((ImageView)getView(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public QuickViewHolder setImageByUrl(int viewId, String imageUrl){
        return this;
    }
}
