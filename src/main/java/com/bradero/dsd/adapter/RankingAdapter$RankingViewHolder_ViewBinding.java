/*
 * Connects the four ranking-row fields to their views. The constructor finds each view in the row
 * by id and assigns it to the holder, and unbind releases them again. RankingViewHolder triggers
 * it through ButterKnife.bind.
 */
package com.bradero.dsd.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

public class RankingAdapter$RankingViewHolder_ViewBinding implements Unbinder {
  private RankingAdapter.RankingViewHolder target;

  @UiThread
  public RankingAdapter$RankingViewHolder_ViewBinding(RankingAdapter.RankingViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the view id is absent from the row or the view is of another type.
    target.tvAiscanRanking = Utils.findRequiredViewAsType(source, R.id.tv_aiscan_ranking, "field 'tvAiscanRanking'", TextView.class);
    target.ivAiscanUserhead = Utils.findRequiredViewAsType(source, R.id.iv_aiscan_userhead, "field 'ivAiscanUserhead'", ImageView.class);
    target.tvAiscanUsername = Utils.findRequiredViewAsType(source, R.id.tv_aiscan_username, "field 'tvAiscanUsername'", TextView.class);
    target.tvAiscanNumber = Utils.findRequiredViewAsType(source, R.id.tv_aiscan_number, "field 'tvAiscanNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingAdapter.RankingViewHolder target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the holder from keeping the views alive.
    target.tvAiscanRanking = null;
    target.ivAiscanUserhead = null;
    target.tvAiscanUsername = null;
    target.tvAiscanNumber = null;
  }
}
