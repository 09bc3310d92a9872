/*
 * Hosts the miner list screen: it binds the layout's widgets with ButterKnife, hands them to
 * MineFgPresenter through the IMineFgView getters, and asks the presenter to load the list when
 * first created and again on each resume. The grid layout manager is built here in initView and
 * returned to the presenter on request.
 */
package com.bradero.dsd.mvp.main.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.base.MVPBaseFragment;
import com.bradero.dsd.widget.NavigationBar;

public class MineFragment extends MVPBaseFragment<IMineFgView, MineFgPresenter>
        implements IMineFgView {
    @BindView(R.id.tv_miner_dsd_today)
    TextView tvMinerDsdToday;
    @BindView(R.id.tv_miner_dsd_total)
    TextView tvMinerDsdTotal;
    @BindView(R.id.recyclerview_miner)
    RecyclerView recyclerviewMiner;
    @BindView(R.id.ll_miner_nopad)
    LinearLayout minerNopad;
    @BindView(R.id.multiplestatusview)
    MultipleStatusView multiplestatusview;
    Unbinder unbinder;

    private GridLayoutManager gridLayoutManager;


    @Override
    protected int createViewLayoutId() {
        return R.layout.ui_fragment_miner;
    }

    @Override
    protected MineFgPresenter createPresenter() {
        return new MineFgPresenter(getActivity());
    }

    @Override
    protected void initView(View view) {
        // Two columns, so for example five miners fill three rows with the last one half empty.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerviewMiner.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the loading view is shown first, getLatestMine then caches the widgets
        // including the navigation bar, and only after that can getNavBar set its title and
        // button.
        setDataRefresh(true);
        mPresenter.getStatusView();
        mPresenter.getLatestMine();
        mPresenter.getNavBar(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onActivityCreated on first show, so the list is requested there
        // and again on every return to this screen.
        mPresenter.getLatestMine();
        mPresenter.getNavBar(getActivity());
    }

    @Override
    public void requestDataRefresh() {
        super.requestDataRefresh();
        setDataRefresh(true);
    }

    @Override
    public void setDataRefresh(Boolean setRefresh) {
        setRefresh(setRefresh);
    }

    @Override
    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerviewMiner;
    }

    @Override
    public GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    @Override
    public TextView getToday() {
        return tvMinerDsdToday;
    }

    @Override
    public TextView getTotal() {
        return tvMinerDsdTotal;
    }

    @Override
    public MultipleStatusView getStatusView() {
        return multiplestatusview;
    }

    @Override
    public LinearLayout getNoDevice() {
        return minerNopad;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the base class has inflated the layout; the Unbinder is kept so
        // onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views once the view hierarchy is torn down; calling unbind a second
        // time throws.
        unbinder.unbind();
    }

}
