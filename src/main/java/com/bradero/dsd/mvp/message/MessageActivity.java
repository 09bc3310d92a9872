/*
 * Message-record screen: it binds its views, registers with StackManager, reads the push title
 * from the intent and hands control to MessagePresenter, which sets up the navigation bar and list
 * and loads pages. The getters give the presenter the bound views and the base class's navigation
 * bar through IMessageView.
 */
package com.bradero.dsd.mvp.message;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.widget.NavigationBar;

/**
 * 消息记录
 */

public class MessageActivity extends MVPBaseActivity<IMessageView, MessagePresenter> implements IMessageView {

    @BindView(R.id.multiplestatusview)
    MultipleStatusView multiplestatusview;
    @BindView(R.id.progressbar_loading)
    ProgressBar progressBar;
    private String title;
    @BindView(R.id.recyclerview_message)
    RecyclerView recyclerviewMessage;

    /**
     * The presenter receives this activity as its Context and casts it to Activity for navigation
     * and error reporting.
     */
    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    public MultipleStatusView getMultipleStatusView() {
        return multiplestatusview;
    }

    @Override
    public NavigationBar getNarBar() {
        return mNavigationBar;
    }

    @Override
    public RecyclerView getRecyclerview() {
        return recyclerviewMessage;
    }

    @Override
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the three bound fields. This must run before getViewEvent, which reads them
        // through the getters.
        ButterKnife.bind(this);
        StackManager.getStackManager().addActivity(this);
        // This is null when the intent has no such extra; the presenter ignores an empty title.
        title = getIntent().getStringExtra(Constant.PUSH_TITLE);
        mPresenter.getViewEvent(this, title);

    }

    @Override
    protected void reLoading() {
        super.reLoading();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_push_message_record;
    }
}
