/*
 * Binds the edit field and update button of UserInfoNameActivity into its fields by view id, and
 * clears both fields again in unbind. A constructor must run before unbind, and unbind may run
 * only once.
 */
package com.bradero.dsd.ui.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

public class UserInfoNameActivity_ViewBinding implements Unbinder {
  private UserInfoNameActivity target;

  @UiThread
  public UserInfoNameActivity_ViewBinding(UserInfoNameActivity target) {
    // Uses the window's decor view as the root, so the id lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoNameActivity_ViewBinding(UserInfoNameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted field name is used only in that error message.
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_account_name, "field 'mEditName'", EditText.class);
    target.mBtnUpdata = Utils.findRequiredViewAsType(source, R.id.btn_account_name_updata, "field 'mBtnUpdata'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoNameActivity target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditName = null;
    target.mBtnUpdata = null;
  }
}
