/*
 * Looks up the notification screen's navigation bar, web view, detail card and the card's text and
 * image views by id, and stores them in the activity's fields. unbind nulls those fields and
 * releases the target.
 */
package com.bradero.dsd.mvp.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradero.dsd.R;
import com.bradero.dsd.widget.NavigationBar;
import com.bradero.dsd.widget.webview.DsdWebView;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // With no explicit root view, the whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or names a view of another type. The
    // layout must therefore contain all nine views, even though a message shows either the web
    // view or the card.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNavigationBar'", NavigationBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", DsdWebView.class);
    target.constrainNotificationDetailLayout = Utils.findRequiredViewAsType(source, R.id.ll_notification_detail, "field 'constrainNotificationDetailLayout'", ConstraintLayout.class);
    target.ivMessageAuthor = Utils.findRequiredViewAsType(source, R.id.iv_message_author, "field 'ivMessageAuthor'", ImageView.class);
    target.tvMessageAuthor = Utils.findRequiredViewAsType(source, R.id.tv_message_author, "field 'tvMessageAuthor'", TextView.class);
    target.tvMessageResult = Utils.findRequiredViewAsType(source, R.id.tv_message_result, "field 'tvMessageResult'", TextView.class);
    target.tvMessageReason = Utils.findRequiredViewAsType(source, R.id.tv_message_reason, "field 'tvMessageReason'", TextView.class);
    target.tvOperatorDate = Utils.findRequiredViewAsType(source, R.id.tv_operator_date, "field 'tvOperatorDate'", TextView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references after unbinding.
    target.mNavigationBar = null;
    target.mWebView = null;
    target.constrainNotificationDetailLayout = null;
    target.ivMessageAuthor = null;
    target.tvMessageAuthor = null;
    target.tvMessageResult = null;
    target.tvMessageReason = null;
    target.tvOperatorDate = null;
    target.ivContent = null;
  }
}
