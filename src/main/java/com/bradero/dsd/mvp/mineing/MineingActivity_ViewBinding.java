/*
 * Binds MineingActivity's annotated fields to the views of its layout and clears them again. The
 * one-argument constructor looks the views up under the window's decor view. The two-argument one
 * assigns each field and fails at once if a required view is missing or has the wrong type. unbind
 * nulls every field and may be called only once.
 */
package com.bradero.dsd.mvp.mineing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.widget.antforest.AntForestView;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

public class MineingActivity_ViewBinding implements Unbinder {
  private MineingActivity target;

  @UiThread
  public MineingActivity_ViewBinding(MineingActivity target) {
    // The decor view is the root of the whole window, so the lookups cover the activity's content
    // view as well.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineingActivity_ViewBinding(MineingActivity target, View source) {
    this.target = target;

    // The quoted field description only feeds the exception message raised when the id is absent
    // or the view cannot be cast.
    target.antforest = Utils.findRequiredViewAsType(source, R.id.antforest, "field 'antforest'", AntForestView.class);
    target.tvMimerAssets = Utils.findRequiredViewAsType(source, R.id.tv_mimer_assets, "field 'tvMimerAssets'", TextView.class);
    target.mAssetsAnim = Utils.findRequiredViewAsType(source, R.id.fl_miner_assets_anim, "field 'mAssetsAnim'", FrameLayout.class);
    target.recyclerMiner = Utils.findRequiredViewAsType(source, R.id.recycler_miner, "field 'recyclerMiner'", RecyclerView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshPagerLayout.class);
    target.minerAdd = Utils.findRequiredViewAsType(source, R.id.miner_add, "field 'minerAdd'", RelativeLayout.class);
    target.multiplestatusview = Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'multiplestatusview'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind hit the IllegalStateException above.
    this.target = null;

    target.antforest = null;
    target.tvMimerAssets = null;
    target.mAssetsAnim = null;
    target.recyclerMiner = null;
    target.swiperefresh = null;
    target.minerAdd = null;
    target.multiplestatusview = null;
  }
}
