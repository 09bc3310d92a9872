/*
 * Connects a MessagePushSubAdapter.ContentSubHolder's five fields to the views of one push-message
 * row: the head image plus the title, time, content and submit TextViews. unbind nulls all five.
 * Each lookup casts to the declared type and fails at once if the id is missing or the view type
 * differs, so the item_push_message_content_sub layout must provide every one of these ids.
 */
package com.bradero.dsd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

public class MessagePushSubAdapter$ContentSubHolder_ViewBinding implements Unbinder {
  private MessagePushSubAdapter.ContentSubHolder target;

  @UiThread
  public MessagePushSubAdapter$ContentSubHolder_ViewBinding(
      MessagePushSubAdapter.ContentSubHolder target, View source) {
    this.target = target;

    // The debug names in the string arguments match the holder's field names, so any lookup
    // failure names the field that could not be filled.
    target.ivPushMsgHead = Utils.findRequiredViewAsType(source, R.id.iv_push_msg_sub_head, "field 'ivPushMsgHead'", ImageView.class);
    target.tvPushMsgTitle = Utils.findRequiredViewAsType(source, R.id.tv_push_msg_sub_title, "field 'tvPushMsgTitle'", TextView.class);
    target.tvPushMsgTime = Utils.findRequiredViewAsType(source, R.id.tv_push_msg_sub_time, "field 'tvPushMsgTime'", TextView.class);
    target.tvPushMsgContent = Utils.findRequiredViewAsType(source, R.id.tv_push_msg_sub_content, "field 'tvPushMsgContent'", TextView.class);
    target.tvPushMsgSubmit = Utils.findRequiredViewAsType(source, R.id.tv_push_msg_sub_submit, "field 'tvPushMsgSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagePushSubAdapter.ContentSubHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes a second unbind throw instead of clearing the fields again.
    this.target = null;

    target.ivPushMsgHead = null;
    target.tvPushMsgTitle = null;
    target.tvPushMsgTime = null;
    target.tvPushMsgContent = null;
    target.tvPushMsgSubmit = null;
  }
}
