/*
 * Connects the two view fields of a DailyLearningAdapter.ViewHolder to views found by id under a
 * source view, and later clears them. The constructor casts each view and fails if one is missing
 * or has the wrong type.
 */
package com.bradero.dsd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

public class DailyLearningAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DailyLearningAdapter.ViewHolder target;

  @UiThread
  public DailyLearningAdapter$ViewHolder_ViewBinding(DailyLearningAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvState = Utils.findRequiredViewAsType(source, R.id.btn_state, "field 'tvState'", Button.class);
    target.ivTask = Utils.findRequiredViewAsType(source, R.id.iv_task, "field 'ivTask'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyLearningAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvState = null;
    target.ivTask = null;
  }
}
