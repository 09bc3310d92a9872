/*
 * Analysis tab that owns the widgets for the order, finance, store, product and material summaries
 * and passes each one to AnalysisPresenter through the IAnalysisView getters. The presenter, not
 * this class, fills the text, charts and lists. onCreateView binds every @BindView field inside
 * the view the base class creates. onViewCreated sets the title and passes the activity to the
 * presenter, and onDestroyView unbinds. Reload and refresh requests go back to the presenter's
 * getData, while the not-joined panel only turns the refresh indicator off. The getters return
 * usable views only between binding and unbinding.
 */
package com.bradero.dsd.mvp.main.analysis;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.base.MVPBaseFragment;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

import lecho.lib.hellocharts.view.PieChartView;

public class AnalysisFragment extends MVPBaseFragment<IAnalysisView, AnalysisPresenter> implements IAnalysisView {


  /**
   * Outer containers of the five analysis sections, exposed as getOrderView through
   * getMaterialView.
   */
  @BindView(R.id.ll_analysis_order)
  LinearLayout llAnalysisOrder;
  @BindView(R.id.ll_analysis_finance)
  LinearLayout llAnalysisFinance;
  @BindView(R.id.ll_analysis_store)
  LinearLayout llAnalysisStore;
  @BindView(R.id.ll_analysis_product)
  LinearLayout llAnalysisProduct;
  @BindView(R.id.ll_analysis_material)
  LinearLayout llAnalysisMaterial;
  /**
   * Finance list, plus a week and a month list each for store, product and material. This class
   * sets no layout manager or adapter on any of them, so whoever gets them through the getters
   * must.
   */
  @BindView(R.id.recyclerview_analysis_finance)
  RecyclerView recyclerviewAnalysisFinance;
  @BindView(R.id.recyclerview_analysis_store_week)
  RecyclerView recyclerviewAnalysisStoreWeek;
  @BindView(R.id.recyclerview_analysis_store_mouth)
  RecyclerView recyclerviewAnalysisStoreMouth;
  @BindView(R.id.recyclerview_analysis_product_week)
  RecyclerView recyclerviewAnalysisProductWeek;
  @BindView(R.id.recyclerview_analysis_product_mouth)
  RecyclerView recyclerviewAnalysisProductMouth;
  @BindView(R.id.recyclerview_analysis_material_week)
  RecyclerView recyclerviewAnalysisMaterialWeek;
  @BindView(R.id.recyclerview_analysis_material_mouth)
  RecyclerView recyclerviewAnalysisMaterialMouth;
  /**
   * Top-seller avatars for the week and month order summaries.
   */
  @BindView(R.id.iv_analysis_order_week_head)
  ImageView ivAnalysisOrderWeekHead;
  @BindView(R.id.iv_analysis_order_month_head)
  ImageView ivAnalysisOrderMonthHead;
  @BindView(R.id.tv_analysis_order_week)
  TextView tvAnalysisOrderWeek;
  @BindView(R.id.tv_analysis_order_week_sale_total)
  TextView tvAnalysisOrderWeekSaleTotal;
  @BindView(R.id.tv_analysis_order_week_name)
  TextView tvAnalysisOrderWeekName;
  @BindView(R.id.tv_analysis_order_week_no_data)
  TextView tvAnalysisOrderWeekNoData;
  @BindView(R.id.tv_analysis_order_week_sale_num)
  TextView tvAnalysisOrderWeekSaleNum;
  @BindView(R.id.tv_analysis_order_month)
  TextView tvAnalysisOrderMonth;
  @BindView(R.id.tv_analysis_order_month_sale_total)
  TextView tvAnalysisOrderMonthSaleTotal;
  @BindView(R.id.tv_analysis_order_month_sale_change)
  TextView tvAnalysisOrderMonthSaleChange;
  @BindView(R.id.tv_analysis_order_month_name)
  TextView tvAnalysisOrderMonthName;
  @BindView(R.id.tv_analysis_order_month_no_data)
  TextView tvAnalysisOrderMonthChampNoData;
  @BindView(R.id.tv_analysis_order_month_sale_num)
  TextView tvAnalysisOrderMonthSaleNum;
  @BindView(R.id.tv_analysis_finance_mouth)
  TextView tvAnalysisFinanceMouth;
  @BindView(R.id.tv_analysis_finance_num)
  TextView tvAnalysisFinanceNum;
  @BindView(R.id.tv_analysis_store_mouth)
  TextView tvAnalysisStoreMouth;
  @BindView(R.id.tv_analysis_product_mouth)
  TextView tvAnalysisProductMouth;
  @BindView(R.id.tv_analysis_material_mouth)
  TextView tvAnalysisMaterialMouth;
  @BindView(R.id.tv_analysis_material_cost_week)
  TextView tvAnalysisMaterialCostWeek;
  @BindView(R.id.tv_analysis_material_cost_mouth)
  TextView tvAnalysisMaterialCostMouth;
  /**
   * Each order period has a data panel and a separate no-data panel, each exposed through its own
   * getter (for example getOrder_WeekVisible and getOrder_WeekNoDataVisible).
   */
  @BindView(R.id.module_order_week_data)
  LinearLayout moduleOrderWeekData;
  @BindView(R.id.module_order_week_nodata)
  View moduleOrderWeekNoData;
  @BindView(R.id.module_order_mouth_data)
  LinearLayout moduleOrderMouthData;
  @BindView(R.id.module_order_mouth_nodata)
  View moduleOrderMouthNoData;
  @BindView(R.id.module_finance_data)
  LinearLayout moduleFinanceData;
  /**
   * The week chart is bound from chart_analysis_week and the month chart from
   * material_chart_analysis_mouth. Both are handed out through the material chart getters.
   */
  @BindView(R.id.chart_analysis_week)
  PieChartView chartAnalysisWeek;
  @BindView(R.id.material_chart_analysis_mouth)
  PieChartView chartAnalysisMouth;
  /**
   * Main content container and the not-joined panel; taps on the not-joined panel are handled in
   * onViewClicked.
   */
  @BindView(R.id.module_analysis_context)
  LinearLayout moduleAnalysisContext;
  @BindView(R.id.module_analysis_no_join)
  LinearLayout moduleAnalysisNoJoin;
  @BindView(R.id.scrollView)
  ScrollView scrollView;
  /**
   * Refresh layout and multi-state status view, returned as they are by getSwipeRefresh and
   * getMultipleStatusView.
   */
  @BindView(R.id.swiperefresh)
  SwipeRefreshPagerLayout swiperefresh;
  @BindView(R.id.multiplestatusview)
  MultipleStatusView multiplestatusview;
  @BindView(R.id.module_material_week_data)
  LinearLayout moduleMaterialWeekData;
  @BindView(R.id.module_material_mouth_data)
  LinearLayout moduleMaterialMouthData;
  @BindView(R.id.frameLayout_content)
  FrameLayout frameLayoutContent;
  /**
   * Store no-data panels for week and month, each with its own getter.
   */
  @BindView(R.id.ll_store_module_week_noData)
  LinearLayout llStoreModuleWeekNoData;
  @BindView(R.id.ll_store_module_month_noData)
  LinearLayout llStoreModuleMonthNoData;
  //回款无数据
  @BindView(R.id.ll_finance_module_noData)
  LinearLayout llFinanceModuleNoData;
  //产品比例无数据
  @BindView(R.id.ll_product_module_week_noData)
  LinearLayout llProductModuleWeekNoData;
  @BindView(R.id.ll_product_module_month_noData)
  LinearLayout llProductModuleMonthNoData;
  //物料比例无数据
  @BindView(R.id.ll_material_module_month_noData)
  LinearLayout llMaterialModuleMonthNoData;
  @BindView(R.id.ll_material_module_week_noData)
  LinearLayout llMaterialModuleWeekNoData;

