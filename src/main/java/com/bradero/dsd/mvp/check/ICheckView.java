/*
 * Lets CheckPresenter reach the check screen's widgets without knowing the activity; getEventView
 * reads every getter once and keeps the results.
 */
package com.bradero.dsd.mvp.check;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.widget.NavigationBar;
import com.youth.banner.Banner;

public interface ICheckView {

    NavigationBar getNavBar();

    MultipleStatusView getStatusView();

    Banner getBanner();

    TextView getTypeContent();

    RecyclerView getRecyclerView();

    Button getButton();

}
