/*
 * Declares the widgets and refresh switch the workspace presenter may use. The fragment implements
 * each getter by returning a bound field, so results are null before binding or after unbind.
 */
package com.bradero.dsd.mvp.main.workspace;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.mvp.base.BaseViewImpl;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

public interface IWorkspaceView extends BaseViewImpl {
    /**
     * The fragment passes this value straight to the base class refresh switch.
     */
    void setDataRefresh(Boolean refresh);

    TextView getmTvUserStatus();

    ImageView getImageViewCompany();

    ImageView getImageViewCompanySendDSD();

    ImageView getImageViewPerson();

    //是否入驻属性View
    TextView getTvConsult();

    /**
     * Works together with the layout below for the two joined states described by the comment
     * above.
     */
    LinearLayout getmUnJoinUsLayout();

    LinearLayout getmHadJoinUsLayout();

    ScrollView getImItemContent();

    SwipeRefreshPagerLayout getmSwiperefreshLayout();

    MultipleStatusView getStatusView();

    RecyclerView getRecyclerViewWorkspaceOwn();

    FrameLayout getSpaceCompanyApplyFramelayout();
}
