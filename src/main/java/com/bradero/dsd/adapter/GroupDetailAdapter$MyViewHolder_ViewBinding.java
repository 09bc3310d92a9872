/*
 * Connects a GroupDetailAdapter.MyViewHolder's image and tip fields to the imageview_detail view
 * (a PercentImageView) and the tv_tip TextView, and nulls both on unbind. A missing or wrongly
 * typed view fails the lookup at once.
 */
package com.bradero.dsd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradero.dsd.R;
import com.bradero.dsd.widget.PercentImageView;

public class GroupDetailAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private GroupDetailAdapter.MyViewHolder target;

  @UiThread
  public GroupDetailAdapter$MyViewHolder_ViewBinding(GroupDetailAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.imageviewDetail = Utils.findRequiredViewAsType(source, R.id.imageview_detail, "field 'imageviewDetail'", PercentImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailAdapter.MyViewHolder target = this.target;
    // unbind may run once; it gives up the holder reference before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageviewDetail = null;
    target.tvTip = null;
  }
}
