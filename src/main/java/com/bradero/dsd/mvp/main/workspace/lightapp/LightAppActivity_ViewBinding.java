/*
 * Connects LightAppActivity's annotated fields and click handler to the views in its layout, and
 * releases them again. The constructor looks up each id under the source view, casts the result to
 * the field's type and assigns it. It then wraps the phone label's click in a debouncing listener
 * that calls onViewClicked. unbind reverses all of this exactly once: it drops the target, nulls
 * every field and detaches the listener.
 */
package com.bradero.dsd.mvp.main.workspace.lightapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;

public class LightAppActivity_ViewBinding implements Unbinder {
  private LightAppActivity target;

  private View view2131296885;

  @UiThread
  public LightAppActivity_ViewBinding(LightAppActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightAppActivity_ViewBinding(final LightAppActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type, and
    // names the field in its message.
    target.ivLightappIcon = Utils.findRequiredViewAsType(source, R.id.iv_lightapp_icon, "field 'ivLightappIcon'", ImageView.class);
    target.tvLightappName = Utils.findRequiredViewAsType(source, R.id.tv_lightapp_name, "field 'tvLightappName'", TextView.class);
    target.tvLightappDes = Utils.findRequiredViewAsType(source, R.id.tv_lightapp_des, "field 'tvLightappDes'", TextView.class);
    target.tvFunction = Utils.findRequiredViewAsType(source, R.id.tv_function, "field 'tvFunction'", TextView.class);
    target.recyclerviewAppDes = Utils.findRequiredViewAsType(source, R.id.recyclerview_app_des, "field 'recyclerviewAppDes'", RecyclerView.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tvPreview'", TextView.class);
    target.recyclerviewAppImages = Utils.findRequiredViewAsType(source, R.id.recyclerview_app_images, "field 'recyclerviewAppImages'", RecyclerView.class);
    target.tvLightappDsdcost = Utils.findRequiredViewAsType(source, R.id.tv_lightapp_dsdcost, "field 'tvLightappDsdcost'", TextView.class);
    target.multiplestatusview = Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'multiplestatusview'", MultipleStatusView.class);
    view = Utils.findRequiredView(source, R.id.tv_kefu_phone, "method 'onViewClicked'");
    // Kept so that unbind can remove the listener from this same view.
    view2131296885 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so rapid taps do not open the dialer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LightAppActivity target = this.target;
    // A second unbind fails here instead of touching fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLightappIcon = null;
    target.tvLightappName = null;
    target.tvLightappDes = null;
    target.tvFunction = null;
    target.recyclerviewAppDes = null;
    target.tvPreview = null;
    target.recyclerviewAppImages = null;
    target.tvLightappDsdcost = null;
    target.multiplestatusview = null;

    view2131296885.setOnClickListener(null);
    view2131296885 = null;
  }
}
