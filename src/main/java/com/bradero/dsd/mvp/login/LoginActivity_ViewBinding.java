/*
 * Connects LoginActivity's fields to views found under a root view, and sends clicks from six
 * views to onViewClicked through debouncing listeners. The one-argument constructor uses the
 * window's decor view as that root. Each clickable view is stored in a field so that unbind can
 * remove its listener later. unbind clears the activity's view fields and may run only once; a
 * second call throws IllegalStateException.
 */
package com.bradero.dsd.mvp.login;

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
 * LoginActivity 的视图绑定
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Not null from construction until unbind, and its null value is what marks the bindings as
   * already cleared.
   */
  private LoginActivity target;

  /**
   * These views carry click listeners and are stored only so unbind can remove those listeners and
   * release the views.
   */
  private View loginCodeView;
  private View forgetPasswordView;
  private View loginTypeView;
  private View registerView;
  private View protocolView;
  private View contentLayoutView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description if source has no view with that id or
    // the view is of another type.
    target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.edit_login_phone, "field 'mEditPhone'", EditText.class);
    // The view is found once and used twice: it is cast into the field and also given a click
    // listener, which is why the description names both.
    view = Utils.findRequiredView(source, R.id.btn_login_code, "field 'mBtnSmsCode' and method 'onViewClicked'");
    target.mBtnSmsCode = Utils.castView(view, R.id.btn_login_code, "field 'mBtnSmsCode'", TextView.class);
    loginCodeView = view;
    // Every listener passes the clicked view to the same onViewClicked, which branches on the
    // view's id; the debouncing base class drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvCodeOrPassword = Utils.findRequiredViewAsType(source, R.id.tv_code_or_password, "field 'mTvCodeOrPassword'", TextView.class);
    target.mEditCodeOrPassword = Utils.findRequiredViewAsType(source, R.id.editText_code_or_password, "field 'mEditCodeOrPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'mTvForgetPassword' and method 'onViewClicked'");
    target.mTvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'mTvForgetPassword'", TextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_type, "field 'mTvLoginType' and method 'onViewClicked'");
    target.mTvLoginType = Utils.castView(view, R.id.tv_login_type, "field 'mTvLoginType'", TextView.class);
    loginTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Bound only for click handling, because the activity has no field for the register, protocol
    // or background views.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_protocol, "method 'onViewClicked'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.contraintLayout, "method 'onViewClicked'");
    contentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local first because this.target is set to null before the activity's
    // fields are cleared through it.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPhone = null;
    target.mBtnSmsCode = null;
    target.mTvCodeOrPassword = null;
    target.mEditCodeOrPassword = null;
    target.mTvForgetPassword = null;
    target.mTvLoginType = null;

    // Removing each listener matters because the anonymous listeners hold on to the activity, so a
    // view still attached to one would keep the activity reachable.
    loginCodeView.setOnClickListener(null);
    loginCodeView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    loginTypeView.setOnClickListener(null);
    loginTypeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    contentLayoutView.setOnClickListener(null);
    contentLayoutView = null;
  }
}
