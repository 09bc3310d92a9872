/*
 * Connects the workspace row's icon, name and container fields to the views in the inflated row.
 * MyViewHolder triggers it through ButterKnife.bind, and unbind detaches the fields again.
 */
package com.bradero.dsd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

public class WorkspaceAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private WorkspaceAdapter.MyViewHolder target;

  @UiThread
  public WorkspaceAdapter$MyViewHolder_ViewBinding(WorkspaceAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the row layout or the view is of another type.
    target.imageViewWorkspaceItemIcon = Utils.findRequiredViewAsType(source, R.id.imageView_workspace_item_icon, "field 'imageViewWorkspaceItemIcon'", ImageView.class);
    target.tvWorkspaceItemName = Utils.findRequiredViewAsType(source, R.id.tv_workspace_item_name, "field 'tvWorkspaceItemName'", TextView.class);
    target.llWorkspaceItemMain = Utils.findRequiredViewAsType(source, R.id.ll_workspace_item_main, "field 'llWorkspaceItemMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkspaceAdapter.MyViewHolder target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released even if the holder lives on.
    target.imageViewWorkspaceItemIcon = null;
    target.tvWorkspaceItemName = null;
    target.llWorkspaceItemMain = null;
  }
}
