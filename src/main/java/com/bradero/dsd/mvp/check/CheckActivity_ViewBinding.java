/*
 * Wires CheckActivity's widget fields to views looked up by id, and clears them again on unbind.
 * The one-argument constructor searches the activity's whole window decor view, while the
 * two-argument one accepts any root view.
 */
package com.bradero.dsd.mvp.check;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.widget.NavigationBar;
import com.youth.banner.Banner;

public class CheckActivity_ViewBinding implements Unbinder {
  private CheckActivity target;

  @UiThread
  public CheckActivity_ViewBinding(CheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckActivity_ViewBinding(CheckActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type; the quoted text names the
    // field in the exception raised if the view is missing or of another type.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvCheckType = Utils.findRequiredViewAsType(source, R.id.tv_check_type, "field 'tvCheckType'", TextView.class);
    target.recyclerviewImages = Utils.findRequiredViewAsType(source, R.id.recyclerview_images, "field 'recyclerviewImages'", RecyclerView.class);
    target.btnCheckNext = Utils.findRequiredViewAsType(source, R.id.btn_check_next, "field 'btnCheckNext'", Button.class);
    target.multiplestatusview = Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'multiplestatusview'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.banner = null;
    target.tvCheckType = null;
    target.recyclerviewImages = null;
    target.btnCheckNext = null;
    target.multiplestatusview = null;
  }
}
