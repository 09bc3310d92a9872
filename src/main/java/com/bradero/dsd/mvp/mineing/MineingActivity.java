/*
 * Hosts the mining screen. It inflates the layout, binds its widgets and hands them to
 * MineingPresenter through the IMineingView getters. Loading starts in onCreate and again on every
 * requestDataRefresh, both calling refresData with the activity as context. The presenter re-reads
 * the widgets through these getters on each load instead of keeping them from startup, so the
 * getters run many times.
 */
package com.bradero.dsd.mvp.mineing;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.widget.NavigationBar;
import com.bradero.dsd.widget.antforest.AntForestView;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

public class MineingActivity extends MVPBaseActivity<IMineingView, MineingPresenter> implements IMineingView {

    @BindView(R.id.antforest)
    AntForestView antforest;
    @BindView(R.id.tv_mimer_assets)
    TextView tvMimerAssets;
    @BindView(R.id.fl_miner_assets_anim)
    FrameLayout mAssetsAnim;
    @BindView(R.id.recycler_miner)
    RecyclerView recyclerMiner;
    @BindView(R.id.swiperefresh)
    SwipeRefreshPagerLayout swiperefresh;
    @BindView(R.id.miner_add)
    RelativeLayout minerAdd;
    @BindView(R.id.multiplestatusview)
    MultipleStatusView multiplestatusview;
    /**
     * Set to the activity itself in onCreate and passed to the presenter for network checks, the
     * cached token and label creation.
     */
    private Context context;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Turns the refresh state on before the first load; the presenter turns the swipe layout's
        // spinner off once it has started the ball request.
        setDataRefresh(true);

        // Guarded because mPresenter comes from the base class; without a presenter nothing is
        // loaded.
        if(null != mPresenter){
            mPresenter.refresData(context);
        }
    }

    @Override
    protected MineingPresenter createPresenter() {
        return new MineingPresenter(this);
    }

    @Override
    public void setDataRefresh(Boolean refresh) {
        setRefresh(refresh);
    }

    @Override
    public void requestDataRefresh() {
        super.requestDataRefresh();
        if(null != mPresenter){
            mPresenter.refresData(context);
        }
    }

    @Override
    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Each call builds and installs a fresh LinearLayoutManager in place of the last one; one
        // refresh calls this twice, once for the records and once for the balls.
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerMiner.setLayoutManager(linearLayoutManager);
        return recyclerMiner;
    }

    @Override
    public LinearLayoutManager getLinearLayoutManager() {
        // Returns the manager from the latest getRecyclerView call, so it is null until that has
        // run once.
        return linearLayoutManager;
    }

    @Override
    public AntForestView getAntForestView() {
        return antforest;
    }

    @Override
    public FrameLayout getAddAssetsAnim() {
        return mAssetsAnim;
    }

    @Override
    public SwipeRefreshPagerLayout getSwipeRefreshLayout() {
        return swiperefresh;
    }

    @Override
    public MultipleStatusView getStatusView() {
        return multiplestatusview;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_mineing;
    }

}
