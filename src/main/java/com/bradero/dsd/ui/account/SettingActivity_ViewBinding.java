/*
 * Finds SettingActivity's views in a root view, assigns its fields, attaches its click handler,
 * and clears all of these again on unbind.
 */
package com.bradero.dsd.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept so that unbind can detach the listeners set on these two rows.
   */
  private View pwdView;
  private View loginOutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.ll_setting_pwd, "field 'mSettingPwd' and method 'onViewClicked'");
    target.mSettingPwd = Utils.castView(view, R.id.ll_setting_pwd, "field 'mSettingPwd'", LinearLayout.class);
    pwdView = view;
    // Debounced, so rapid repeat taps do not call onViewClicked twice; both rows share that
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_loginout, "field 'mSettingLoginout' and method 'onViewClicked'");
    target.mSettingLoginout = Utils.castView(view, R.id.ll_setting_loginout, "field 'mSettingLoginout'", LinearLayout.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSettingVersion = Utils.findRequiredViewAsType(source, R.id.tv_setting_version, "field 'tvSettingVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingPwd = null;
    target.mSettingLoginout = null;
    target.tvSettingVersion = null;

    // Listeners are removed so the views no longer hold anonymous classes that reference the
    // activity.
    pwdView.setOnClickListener(null);
    pwdView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
  }
}
