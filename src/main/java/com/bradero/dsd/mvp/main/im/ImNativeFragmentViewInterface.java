/*
 * Declares what the presenter can reach in the fragment: a refresh toggle plus one getter per
 * bound widget, grouped into status, chart, order and financial sections, so the presenter fills
 * the screen without depending on the fragment class.
 */
package com.bradero.dsd.mvp.main.im;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.mvp.base.BaseViewImpl;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

import lecho.lib.hellocharts.view.PieChartView;

/**
 * ImNativeFragment implements each getter here by returning the matching bound field, which is
 * null while the views are unbound.
 */
public interface ImNativeFragmentViewInterface extends BaseViewImpl {
    void setDataRefresh(Boolean isRefresh);
    MultipleStatusView getStatusView();
    TextView getmTvUserStatus();
    ImageView getImageViewCompany();
    ImageView getImageViewPerson();
    TextView getTvConsult();
    LinearLayout getmUnJoinUsLayout();
    PieChartView getmChart();
    TextView getmChartButton();
    TextView getChartFinish();
    TextView getChartNoFinish();

    LinearLayout getBtnOrder(); //订单管理入口
    RelativeLayout getRLMarketTitleLayout();
    LinearLayout getMarketBottomLinearalyout();

    TextView getmItemOrderTotalMoney();
    TextView getmItemOrderMaxMoney();
    TextView getmItemOrderAverMoney();

    /**
     * Entry layout and text fields of the financial summary section, bound from the item_financial
     * ids.
     */
    LinearLayout getBtnFinancial();
    TextView getmItemFinancialIncome();
    TextView getmItemFinancialRate();
    TextView getmItemFinancialReturn();
    TextView getmItemFinancialExpend();
    TextView getmItemFinancialReceipt();
    TextView getmItemFinancialOrder();

    LinearLayout getmHadJoinUsLayout();
    ScrollView getImItemContent();
    SwipeRefreshPagerLayout getmSwiperefreshLayout();
}
