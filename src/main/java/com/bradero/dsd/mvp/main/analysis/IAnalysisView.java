/*
 * Declares the view contract for the analysis screen: accessors for the refresh layout, the status
 * view, the scroll and content containers, and the widgets of each section. It also has one call
 * that tells the view whether data arrived. A caller can fill sections and show or hide them
 * through these getters without knowing the layout.
 */
package com.bradero.dsd.mvp.main.analysis;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

import lecho.lib.hellocharts.view.PieChartView;

public interface IAnalysisView {
    SwipeRefreshPagerLayout getSwipeRefresh() ;
    MultipleStatusView getMultipleStatusView()  ;
    ScrollView getScrollViewContent();
    FrameLayout getFrameLayoutContent();
    LinearLayout getModuleNoJoin();
    LinearLayout getModuleContext();

    /**
     * Month order getters: the month label, sales total, sales change, and the month champion's
     * image, no-data text, name and count, then the panel holding them.
     */
    TextView getOrder_Mouth();
    TextView getOrder_MouthSale();
    TextView getOrder_MouthSaleChang();
    ImageView getOrder_MouthSale_ChampImg();
    TextView getOrder_MouthSale_ChampNoData();
    TextView getOrder_MouthSale_ChampName();
    TextView getOrder_MouthSale_ChampCount();
    LinearLayout getOrder_MouthVisible();


    TextView getOrder_WeekSale();
    ImageView getOrder_WeekSale_ChampImg();
    TextView getOrder_WeekSale_ChampNoData();
    TextView getOrder_WeekSale_ChampName();
    TextView getOrder_WeekSale_ChampCount();
    LinearLayout getOrder_WeekVisible();
    LinearLayout getOrderView();
    /**
     * Typed as plain View, matching the untyped binding of moduleOrderWeekNoData and
     * moduleOrderMouthNoData, so implementations need no cast.
     */
    View getOrder_MouthNoDataVisible();
    View getOrder_WeekNoDataVisible();
    TextView getFinance_Mouth();
    TextView getFinance_MouthChang();
    LinearLayout getFinance_MouthVisible();
    RecyclerView getFinanceRecyclerView();
    LinearLayout getFinanceView();
    LinearLayout getLlFinanceModuleNoData();
    ///门店
    TextView getStore_Mouth();
    RecyclerView getStoreRecyclerView_Week();
    RecyclerView getStoreRecyclerView_Mouth();
    LinearLayout getStoreView();
    LinearLayout getLlStoreModuleWeekNoData();
    LinearLayout getLlStoreModuleMonthNoData();

    //单品
    TextView getProduct_Mouth();
    RecyclerView getProductRecyclerView_Week();
    RecyclerView getProductRecyclerView_Mouth();
    LinearLayout getProductView();
    LinearLayout getLlProductModuleWeekNoData();
    LinearLayout getLlProductModuleMonthNoData();
    //原料
    TextView getMaterial_Mouth();
    /**
     * Charts come back as hellocharts PieChartView, so callers fill them with that library's chart
     * data.
     */
    PieChartView getMaterial_WeekChart();
    RecyclerView getMaterialRecyclerView_Week();
    TextView getMaterial_WeekCost();
    PieChartView getMaterial_MouthChart();
    RecyclerView getMaterialRecyclerView_Mouth();
    TextView getMaterial_MouthCost();
    LinearLayout getMaterialView();
    LinearLayout getMaterial_WeekVisible();
    LinearLayout getMaterial_MouthVisible();
    LinearLayout getLlMaterialModuleWeekNoData();
    LinearLayout getLlMaterialModuleMonthNoData();

     /**
      * Takes a boxed Boolean, so null is a legal argument; an implementation that unboxes it, as
      * in an if test, throws NullPointerException.
      */
     void setDataRefresh(Boolean isDataIn );
}
