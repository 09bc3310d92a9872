/*
 * Connects AiScaningActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required widget by id, casts it to its field type and stores it on the
 * activity. Only the three buttons get click listeners, all forwarding to onViewClicked. unbind
 * undoes this once: it clears the fields and the listeners so neither side keeps the other alive.
 */
package com.bradero.dsd.mvp.aiscaning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradero.dsd.R;
import com.bradero.dsd.widget.scanview.ScanView;

public class AiScaningActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private AiScaningActivity target;

  /**
   * The button views are kept separately so unbind can still detach their listeners after the
   * activity's fields have been set to null.
   */
  private View btnOpenView;
  private View btnResultNoView;
  private View btnResultOkView;

  @UiThread
  public AiScaningActivity_ViewBinding(AiScaningActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AiScaningActivity_ViewBinding(final AiScaningActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception that names the field when the id is missing or the view
    // has the wrong type, so a layout change surfaces here at bind time.
    target.rlAiscaningSelect = Utils.findRequiredViewAsType(source, R.id.rl_aiscaning_select, "field 'rlAiscaningSelect'", RelativeLayout.class);
    target.rlAiscaningStart = Utils.findRequiredViewAsType(source, R.id.rl_aiscaning_start, "field 'rlAiscaningStart'", RelativeLayout.class);
    target.scanView = Utils.findRequiredViewAsType(source, R.id.scanview, "field 'scanView'", ScanView.class);
    // The buttons are found first as plain views so the same reference can carry both the listener
    // and the typed field.
    view = Utils.findRequiredView(source, R.id.btn_aiscaning_open, "field 'btnOpen' and method 'onViewClicked'");
    target.btnOpen = Utils.castView(view, R.id.btn_aiscaning_open, "field 'btnOpen'", Button.class);
    btnOpenView = view;
    // The debouncing listener drops a click that arrives too soon after the one before it, so a
    // double tap cannot open the gallery or the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAiscaning = Utils.findRequiredViewAsType(source, R.id.iv_aiscaning, "field 'ivAiscaning'", ImageView.class);
    target.tvAiscaningStatus = Utils.findRequiredViewAsType(source, R.id.tv_aiscaning_status, "field 'tvAiscaningStatus'", TextView.class);
    target.scanviewLayout = Utils.findRequiredViewAsType(source, R.id.scanview_layout, "field 'scanviewLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_aiscaning_result_no, "field 'btnAiscaningResultNo' and method 'onViewClicked'");
    target.btnAiscaningResultNo = Utils.castView(view, R.id.btn_aiscaning_result_no, "field 'btnAiscaningResultNo'", Button.class);
    btnResultNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_aiscaning_result_ok, "field 'btnAiscaningResultOk' and method 'onViewClicked'");
    target.btnAiscaningResultOk = Utils.castView(view, R.id.btn_aiscaning_result_ok, "field 'btnAiscaningResultOk'", Button.class);
    btnResultOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.aiscaningResult = Utils.findRequiredViewAsType(source, R.id.aiscaning_result, "field 'aiscaningResult'", LinearLayout.class);
    target.aiscaningResultText = Utils.findRequiredViewAsType(source, R.id.aiscaning_result_text, "field 'aiscaningResultText'", LinearLayout.class);
    target.tvAiscaningNmae = Utils.findRequiredViewAsType(source, R.id.tv_aiscan_text_name, "field 'tvAiscaningNmae'", TextView.class);
    target.tvAiscaningAccuracy = Utils.findRequiredViewAsType(source, R.id.tv_aiscan_text_accuracy, "field 'tvAiscaningAccuracy'", TextView.class);
  }

  /**
   * Subclasses overriding this must call it; a second call throws instead of silently doing
   * nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    AiScaningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after it is torn down.
    target.rlAiscaningSelect = null;
    target.rlAiscaningStart = null;
    target.scanView = null;
    target.btnOpen = null;
    target.ivAiscaning = null;
    target.tvAiscaningStatus = null;
    target.scanviewLayout = null;
    target.btnAiscaningResultNo = null;
    target.btnAiscaningResultOk = null;
    target.aiscaningResult = null;
    target.aiscaningResultText = null;
    target.tvAiscaningNmae = null;
    target.tvAiscaningAccuracy = null;

    // Detaching the listeners breaks the link from each button back to the activity through the
    // anonymous callbacks.
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;
    btnResultNoView.setOnClickListener(null);
    btnResultNoView = null;
    btnResultOkView.setOnClickListener(null);
    btnResultOkView = null;
  }
}
