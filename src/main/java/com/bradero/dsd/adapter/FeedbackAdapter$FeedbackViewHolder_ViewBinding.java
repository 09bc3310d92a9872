/*
 * Connects a FeedbackAdapter.FeedbackViewHolder's two ImageView fields to the imageView_new_photo
 * and imageView_cancle views under a source view, and nulls them again on unbind. A lookup fails
 * at once if either view is absent or is not an ImageView.
 */
package com.bradero.dsd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

public class FeedbackAdapter$FeedbackViewHolder_ViewBinding implements Unbinder {
  private FeedbackAdapter.FeedbackViewHolder target;

  @UiThread
  public FeedbackAdapter$FeedbackViewHolder_ViewBinding(FeedbackAdapter.FeedbackViewHolder target,
      View source) {
    this.target = target;

    target.imageViewNewPhoto = Utils.findRequiredViewAsType(source, R.id.imageView_new_photo, "field 'imageViewNewPhoto'", ImageView.class);
    target.imageViewCancle = Utils.findRequiredViewAsType(source, R.id.imageView_cancle, "field 'imageViewCancle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAdapter.FeedbackViewHolder target = this.target;
    // Bindings can be cleared only once; a repeat call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewNewPhoto = null;
    target.imageViewCancle = null;
  }
}
