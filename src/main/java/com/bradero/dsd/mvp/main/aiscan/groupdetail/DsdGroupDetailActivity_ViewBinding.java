/*
 * Connects DsdGroupDetailActivity's mRecyclerview field to the recyclerview_detail view and
 * releases it again. The one-argument constructor searches the activity's whole decor view. unbind
 * clears both the field and the stored target, so a second unbind throws IllegalStateException.
 */
package com.bradero.dsd.mvp.main.aiscan.groupdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

public class DsdGroupDetailActivity_ViewBinding implements Unbinder {
  private DsdGroupDetailActivity target;

  @UiThread
  public DsdGroupDetailActivity_ViewBinding(DsdGroupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DsdGroupDetailActivity_ViewBinding(DsdGroupDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a RecyclerView, so binding
    // never leaves the field null.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview_detail, "field 'mRecyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DsdGroupDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
  }
}
