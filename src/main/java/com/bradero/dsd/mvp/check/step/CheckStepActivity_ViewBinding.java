/*
 * Connects CheckStepActivity to its layout. The constructor looks up each required view by id,
 * casts it to the field's type and stores it in the activity's fields. It also attaches click
 * listeners to the open button and the help text that forward to onViewClicked. unbind reverses
 * this by clearing the fields and detaching the listeners, and it may be called only once. The
 * one-argument constructor searches the window's decor view, so the activity's content view must
 * already be set when it runs.
 */
package com.bradero.dsd.mvp.check.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradero.dsd.R;
import com.bradero.dsd.widget.NavigationBar;
import com.bradero.dsd.widget.scanview.ScanView;
import com.bradero.dsd.widget.tagview.view.DragRectImageLayout;
import com.bradero.dsd.widget.view.AuditProgressView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CheckStepActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private CheckStepActivity target;

  /**
   * The two clickable views are kept here only so unbind can remove their listeners.
   */
  private View view2131296319;

  private View view2131296863;

  @UiThread
  public CheckStepActivity_ViewBinding(CheckStepActivity target) {
    // Using the decor view means every lookup covers the whole window content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckStepActivity_ViewBinding(final CheckStepActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException when the id is absent or the view has another type;
    // the quoted string names the field in that message.
    target.mNavBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNavBar'", NavigationBar.class);
    target.mApvStep1 = Utils.findRequiredViewAsType(source, R.id.apv_step1, "field 'mApvStep1'", AuditProgressView.class);
    target.mApvStep2 = Utils.findRequiredViewAsType(source, R.id.apv_step2, "field 'mApvStep2'", AuditProgressView.class);
    target.mApvStep3 = Utils.findRequiredViewAsType(source, R.id.apv_step3, "field 'mApvStep3'", AuditProgressView.class);
    target.mApvStep4 = Utils.findRequiredViewAsType(source, R.id.apv_step4, "field 'mApvStep4'", AuditProgressView.class);
    target.mCheckAuditContent = Utils.findRequiredViewAsType(source, R.id.ll_check_audit_content, "field 'mCheckAuditContent'", LinearLayout.class);
    target.mTvCheckStatus = Utils.findRequiredViewAsType(source, R.id.tv_check_status, "field 'mTvCheckStatus'", TextView.class);
    // This view both fills a field and receives a click method, so it is found once and then cast,
    // and the same reference is kept for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_check_open, "field 'mBtnOpen' and method 'onViewClicked'");
    target.mBtnOpen = Utils.castView(view, R.id.btn_check_open, "field 'mBtnOpen'", Button.class);
    view2131296319 = view;
    // The debouncing listener suppresses further clicks until it re-enables itself on the main
    // thread, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.mCheckSelect = Utils.findRequiredViewAsType(source, R.id.rl_check_select, "field 'mCheckSelect'", RelativeLayout.class);
    target.mDrImageLayout = Utils.findRequiredViewAsType(source, R.id.dir_image, "field 'mDrImageLayout'", DragRectImageLayout.class);
    target.mScanview = Utils.findRequiredViewAsType(source, R.id.scanview, "field 'mScanview'", ScanView.class);
    target.mScanviewLayout = Utils.findRequiredViewAsType(source, R.id.scanview_layout, "field 'mScanviewLayout'", FrameLayout.class);
    target.mCheckStart = Utils.findRequiredViewAsType(source, R.id.rl_check_start, "field 'mCheckStart'", NestedScrollView.class);
    target.mTvCheckTag = Utils.findRequiredViewAsType(source, R.id.tv_check_tag, "field 'mTvCheckTag'", TextView.class);
    target.mTagflow = Utils.findRequiredViewAsType(source, R.id.tagflow, "field 'mTagflow'", TagFlowLayout.class);
    target.mCheckTagContent = Utils.findRequiredViewAsType(source, R.id.ll_check_tag_content, "field 'mCheckTagContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_check_help, "field 'tvCheckHelp' and method 'onViewClicked'");
    target.tvCheckHelp = Utils.castView(view, R.id.tv_check_help, "field 'tvCheckHelp'", TextView.class);
    view2131296863 = view;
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
    CheckStepActivity target = this.target;
    // A second call to unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any field, so the guard above already holds if anything later
    // throws.
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree once bindings are
    // cleared.
    target.mNavBar = null;
    target.mApvStep1 = null;
    target.mApvStep2 = null;
    target.mApvStep3 = null;
    target.mApvStep4 = null;
    target.mCheckAuditContent = null;
    target.mTvCheckStatus = null;
    target.mBtnOpen = null;
    target.mCheckSelect = null;
    target.mDrImageLayout = null;
    target.mScanview = null;
    target.mScanviewLayout = null;
    target.mCheckStart = null;
    target.mTvCheckTag = null;
    target.mTagflow = null;
    target.mCheckTagContent = null;
    target.tvCheckHelp = null;

    // The anonymous listeners hold the activity, so detaching them ensures the views no longer
    // keep it reachable.
    view2131296319.setOnClickListener(null);
    view2131296319 = null;
    view2131296863.setOnClickListener(null);
    view2131296863 = null;
  }
}
