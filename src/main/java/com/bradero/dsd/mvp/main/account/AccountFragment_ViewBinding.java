/*
 * Fills the fragment's @BindView fields from an inflated view and clears them again. The
 * constructor looks up each id in source and casts it to the declared type, failing with the
 * quoted field name when a view is missing or of the wrong type. unbind nulls the same fields so
 * the fragment holds no views once its view is gone.
 */
package com.bradero.dsd.mvp.main.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null to detect a second call.
   */
  private AccountFragment target;

  @UiThread
  public AccountFragment_ViewBinding(AccountFragment target, View source) {
    this.target = target;

    // All eleven lookups are required ones, so a layout lacking any of these ids fails at bind
    // time instead of leaving a null field for the presenter to trip over later.
    target.viewStubWithoutPassword = Utils.findRequiredViewAsType(source, R.id.viewStub_without_password, "field 'viewStubWithoutPassword'", ViewStub.class);
    target.mTvAccountCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_account_company_name, "field 'mTvAccountCompanyName'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.mItemInfo = Utils.findRequiredViewAsType(source, R.id.item_info, "field 'mItemInfo'", RelativeLayout.class);
    target.mItemMydsd = Utils.findRequiredViewAsType(source, R.id.ll_account_mydsd, "field 'mItemMydsd'", LinearLayout.class);
    target.mItemPassword = Utils.findRequiredViewAsType(source, R.id.ll_account_password, "field 'mItemPassword'", LinearLayout.class);
    target.mItemFriends = Utils.findRequiredViewAsType(source, R.id.ll_account_friends, "field 'mItemFriends'", LinearLayout.class);
    target.mItemFeedback = Utils.findRequiredViewAsType(source, R.id.ll_account_feedback, "field 'mItemFeedback'", LinearLayout.class);
    target.mItemLoginout = Utils.findRequiredViewAsType(source, R.id.ll_account_loginout, "field 'mItemLoginout'", LinearLayout.class);
    target.mExitExperienceVersion = Utils.findRequiredViewAsType(source, R.id.ll_exit_experience_version, "field 'mExitExperienceVersion'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountFragment target = this.target;
    // A second unbind throws instead of passing silently; target is cleared before the fields so
    // this binding cannot be used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStubWithoutPassword = null;
    target.mTvAccountCompanyName = null;
    target.ivHead = null;
    target.tvName = null;
    target.mItemInfo = null;
    target.mItemMydsd = null;
    target.mItemPassword = null;
    target.mItemFriends = null;
    target.mItemFeedback = null;
    target.mItemLoginout = null;
    target.mExitExperienceVersion = null;
  }
}
