/*
 * Connects ReNewAppSubmitActivity's annotated view fields and its submit click handler to real
 * views, in the form ButterKnife generates. The constructor looks up each required view by id and
 * type, failing with the given field description if one is absent. It attaches a debouncing
 * listener that forwards clicks to onViewClicked. unbind reverses this by clearing every field and
 * the listener, and it may run only once.
 */
package com.bradero.dsd.mvp.main.workspace.renewapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

public class ReNewAppSubmitActivity_ViewBinding implements Unbinder {
  private ReNewAppSubmitActivity target;

  private View btnSubmitOrderView;

  @UiThread
  public ReNewAppSubmitActivity_ViewBinding(ReNewAppSubmitActivity target) {
    // With no source view given, the activity's decor view is searched, so this can only run after
    // the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReNewAppSubmitActivity_ViewBinding(final ReNewAppSubmitActivity target, View source) {
    this.target = target;

    View view;
    target.llSubmitHead = Utils.findRequiredViewAsType(source, R.id.ll_submit_head, "field 'llSubmitHead'", LinearLayout.class);
    target.llSubmitContent = Utils.findRequiredViewAsType(source, R.id.ll_submit_content, "field 'llSubmitContent'", LinearLayout.class);
    target.imageVieIcon = Utils.findRequiredViewAsType(source, R.id.imageView_renew_submit_icon, "field 'imageVieIcon'", ImageView.class);
    target.tvReNewAppName = Utils.findRequiredViewAsType(source, R.id.tv_reNewApp_name, "field 'tvReNewAppName'", TextView.class);
    target.tvReNewAppMoney = Utils.findRequiredViewAsType(source, R.id.tv_reNewApp_money, "field 'tvReNewAppMoney'", TextView.class);
    target.tvReNewAppVipDate = Utils.findRequiredViewAsType(source, R.id.tv_reNewApp_vip_date, "field 'tvReNewAppVipDate'", TextView.class);
    target.lLSubmitSuccess = Utils.findRequiredViewAsType(source, R.id.ll_submit_success_content, "field 'lLSubmitSuccess'", LinearLayout.class);
    target.tvPaySuccessMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_success_money, "field 'tvPaySuccessMoney'", TextView.class);
    target.btnSubmitFinish = Utils.findRequiredViewAsType(source, R.id.btn_submit_finish, "field 'btnSubmitFinish'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_submit_order, "method 'onViewClicked'");
    btnSubmitOrderView = view;
    // The debouncing listener ignores taps that arrive in quick succession, which limits duplicate
    // calls into the password check and order flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReNewAppSubmitActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again on fields that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSubmitHead = null;
    target.llSubmitContent = null;
    target.imageVieIcon = null;
    target.tvReNewAppName = null;
    target.tvReNewAppMoney = null;
    target.tvReNewAppVipDate = null;
    target.lLSubmitSuccess = null;
    target.tvPaySuccessMoney = null;
    target.btnSubmitFinish = null;

    // The button is kept in a field only so that its listener can be removed here.
    btnSubmitOrderView.setOnClickListener(null);
    btnSubmitOrderView = null;
  }
}