  /**
   * Set in onCreateView and used in onDestroyView. It stays null until the view has been created.
   */
  Unbinder unbinder;


  @Override
  protected AnalysisPresenter createPresenter() {
    // Built with the hosting activity, so the fragment must be attached when the base class asks
    // for the presenter.
    return new AnalysisPresenter(getActivity());
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (mNavigationBar != null) {
      mNavigationBar.setNavTitle("分析");
    }
    // Passes the activity to the presenter only after onCreateView has bound the fields. The
    // presenter reaches widgets only through the getters below, which return null before binding.
    mPresenter.getViewEvent(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class supplies the root view. Every @BindView field is looked up inside that view,
    // so the fields are valid only after this binding.
    View view = super.onCreateView(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @OnClick({R.id.module_analysis_no_join})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      // Tapping the not-joined panel only calls setDataRefresh(false), which turns the base
      // refresh indicator off. It does not start a load.
      case R.id.module_analysis_no_join:
        setDataRefresh(false);
        break;
    }

  }

  @Override
  protected void reLoading() {
    // The base reload handling runs first, then the presenter fetches all data again.
    super.reLoading();
    mPresenter.getData();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // ButterKnife sets the bound fields back to null here, so any getter called after this returns
    // null.
    unbinder.unbind();
  }

  @Override
  public void setDataRefresh(Boolean data) {
    // Delegates straight to the base class's refresh indicator with the given state.
    setRefresh(data);

  }

  @Override
  public LinearLayout getModuleContext() {
    return moduleAnalysisContext;
  }

  @Override
  public LinearLayout getModuleNoJoin() {
    return moduleAnalysisNoJoin;
  }

  @Override
  public ScrollView getScrollViewContent() {
    return scrollView;
  }

  @Override
  public FrameLayout getFrameLayoutContent() {
    return frameLayoutContent;
  }

  @Override
  public void requestDataRefresh() {
    // If mPresenter is unset, the null check turns the refresh request into a no-op instead of a
    // crash.
    if (mPresenter != null) mPresenter.getData();
  }

  @Override
  public MultipleStatusView getMultipleStatusView() {
    return multiplestatusview;
  }

  @Override
  public SwipeRefreshPagerLayout getSwipeRefresh() {
    return swiperefresh;
  }

  /**
   * From here on, each getter returns the bound view as it is, with no null check. It is null
   * before onCreateView binds and after onDestroyView unbinds.
   */
  @Override
  public LinearLayout getOrderView() {
    return llAnalysisOrder;
  }

  @Override
  public LinearLayout getFinanceView() {
    return llAnalysisFinance;
  }

  @Override
  public LinearLayout getStoreView() {
    return llAnalysisStore;
  }

  @Override
  public LinearLayout getProductView() {
    return llAnalysisProduct;
  }

  @Override
  public LinearLayout getMaterialView() {
    return llAnalysisMaterial;
  }

  @Override
  public RecyclerView getFinanceRecyclerView() {
    return recyclerviewAnalysisFinance;
  }

  /**
   * The _Week and _Mouth getters map to the matching recyclerview_analysis_*_week and *_mouth ids.
   */
  @Override
  public RecyclerView getStoreRecyclerView_Week() {
    return recyclerviewAnalysisStoreWeek;
  }

  @Override
  public RecyclerView getStoreRecyclerView_Mouth() {
    return recyclerviewAnalysisStoreMouth;
  }

  @Override
  public RecyclerView getProductRecyclerView_Week() {
    return recyclerviewAnalysisProductWeek;
  }

  @Override
  public RecyclerView getProductRecyclerView_Mouth() {
    return recyclerviewAnalysisProductMouth;
  }

  @Override
  public RecyclerView getMaterialRecyclerView_Week() {
    return recyclerviewAnalysisMaterialWeek;
  }

  @Override
  public RecyclerView getMaterialRecyclerView_Mouth() {
    return recyclerviewAnalysisMaterialMouth;
  }

  @Override
  public LinearLayout getOrder_WeekVisible() {
    return moduleOrderWeekData;
  }

  @Override
  public LinearLayout getOrder_MouthVisible() {
    return moduleOrderMouthData;
  }

  /**
   * The no-data panels are typed as plain View, while the data panels are LinearLayout.
   */
  @Override
  public View getOrder_WeekNoDataVisible() {
    return moduleOrderWeekNoData;
  }

  @Override
  public View getOrder_MouthNoDataVisible() {
    return moduleOrderMouthNoData;
  }


  @Override
  public TextView getOrder_WeekSale() {
    return tvAnalysisOrderWeekSaleTotal;
  }

  @Override
  public TextView getOrder_WeekSale_ChampName() {
    return tvAnalysisOrderWeekName;
  }

  @Override
  public ImageView getOrder_WeekSale_ChampImg() {
    return ivAnalysisOrderWeekHead;
  }

  /**
   * The week top-seller no-data label, which is separate from the whole-period no-data panel
   * returned by getOrder_WeekNoDataVisible.
   */
  @Override
  public TextView getOrder_WeekSale_ChampNoData() {
    return tvAnalysisOrderWeekNoData;
  }

  @Override
  public TextView getOrder_WeekSale_ChampCount() {
    return tvAnalysisOrderWeekSaleNum;
  }

  @Override
  public TextView getOrder_Mouth() {
    return tvAnalysisOrderMonth;
  }

  @Override
  public TextView getOrder_MouthSale() {
    return tvAnalysisOrderMonthSaleTotal;
  }

  /**
   * Returns the month sales change label, tv_analysis_order_month_sale_change.
   */
  @Override
  public TextView getOrder_MouthSaleChang() {
    return tvAnalysisOrderMonthSaleChange;
  }

  @Override
  public TextView getOrder_MouthSale_ChampName() {
    return tvAnalysisOrderMonthName;
  }

  @Override
  public ImageView getOrder_MouthSale_ChampImg() {
    return ivAnalysisOrderMonthHead;
  }

  @Override
  public TextView getOrder_MouthSale_ChampNoData() {
    return tvAnalysisOrderMonthChampNoData;
  }

  @Override
  public TextView getOrder_MouthSale_ChampCount() {
    return tvAnalysisOrderMonthSaleNum;
  }

  @Override
  public TextView getFinance_Mouth() {
    return tvAnalysisFinanceMouth;
  }

  /**
   * Returns the view bound to tv_analysis_finance_num.
   */
  @Override
  public TextView getFinance_MouthChang() {
    return tvAnalysisFinanceNum;
  }

  @Override
  public LinearLayout getFinance_MouthVisible() {
    return moduleFinanceData;
  }

  @Override
  public TextView getStore_Mouth() {
    return tvAnalysisStoreMouth;
  }

  @Override
  public TextView getProduct_Mouth() {
    return tvAnalysisProductMouth;
  }

  @Override
  public TextView getMaterial_Mouth() {
    return tvAnalysisMaterialMouth;
  }

  @Override
  public TextView getMaterial_WeekCost() {
    return tvAnalysisMaterialCostWeek;
  }

  @Override
  public TextView getMaterial_MouthCost() {
    return tvAnalysisMaterialCostMouth;
  }

  /**
   * Returns the chart bound to chart_analysis_week. The month chart comes from
   * material_chart_analysis_mouth.
   */
  @Override
  public PieChartView getMaterial_WeekChart() {
    return chartAnalysisWeek;
  }

  @Override
  public PieChartView getMaterial_MouthChart() {
    return chartAnalysisMouth;
  }

  @Override
  public LinearLayout getMaterial_WeekVisible() {
    return moduleMaterialWeekData;
  }

  @Override
  public LinearLayout getMaterial_MouthVisible() {
    return moduleMaterialMouthData;
  }

  /**
   * The getters from here to the end return each module's week or month no-data panel as a
   * LinearLayout.
   */
  @Override
  public LinearLayout getLlStoreModuleWeekNoData() {
    return llStoreModuleWeekNoData;
  }

  @Override
  public LinearLayout getLlStoreModuleMonthNoData() {
    return llStoreModuleMonthNoData;
  }

  @Override
  public LinearLayout getLlFinanceModuleNoData() {
    return llFinanceModuleNoData;
  }

  @Override
  public LinearLayout getLlProductModuleWeekNoData() {
    return llProductModuleWeekNoData;
  }

  @Override
  public LinearLayout getLlProductModuleMonthNoData() {
    return llProductModuleMonthNoData;
  }

  @Override
  public LinearLayout getLlMaterialModuleMonthNoData() {
    return llMaterialModuleMonthNoData;
  }

  @Override
  public LinearLayout getLlMaterialModuleWeekNoData() {
    return llMaterialModuleWeekNoData;
  }

  @Override
  protected int createViewLayoutId() {
    // Layout resource this fragment reports to its base class.
    return R.layout.ui_fragment_analysis;
  }
}
