/*
 * Connects a MessagePushAdapter.ContentHolder's two fields: tvPushItemTitle to the
 * tv_push_item_content_time TextView, and recyclerview to the recyclerview_message_content list.
 * unbind nulls both. Each lookup fails if its view is absent or has the wrong type.
 */
package com.bradero.dsd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

public class MessagePushAdapter$ContentHolder_ViewBinding implements Unbinder {
  private MessagePushAdapter.ContentHolder target;

  @UiThread
  public MessagePushAdapter$ContentHolder_ViewBinding(MessagePushAdapter.ContentHolder target,
      View source) {
    this.target = target;

    target.tvPushItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_push_item_content_time, "field 'tvPushItemTitle'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview_message_content, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagePushAdapter.ContentHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing twice throws, since target is already null after the first call.
    this.target = null;

    target.tvPushItemTitle = null;
    target.recyclerview = null;
  }
}
