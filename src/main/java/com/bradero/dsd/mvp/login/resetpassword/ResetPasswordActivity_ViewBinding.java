/*
 * Connects ResetPasswordActivity's fields to views in its layout and routes clicks to
 * onViewClicked. The constructor looks up each view by id under a root view, which is the window's
 * decor view by default. It fills the activity's fields and attaches a debouncing click listener
 * to the four clickable views, keeping those views in its own fields. unbind reverses this by
 * nulling the activity's fields and removing the listeners, and it may be called only once.
 */
package com.bradero.dsd.mvp.login.resetpassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradero.dsd.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private ResetPasswordActivity target;

  /**
   * Clickable views are kept here because unbind must reach them to remove their listeners. The
   * background layout and navigation bar have no field in the activity at all.
   */
  private View btnLoginCodeView;

  private View btnNextView;

  private View constraintLayoutResetView;

  private View navigationBarView;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Searches the whole window, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, quoting the given description, if the id is missing or the
    // view has another type, so a layout mismatch fails here at bind time.
    target.tvResetTip = Utils.findRequiredViewAsType(source, R.id.tv_reset_tip, "field 'tvResetTip'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_register_phone, "field 'editTextPhone'", EditText.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code_or_password, "field 'llCode'", LinearLayout.class);
    target.editTextCode = Utils.findRequiredViewAsType(source, R.id.editText_code, "field 'editTextCode'", EditText.class);
    // A view that is both a field and a click target is looked up once, cast for the field, and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.btn_login_code, "field 'btnLoginCode' and method 'onViewClicked'");
    target.btnLoginCode = Utils.castView(view, R.id.btn_login_code, "field 'btnLoginCode'", TextView.class);
    btnLoginCodeView = view;
    // DebouncingOnClickListener ignores further clicks on any such listener until the main thread
    // has handled the first, so a double tap triggers onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gridPasswordView = Utils.findRequiredViewAsType(source, R.id.gridPasswordView, "field 'gridPasswordView'", GridPasswordView.class);
    target.tvInputTip = Utils.findRequiredViewAsType(source, R.id.tv_input_tip, "field 'tvInputTip'", TextView.class);
    target.tvWrongTip = Utils.findRequiredViewAsType(source, R.id.tv_wrong_tip, "field 'tvWrongTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contraintLayout_reset, "method 'onViewClicked'");
    constraintLayoutResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.navigationBar, "method 'onViewClicked'");
    navigationBarView = view;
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
    ResetPasswordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvResetTip = null;
    target.llPhone = null;
    target.editTextPhone = null;
    target.llCode = null;
    target.editTextCode = null;
    target.btnLoginCode = null;
    target.gridPasswordView = null;
    target.tvInputTip = null;
    target.tvWrongTip = null;
    target.btnNext = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which reach
    // the activity through target.
    btnLoginCodeView.setOnClickListener(null);
    btnLoginCodeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    constraintLayoutResetView.setOnClickListener(null);
    constraintLayoutResetView = null;
    navigationBarView.setOnClickListener(null);
    navigationBarView = null;
  }
}
