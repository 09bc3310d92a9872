/*
 * Connects MineFragment's annotated fields to the views in its inflated layout, looking each up by
 * id, and clears them again on unbind.
 */
package com.bradero.dsd.mvp.main.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source with the stated type, and the quoted field
    // name is used in the error when it does not.
    target.tvMinerDsdToday = Utils.findRequiredViewAsType(source, R.id.tv_miner_dsd_today, "field 'tvMinerDsdToday'", TextView.class);
    target.tvMinerDsdTotal = Utils.findRequiredViewAsType(source, R.id.tv_miner_dsd_total, "field 'tvMinerDsdTotal'", TextView.class);
    target.recyclerviewMiner = Utils.findRequiredViewAsType(source, R.id.recyclerview_miner, "field 'recyclerviewMiner'", RecyclerView.class);
    target.minerNopad = Utils.findRequiredViewAsType(source, R.id.ll_miner_nopad, "field 'minerNopad'", LinearLayout.class);
    target.multiplestatusview = Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'multiplestatusview'", MultipleStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind finds target already null and throws; nulling the fields lets the fragment
    // drop its references to the old views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMinerDsdToday = null;
    target.tvMinerDsdTotal = null;
    target.recyclerviewMiner = null;
    target.minerNopad = null;
    target.multiplestatusview = null;
  }
}
