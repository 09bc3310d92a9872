/*
 * Connects FeedbackActivity's views to its fields and its click handler through ButterKnife. The
 * constructor looks up each view under the given root. It fills the edit box, list, submit button,
 * counter and service-phone fields, and sends clicks on the phone text and the main view to
 * onViewClicked through debounced listeners. It keeps the two clickable views so unbind can remove
 * their listeners. unbind may run only once; after it, the target and views are released.
 */
package com.bradero.dsd.ui.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradero.dsd.R;

/**
 * 意见反馈
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View tvServiceTelView;
  private View mainView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout,
    // and the content view must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit_feedback_context, "field 'mEdit'", EditText.class);
    target.feedbackRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedback_recyclerView, "field 'feedbackRecyclerView'", RecyclerView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_feedback_submit, "field 'mBtnSubmit'", Button.class);
    target.mTextLimit = Utils.findRequiredViewAsType(source, R.id.tv_feedback_limit, "field 'mTextLimit'", TextView.class);
    View view;
    // The view is looked up once, then both cast into the field and given a listener. The
    // description string names both uses in the exception thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_service_tel, "field 'mTextViewServiceTel' and method 'onViewClicked'");
    target.mTextViewServiceTel = Utils.castView(view, R.id.tv_service_tel, "field 'mTextViewServiceTel'", TextView.class);
    tvServiceTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_view, "method 'onViewClicked'");
    mainView = view;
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
    FeedbackActivity target = this.target;
    // A second call throws here, because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdit = null;
    target.feedbackRecyclerView = null;
    target.mBtnSubmit = null;
    target.mTextLimit = null;
    target.mTextViewServiceTel = null;

    tvServiceTelView.setOnClickListener(null);
    tvServiceTelView = null;
    mainView.setOnClickListener(null);
    mainView = null;
  }
}
