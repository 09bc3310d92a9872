/*
 * Connects RegisterActivity's fields and click handling to its layout using ButterKnife helpers.
 * The constructor looks up each view by id, assigns the four widget fields and routes five
 * clickable views to onViewClicked. It keeps references to those views so that unbind can detach
 * their listeners and clear everything. Each construction may be followed by at most one unbind.
 */
package com.bradero.dsd.mvp.login.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

/**
 * <Pre>
 *   注册界面
 * </Pre>
 */

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind. A null value means the bindings were
   * already released.
   */
  private RegisterActivity target;

  private View loginCodeView;
  private View registerView;
  private View contraintLayoutView;
  private View forgetPasswordView;
  private View loginTypeView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.editText_register_phone, "field 'mEditPhone'", EditText.class);
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'mEditPassword'", EditText.class);
    target.mEditCode = Utils.findRequiredViewAsType(source, R.id.edit_verification_code, "field 'mEditCode'", EditText.class);
    // The send-code button is both a field and a click target. It is looked up once as a plain
    // View, cast to TextView for the field, and reused for the listener. A missing view or a view
    // of the wrong type makes these lookups throw.
    view = Utils.findRequiredView(source, R.id.btn_login_code, "field 'mBtnSmsCode' and method 'onViewClicked'");
    target.mBtnSmsCode = Utils.castView(view, R.id.btn_login_code, "field 'mBtnSmsCode'", TextView.class);
    loginCodeView = view;
    // DebouncingOnClickListener ignores a tap that arrives while a previous tap is still being
    // dispatched, so a quick double tap triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contraintLayout, "method 'onViewClicked'");
    contraintLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewClicked'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_type, "method 'onViewClicked'");
    loginTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind fails here, because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPhone = null;
    target.mEditPassword = null;
    target.mEditCode = null;
    target.mBtnSmsCode = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // handlers.
    loginCodeView.setOnClickListener(null);
    loginCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    contraintLayoutView.setOnClickListener(null);
    contraintLayoutView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    loginTypeView.setOnClickListener(null);
    loginTypeView = null;
  }
}
