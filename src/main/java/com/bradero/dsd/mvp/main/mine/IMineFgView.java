/*
 * Lists the widgets and refresh switch that MineFgPresenter reads from the miner screen;
 * MineFragment implements it by returning its bound views and the grid layout manager it creates
 * itself.
 */
package com.bradero.dsd.mvp.main.mine;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.mvp.base.BaseViewImpl;

public interface IMineFgView extends BaseViewImpl {

    RecyclerView getRecyclerView();

    GridLayoutManager getGridLayoutManager();

    TextView getToday();

    TextView getTotal();

    MultipleStatusView getStatusView();

    LinearLayout getNoDevice();

    void setDataRefresh(Boolean setRefresh);
}
