/*
 * Widget getters that AiFragment implements and AiFragmentPresenter calls to reach the screen's
 * views, lists, status view and navigation bar.
 */
package com.bradero.dsd.mvp.main.aiscan;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.widget.NavigationBar;

public interface IAiFragmentView {

    ImageView getAiBackground();

    TextView getTvIntroduce();

    MultipleStatusView getStatusView();

    NavigationBar getNavBar();

    RecyclerView getRankingRecyclerView();

    RecyclerView getLearningRecyclerview();

    TextView getTvRanking();
}
