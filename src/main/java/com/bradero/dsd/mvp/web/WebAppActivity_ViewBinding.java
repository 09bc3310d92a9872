/*
 * Attaches the R.id.webview view from the layout to WebAppActivity.webview, and detaches it on
 * unbind.
 */
package com.bradero.dsd.mvp.web;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradero.dsd.R;
import com.bradero.dsd.widget.webview.DsdWebView;

public class WebAppActivity_ViewBinding implements Unbinder {
  private WebAppActivity target;

  @UiThread
  public WebAppActivity_ViewBinding(WebAppActivity target) {
    // Looks the view up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebAppActivity_ViewBinding(WebAppActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing or the view is not a
    // DsdWebView.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", DsdWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebAppActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
