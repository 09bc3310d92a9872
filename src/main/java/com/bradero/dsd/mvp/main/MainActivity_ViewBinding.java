/*
 * Connects MainActivity's @BindView fields and its onViewClicked handler to views in the
 * activity's layout. The two-argument constructor looks up each id under source, casts the view to
 * the field's declared type and assigns it, and attaches a debouncing click listener to each of
 * the five tab views that forwards to target.onViewClicked. The one-argument constructor uses the
 * window's decor view as source. unbind reverses all of this, nulling every field, detaching every
 * listener and clearing target, so calling it a second time throws.
 */
package com.bradero.dsd.mvp.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how a repeated unbind is
   * detected.
   */
  private MainActivity target;

  /**
   * These five fields hold the tab views that received click listeners, so unbind can still reach
   * them after it has nulled the target's own fields.
   */
  private View view2131296599;

  private View view2131296601;

  private View view2131296591;

  private View view2131296593;

  private View view2131296595;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Looks up every id within the whole window, so it must be called after the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws, with the quoted field description in its message, when the id is missing or the view
    // is of another type.
    target.mainContentFl = Utils.findRequiredViewAsType(source, R.id.main_content_fl, "field 'mainContentFl'", FrameLayout.class);
    target.mainImText = Utils.findRequiredViewAsType(source, R.id.main_im_text, "field 'mainImText'", TextView.class);
    // Each tab view is found once and then used twice: cast into the field and given a click
    // listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.main_im, "field 'mainIm' and method 'onViewClicked'");
    target.mainIm = Utils.castView(view, R.id.main_im, "field 'mainIm'", RelativeLayout.class);
    view2131296599 = view;
    // A debouncing listener filters rapid repeated clicks, so a quick double tap does not send two
    // tab switches through onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainMinerText = Utils.findRequiredViewAsType(source, R.id.main_miner_text, "field 'mainMinerText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_miner, "field 'mainMiner' and method 'onViewClicked'");
    target.mainMiner = Utils.castView(view, R.id.main_miner, "field 'mainMiner'", RelativeLayout.class);
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainAccountText = Utils.findRequiredViewAsType(source, R.id.main_account_text, "field 'mainAccountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_account, "field 'mainAccount' and method 'onViewClicked'");
    target.mainAccount = Utils.castView(view, R.id.main_account, "field 'mainAccount'", RelativeLayout.class);
    view2131296591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainBarId = Utils.findRequiredViewAsType(source, R.id.main_barId, "field 'mainBarId'", LinearLayout.class);
    target.mainAnalysisText = Utils.findRequiredViewAsType(source, R.id.main_analysis_text, "field 'mainAnalysisText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_analysis, "field 'mainAnalysis' and method 'onViewClicked'");
    target.mainAnalysis = Utils.castView(view, R.id.main_analysis, "field 'mainAnalysis'", RelativeLayout.class);
    view2131296595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mainAiText = Utils.findRequiredViewAsType(source, R.id.main_ai_text, "field 'mainAiText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_ai, "field 'mainAi' and method 'onViewClicked'");
    target.mainAi = Utils.castView(view, R.id.main_ai, "field 'mainAi'", RelativeLayout.class);
    view2131296593 = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled makes any later unbind fail the guard above.
    this.target = null;

    target.mainContentFl = null;
    target.mainImText = null;
    target.mainIm = null;
    target.mainMinerText = null;
    target.mainMiner = null;
    target.mainAccountText = null;
    target.mainAccount = null;
    target.mainBarId = null;
    target.mainAnalysisText = null;
    target.mainAnalysis = null;
    target.mainAiText = null;
    target.mainAi = null;

    // Listeners are removed through the stored views, because the target's fields were already
    // nulled above.
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
    view2131296593.setOnClickListener(null);
    view2131296593 = null;
  }
}
