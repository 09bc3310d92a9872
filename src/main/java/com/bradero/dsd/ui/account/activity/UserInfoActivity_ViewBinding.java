/*
 * Binds UserInfoActivity's views and click handler with ButterKnife. The constructor finds the
 * avatar, name, phone and verification views under the given root. It routes clicks on the
 * verification row, avatar row and name row to onViewClicked through debounced listeners; these
 * three ids match the activity's @OnClick list and its switch. unbind, allowed once, nulls the six
 * fields, removes the three listeners and drops the stored views.
 */
package com.bradero.dsd.ui.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

/**
 * 个人信息行
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View rlAccountHeadView;
  private View llAccountNameView;
  private View llAccountCertificationView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches the whole window from its decor view, so the layout must be set first; a missing id
    // makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    target.mHead = Utils.findRequiredViewAsType(source, R.id.iv_account_head, "field 'mHead'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'mName'", TextView.class);
    View view;
    // The verification row is both a field and a click source, so it is found once, cast, and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.ll_account_certification, "field 'llAccountCertification' and method 'onViewClicked'");
    target.llAccountCertification = Utils.castView(view, R.id.ll_account_certification, "field 'llAccountCertification'", LinearLayout.class);
    llAccountCertificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAccountCertificationState = Utils.findRequiredViewAsType(source, R.id.tv_account_certification_state, "field 'tvAccountCertificationState'", TextView.class);
    target.ivCertification = Utils.findRequiredViewAsType(source, R.id.iv_certification, "field 'ivCertification'", ImageView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.tv_account_phone, "field 'mPhone'", TextView.class);
    // The avatar and name rows have no field; they are kept only so unbind can remove their
    // listeners.
    view = Utils.findRequiredView(source, R.id.rl_account_head, "method 'onViewClicked'");
    rlAccountHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_name, "method 'onViewClicked'");
    llAccountNameView = view;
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
    UserInfoActivity target = this.target;
    // Clearing target before the rest makes a repeat call throw instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHead = null;
    target.mName = null;
    target.llAccountCertification = null;
    target.tvAccountCertificationState = null;
    target.ivCertification = null;
    target.mPhone = null;

    llAccountCertificationView.setOnClickListener(null);
    llAccountCertificationView = null;
    rlAccountHeadView.setOnClickListener(null);
    rlAccountHeadView = null;
    llAccountNameView.setOnClickListener(null);
    llAccountNameView = null;
  }
}
