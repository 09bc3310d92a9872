/*
 * Contract that the mining screen's presenter uses to pull widgets from its view: the refresh
 * toggle, the layout manager and record list, the ball forest, the asset overlay, the swipe layout
 * and the status view.
 */
package com.bradero.dsd.mvp.mineing;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.mvp.base.BaseViewImpl;
import com.bradero.dsd.widget.antforest.AntForestView;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

public interface IMineingView extends BaseViewImpl {

    void setDataRefresh(Boolean refresh);

    LinearLayoutManager getLinearLayoutManager();
    RecyclerView getRecyclerView();
    AntForestView getAntForestView();
    FrameLayout getAddAssetsAnim();
    SwipeRefreshPagerLayout getSwipeRefreshLayout();
    MultipleStatusView getStatusView();
}
