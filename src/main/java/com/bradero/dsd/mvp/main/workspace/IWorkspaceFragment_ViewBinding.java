/*
 * Connects the fragment's annotated fields to real widgets and later disconnects them. The
 * constructor looks up each of the twelve ids in the given root view, checks its type and stores
 * it in the matching fragment field. unbind sets the same twelve fields back to null and drops its
 * own reference to the fragment, so it can run only once per binding.
 */
package com.bradero.dsd.mvp.main.workspace;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

public class IWorkspaceFragment_ViewBinding implements Unbinder {
  /**
   * A non-null value means the bindings are live, and unbind sets it to null to mark them cleared.
   */
  private IWorkspaceFragment target;

  @UiThread
  public IWorkspaceFragment_ViewBinding(IWorkspaceFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is not present under source or the view is not of the requested
    // class, and the quoted field name appears in that error message.
    target.imItemContent = Utils.findRequiredViewAsType(source, R.id.im_item_content, "field 'imItemContent'", ScrollView.class);
    target.mSwiperefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwiperefreshLayout'", SwipeRefreshPagerLayout.class);
    target.multiplestatusview = Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'multiplestatusview'", MultipleStatusView.class);
    target.hadJoinUsLayout = Utils.findRequiredViewAsType(source, R.id.had_join_us_layout, "field 'hadJoinUsLayout'", LinearLayout.class);
    target.mUnJoinUsLayout = Utils.findRequiredViewAsType(source, R.id.un_join_us_layout, "field 'mUnJoinUsLayout'", LinearLayout.class);
    target.mTvConsult = Utils.findRequiredViewAsType(source, R.id.tv_consult, "field 'mTvConsult'", TextView.class);
    target.mTvUserStatus = Utils.findRequiredViewAsType(source, R.id.tv_user_status, "field 'mTvUserStatus'", TextView.class);
    target.workSpaceCompanyApplyFramelayout = Utils.findRequiredViewAsType(source, R.id.workspace_company_apply_frameLayout, "field 'workSpaceCompanyApplyFramelayout'", FrameLayout.class);
    target.imageViewCompany = Utils.findRequiredViewAsType(source, R.id.image_company, "field 'imageViewCompany'", ImageView.class);
    target.imageViewCompanySendDSD = Utils.findRequiredViewAsType(source, R.id.image_company_send_dsd, "field 'imageViewCompanySendDSD'", ImageView.class);
    target.imageViewPerson = Utils.findRequiredViewAsType(source, R.id.image_person, "field 'imageViewPerson'", ImageView.class);
    target.recyclerViewWorkspaceOwn = Utils.findRequiredViewAsType(source, R.id.recyclerView_workspace_own, "field 'recyclerViewWorkspaceOwn'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IWorkspaceFragment target = this.target;
    // A second call to unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to views of a destroyed hierarchy, so
    // its getters return null from this point on.
    target.imItemContent = null;
    target.mSwiperefreshLayout = null;
    target.multiplestatusview = null;
    target.hadJoinUsLayout = null;
    target.mUnJoinUsLayout = null;
    target.mTvConsult = null;
    target.mTvUserStatus = null;
    target.workSpaceCompanyApplyFramelayout = null;
    target.imageViewCompany = null;
    target.imageViewCompanySendDSD = null;
    target.imageViewPerson = null;
    target.recyclerViewWorkspaceOwn = null;
  }
}
