/*
 * Connects AppAddActivity's fields to views in a layout tree and routes clicks on the next button
 * to onViewClicked; unbind reverses this. Every lookup is the required kind, so a missing id or a
 * view of the wrong type fails during construction rather than leaving a null field.
 */
package com.bradero.dsd.mvp.main.workspace.appadd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;

public class AppAddActivity_ViewBinding implements Unbinder {
  private AppAddActivity target;

  /**
   * Kept only so unbind can remove the click listener from the next button.
   */
  private View view7f09003b;

  @UiThread
  public AppAddActivity_ViewBinding(AppAddActivity target) {
    // With no explicit root, the window's decor view is searched, which holds the activity's whole
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppAddActivity_ViewBinding(final AppAddActivity target, View source) {
    this.target = target;

    View view;
    target.ivLightappIcon = Utils.findRequiredViewAsType(source, R.id.iv_lightapp_icon, "field 'ivLightappIcon'", ImageView.class);
    target.tvLightappName = Utils.findRequiredViewAsType(source, R.id.tv_lightapp_name, "field 'tvLightappName'", TextView.class);
    target.tvLightappDes = Utils.findRequiredViewAsType(source, R.id.tv_lightapp_des, "field 'tvLightappDes'", TextView.class);
    target.tvWhoUse = Utils.findRequiredViewAsType(source, R.id.tv_who_use, "field 'tvWhoUse'", TextView.class);
    target.recyclerviewAppAdmin = Utils.findRequiredViewAsType(source, R.id.recyclerview_app_admin, "field 'recyclerviewAppAdmin'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_app_next, "field 'btnAppNext' and method 'onViewClicked'");
    target.btnAppNext = Utils.castView(view, R.id.btn_app_next, "field 'btnAppNext'", Button.class);
    view7f09003b = view;
    // The debouncing listener drops clicks that arrive while it is still disabled from a previous
    // one, then forwards to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.multiplestatusview = Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'multiplestatusview'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppAddActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLightappIcon = null;
    target.tvLightappName = null;
    target.tvLightappDes = null;
    target.tvWhoUse = null;
    target.recyclerviewAppAdmin = null;
    target.btnAppNext = null;
    target.multiplestatusview = null;

    // Clearing the listener drops the anonymous class's reference to the activity along with the
    // field.
    view7f09003b.setOnClickListener(null);
    view7f09003b = null;
  }
}
