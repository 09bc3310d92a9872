/*
 * Binding class that AiFragment's ButterKnife.bind uses: the constructor looks up each bound view
 * by id in the inflated layout and writes it into the fragment's fields. unbind nulls those fields
 * and the stored target, so the views are no longer reachable from the fragment. A second unbind
 * throws.
 */
package com.bradero.dsd.mvp.main.aiscan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;

public class AiFragment_ViewBinding implements Unbinder {
  private AiFragment target;

  @UiThread
  public AiFragment_ViewBinding(AiFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name appears in
    // that error message.
    target.aiBackground = Utils.findRequiredViewAsType(source, R.id.ai_background, "field 'aiBackground'", ImageView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.learningRecyclerView = Utils.findRequiredViewAsType(source, R.id.learning_recyclerView, "field 'learningRecyclerView'", RecyclerView.class);
    target.rankingRecyclerView = Utils.findRequiredViewAsType(source, R.id.ranking_recyclerView, "field 'rankingRecyclerView'", RecyclerView.class);
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ai_ranking, "field 'tvRanking'", TextView.class);
    target.multiplestatusview = Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'multiplestatusview'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AiFragment target = this.target;
    // A null target means unbind already ran once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aiBackground = null;
    target.tvIntroduce = null;
    target.learningRecyclerView = null;
    target.rankingRecyclerView = null;
    target.tvRanking = null;
    target.multiplestatusview = null;
  }
}
