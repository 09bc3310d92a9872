/*
 * Fragment for the growth-plan screen that binds its widgets with ButterKnife and hands them to
 * AiFragmentPresenter through the IAiFragmentView getters. The presenter reads these views in
 * initView, so binding in onCreateView must happen before onViewCreated calls it. When an activity
 * started for result returns with request code 101 or 102, initView runs again, rebuilding the
 * screen and reloading its data. onDestroyView releases the bindings, which leaves the getters
 * returning null.
 */
package com.bradero.dsd.mvp.main.aiscan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.base.MVPBaseFragment;
import com.bradero.dsd.widget.NavigationBar;

public class AiFragment extends MVPBaseFragment<IAiFragmentView, AiFragmentPresenter>
        implements IAiFragmentView {
    @BindView(R.id.ai_background)
    ImageView aiBackground;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.learning_recyclerView)
    RecyclerView learningRecyclerView;
    @BindView(R.id.ranking_recyclerView)
    RecyclerView rankingRecyclerView;
    @BindView(R.id.tv_ai_ranking)
    TextView tvRanking;
    @BindView(R.id.multiplestatusview)
    MultipleStatusView multiplestatusview;
    /**
     * Set in onCreateView and released in onDestroyView; this pairing nulls the bound fields once
     * the view is gone.
     */
    Unbinder unbinder;
    private static final int REQUEST_SCANING_CODE = 101;
    /**
     * Public because the presenter passes it when it starts CheckActivity for result from a task
     * item.
     */
    public static final int REQUEST_TASK_CODE = 102;

    @Override
    protected int createViewLayoutId() {
        return R.layout.ui_fragment_aiscan;
    }

    @Override
    protected AiFragmentPresenter createPresenter() {
        return new AiFragmentPresenter(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // By this point onCreateView has bound the fields, so the presenter can read them through
        // the getters.
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) {
            mPresenter.initView();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds to the inflated root, so every view id here must exist in ui_fragment_aiscan or
        // binding throws.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calling unbind a second time throws IllegalStateException, so this must run exactly once
        // for each bind.
        unbinder.unbind();
    }

    @Override
    public ImageView getAiBackground() {
        return aiBackground;
    }

    @Override
    public TextView getTvIntroduce() {
        return tvIntroduce;
    }

    @Override
    public MultipleStatusView getStatusView() {
        return multiplestatusview;
    }

    @Override
    public NavigationBar getNavBar() {
        // The navigation bar comes from the base fragment, not from a ButterKnife binding.
        return mNavigationBar;
    }

    @Override
    public RecyclerView getRankingRecyclerView() {
        return rankingRecyclerView;
    }

    @Override
    public RecyclerView getLearningRecyclerview() {
        return learningRecyclerView;
    }

    @Override
    public TextView getTvRanking() {
        return tvRanking;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled activity also triggers a full reload.
        if (requestCode == REQUEST_SCANING_CODE) {
            mPresenter.initView();
        } else if (requestCode == REQUEST_TASK_CODE) {
            mPresenter.initView();
        }
    }

}
