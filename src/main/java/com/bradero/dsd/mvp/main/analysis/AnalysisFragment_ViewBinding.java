/*
 * Wires an AnalysisFragment to the views of an already inflated layout. The constructor looks up
 * each required view under the given root, casts it to the field's type and stores it on the
 * fragment. It also attaches a debounced click listener to the no-join module that forwards to
 * onViewClicked. unbind reverses this by nulling every view field and detaching that listener. The
 * constructor must run before the fragment reads any view field, and unbind may run only once per
 * binding, since a second call throws IllegalStateException.
 */
package com.bradero.dsd.mvp.main.analysis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

import lecho.lib.hellocharts.view.PieChartView;

/**
 * Implements Unbinder so the owner can keep the instance and release all the views through one
 * call when the fragment's view goes away.
 */
public class AnalysisFragment_ViewBinding implements Unbinder
{
  /**
   * The bound fragment, non-null from construction until unbind; its being null is what marks the
   * bindings as already cleared.
   */
  private AnalysisFragment target;
  /**
   * Holds the one view that received a click listener, kept so unbind can remove that listener;
   * the other views need no such handle.
   */
  private View view2131296648;

  /**
   * Must run on the main thread because it reads views and registers a listener on one. source is
   * the root to search. Each lookup throws IllegalStateException, quoting the field description,
   * if the id is absent or the view is of another type. A layout missing any of these ids
   * therefore fails here and leaves the fields assigned before that point set.
   */
  @UiThread public AnalysisFragment_ViewBinding(final AnalysisFragment target, View source)
  {
    this.target = target;

    // Shared temporary for the one lookup that needs both a field and a listener.
    View view;
    // Lookups are by id only, so a field name and its id may differ; when renaming an id in the
    // layout, change the matching R.id here as well.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.multiplestatusview =
        Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'multiplestatusview'", MultipleStatusView.class);
    target.swiperefresh =
        Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshPagerLayout.class);
    target.frameLayoutContent =
        Utils.findRequiredViewAsType(source, R.id.frameLayout_content, "field 'frameLayoutContent'", FrameLayout.class);
    // This view is fetched untyped first because it is used twice: it is cast into the field and
    // also given a listener. The description names both uses so an error message points at either.
    view = Utils.findRequiredView(source, R.id.module_analysis_no_join, "field 'moduleAnalysisNoJoin' and method 'onViewClicked'");
    target.moduleAnalysisNoJoin = Utils.castView(view, R.id.module_analysis_no_join, "field 'moduleAnalysisNoJoin'", LinearLayout.class);
    // Stored before the listener is set so unbind has the exact view whose listener it must clear.
    view2131296648 = view;
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself on
    // the next main-thread pass, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View clickedView)
      {
        // Passes the clicked view through, so onViewClicked can tell which view fired it.
        target.onViewClicked(clickedView);
      }
    });
    target.moduleAnalysisContext =
        Utils.findRequiredViewAsType(source, R.id.module_analysis_context, "field 'moduleAnalysisContext'", LinearLayout.class);

    target.tvAnalysisOrderWeek =
        Utils.findRequiredViewAsType(source, R.id.tv_analysis_order_week, "field 'tvAnalysisOrderWeek'", TextView.class);
    target.tvAnalysisOrderWeekSaleTotal = Utils.findRequiredViewAsType(source, R.id.tv_analysis_order_week_sale_total,
        "field 'tvAnalysisOrderWeekSaleTotal'", TextView.class);
    target.ivAnalysisOrderWeekHead =
        Utils.findRequiredViewAsType(source, R.id.iv_analysis_order_week_head, "field 'ivAnalysisOrderWeekHead'", ImageView.class);
    target.tvAnalysisOrderWeekNoData = Utils.findRequiredViewAsType(source, R.id.tv_analysis_order_week_no_data,
        "field 'tvAnalysisOrderWeekNoData'", TextView.class);
    target.tvAnalysisOrderWeekName =
        Utils.findRequiredViewAsType(source, R.id.tv_analysis_order_week_name, "field 'tvAnalysisOrderWeekName'", TextView.class);
    target.tvAnalysisOrderWeekSaleNum = Utils.findRequiredViewAsType(source, R.id.tv_analysis_order_week_sale_num,
        "field 'tvAnalysisOrderWeekSaleNum'", TextView.class);
    target.tvAnalysisOrderMonth =
        Utils.findRequiredViewAsType(source, R.id.tv_analysis_order_month, "field 'tvAnalysisOrderMonth'", TextView.class);
    target.tvAnalysisOrderMonthSaleTotal = Utils.findRequiredViewAsType(source, R.id.tv_analysis_order_month_sale_total,
        "field 'tvAnalysisOrderMonthSaleTotal'", TextView.class);
    target.tvAnalysisOrderMonthSaleChange = Utils.findRequiredViewAsType(source, R.id.tv_analysis_order_month_sale_change,
        "field 'tvAnalysisOrderMonthSaleChange'", TextView.class);
    target.ivAnalysisOrderMonthHead =
        Utils.findRequiredViewAsType(source, R.id.iv_analysis_order_month_head, "field 'ivAnalysisOrderMonthHead'", ImageView.class);
    // Field and id names differ here: tvAnalysisOrderMonthChampNoData is bound to
    // tv_analysis_order_month_no_data.
    target.tvAnalysisOrderMonthChampNoData = Utils.findRequiredViewAsType(source, R.id.tv_analysis_order_month_no_data,
        "field 'tvAnalysisOrderMonthChampNoData'", TextView.class);
    target.tvAnalysisOrderMonthName =
        Utils.findRequiredViewAsType(source, R.id.tv_analysis_order_month_name, "field 'tvAnalysisOrderMonthName'", TextView.class);
    target.tvAnalysisOrderMonthSaleNum = Utils.findRequiredViewAsType(source, R.id.tv_analysis_order_month_sale_num,
        "field 'tvAnalysisOrderMonthSaleNum'", TextView.class);

    // From here on each section (order, finance, store, product, material) has a container plus
    // separate data and no-data views, all bound the same way.
    target.llAnalysisOrder = Utils.findRequiredViewAsType(source, R.id.ll_analysis_order, "field 'llAnalysisOrder'", LinearLayout.class);
    target.moduleOrderWeekData =
        Utils.findRequiredViewAsType(source, R.id.module_order_week_data, "field 'moduleOrderWeekData'", LinearLayout.class);
    target.moduleOrderMouthData =
        Utils.findRequiredViewAsType(source, R.id.module_order_mouth_data, "field 'moduleOrderMouthData'", LinearLayout.class);
    // These two are bound as plain View with no cast, so the layout may use any view type for
    // them.
    target.moduleOrderWeekNoData = Utils.findRequiredView(source, R.id.module_order_week_nodata, "field 'moduleOrderWeekNoData'");
    target.moduleOrderMouthNoData = Utils.findRequiredView(source, R.id.module_order_mouth_nodata, "field 'moduleOrderMouthNoData'");

    target.tvAnalysisFinanceMouth =
        Utils.findRequiredViewAsType(source, R.id.tv_analysis_finance_mouth, "field 'tvAnalysisFinanceMouth'", TextView.class);
    target.tvAnalysisFinanceNum =
        Utils.findRequiredViewAsType(source, R.id.tv_analysis_finance_num, "field 'tvAnalysisFinanceNum'", TextView.class);
    target.recyclerviewAnalysisFinance = Utils.findRequiredViewAsType(source, R.id.recyclerview_analysis_finance,
        "field 'recyclerviewAnalysisFinance'", RecyclerView.class);
    target.llAnalysisFinance =
        Utils.findRequiredViewAsType(source, R.id.ll_analysis_finance, "field 'llAnalysisFinance'", LinearLayout.class);
    target.moduleFinanceData =
        Utils.findRequiredViewAsType(source, R.id.module_finance_data, "field 'moduleFinanceData'", LinearLayout.class);
    target.llFinanceModuleNoData =
        Utils.findRequiredViewAsType(source, R.id.ll_finance_module_noData, "field 'llFinanceModuleNoData'", LinearLayout.class);
    target.tvAnalysisStoreMouth =
        Utils.findRequiredViewAsType(source, R.id.tv_analysis_store_mouth, "field 'tvAnalysisStoreMouth'", TextView.class);
    target.recyclerviewAnalysisStoreWeek = Utils.findRequiredViewAsType(source, R.id.recyclerview_analysis_store_week,
        "field 'recyclerviewAnalysisStoreWeek'", RecyclerView.class);
    target.recyclerviewAnalysisStoreMouth = Utils.findRequiredViewAsType(source, R.id.recyclerview_analysis_store_mouth,
        "field 'recyclerviewAnalysisStoreMouth'", RecyclerView.class);
    target.llAnalysisStore =
        Utils.findRequiredViewAsType(source, R.id.ll_analysis_store, "field 'llAnalysisStore'", LinearLayout.class);
    target.llStoreModuleWeekNoData =
        Utils.findRequiredViewAsType(source, R.id.ll_store_module_week_noData, "field 'llStoreModuleWeekNoData'", LinearLayout.class);
    target.llStoreModuleMonthNoData =
        Utils.findRequiredViewAsType(source, R.id.ll_store_module_month_noData, "field 'llStoreModuleMonthNoData'", LinearLayout.class);
    target.tvAnalysisProductMouth =
        Utils.findRequiredViewAsType(source, R.id.tv_analysis_product_mouth, "field 'tvAnalysisProductMouth'", TextView.class);
    target.recyclerviewAnalysisProductWeek = Utils.findRequiredViewAsType(source, R.id.recyclerview_analysis_product_week,
        "field 'recyclerviewAnalysisProductWeek'", RecyclerView.class);
    target.recyclerviewAnalysisProductMouth = Utils.findRequiredViewAsType(source, R.id.recyclerview_analysis_product_mouth,
        "field 'recyclerviewAnalysisProductMouth'", RecyclerView.class);
    target.llAnalysisProduct =
        Utils.findRequiredViewAsType(source, R.id.ll_analysis_product, "field 'llAnalysisProduct'", LinearLayout.class);
    target.llProductModuleWeekNoData =
        Utils.findRequiredViewAsType(source, R.id.ll_product_module_week_noData, "field 'llProductModuleWeekNoData'", LinearLayout.class);
    target.llProductModuleMonthNoData = Utils.findRequiredViewAsType(source, R.id.ll_product_module_month_noData,
        "field 'llProductModuleMonthNoData'", LinearLayout.class);
    target.tvAnalysisMaterialMouth =
        Utils.findRequiredViewAsType(source, R.id.tv_analysis_material_mouth, "field 'tvAnalysisMaterialMouth'", TextView.class);
    // Both pie charts are hellocharts PieChartView, so the cast fails at bind time if the layout
    // uses another chart class.
    target.chartAnalysisWeek =
        Utils.findRequiredViewAsType(source, R.id.chart_analysis_week, "field 'chartAnalysisWeek'", PieChartView.class);
    target.recyclerviewAnalysisMaterialWeek = Utils.findRequiredViewAsType(source, R.id.recyclerview_analysis_material_week,
        "field 'recyclerviewAnalysisMaterialWeek'", RecyclerView.class);
    target.tvAnalysisMaterialCostWeek =
        Utils.findRequiredViewAsType(source, R.id.tv_analysis_material_cost_week, "field 'tvAnalysisMaterialCostWeek'", TextView.class);
    // chartAnalysisMouth is bound to material_chart_analysis_mouth, unlike its week counterpart
    // chartAnalysisWeek, whose id has no material prefix.
    target.chartAnalysisMouth =
        Utils.findRequiredViewAsType(source, R.id.material_chart_analysis_mouth, "field 'chartAnalysisMouth'", PieChartView.class);
    target.recyclerviewAnalysisMaterialMouth = Utils.findRequiredViewAsType(source, R.id.recyclerview_analysis_material_mouth,
        "field 'recyclerviewAnalysisMaterialMouth'", RecyclerView.class);
    target.tvAnalysisMaterialCostMouth =
        Utils.findRequiredViewAsType(source, R.id.tv_analysis_material_cost_mouth, "field 'tvAnalysisMaterialCostMouth'", TextView.class);
    target.llAnalysisMaterial =
        Utils.findRequiredViewAsType(source, R.id.ll_analysis_material, "field 'llAnalysisMaterial'", LinearLayout.class);
    target.moduleMaterialWeekData =
        Utils.findRequiredViewAsType(source, R.id.module_material_week_data, "field 'moduleMaterialWeekData'", LinearLayout.class);
    target.moduleMaterialMouthData =
        Utils.findRequiredViewAsType(source, R.id.module_material_mouth_data, "field 'moduleMaterialMouthData'", LinearLayout.class);
    target.llMaterialModuleMonthNoData = Utils.findRequiredViewAsType(source, R.id.ll_material_module_month_noData,
        "field 'llMaterialModuleMonthNoData'", LinearLayout.class);
    target.llMaterialModuleWeekNoData =
        Utils.findRequiredViewAsType(source, R.id.ll_material_module_week_noData, "field 'llMaterialModuleWeekNoData'", LinearLayout.class);
  }

  @CallSuper @Override public void unbind()
  {
    // Copies to a local so the field can be cleared first while the fragment's fields stay
    // reachable through the copy.
    AnalysisFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment outlive its view hierarchy without holding on to those
    // views; code that reads a field after unbind sees null.
    target.scrollView = null;
    target.multiplestatusview = null;
    target.swiperefresh = null;
    target.frameLayoutContent = null;
    target.moduleAnalysisNoJoin = null;
    target.moduleAnalysisContext = null;

    target.tvAnalysisOrderWeek = null;
    target.tvAnalysisOrderWeekSaleTotal = null;
    target.ivAnalysisOrderWeekHead = null;
    target.tvAnalysisOrderWeekNoData = null;
    target.tvAnalysisOrderWeekName = null;
    target.tvAnalysisOrderWeekSaleNum = null;
    target.tvAnalysisOrderMonth = null;
    target.tvAnalysisOrderMonthSaleTotal = null;
    target.tvAnalysisOrderMonthSaleChange = null;
    target.ivAnalysisOrderMonthHead = null;
    target.tvAnalysisOrderMonthChampNoData = null;
    target.tvAnalysisOrderMonthName = null;
    target.tvAnalysisOrderMonthSaleNum = null;

    target.llAnalysisOrder = null;
    target.moduleOrderWeekData = null;
    target.moduleOrderMouthData = null;
    target.moduleOrderWeekNoData = null;
    target.moduleOrderMouthNoData = null;
    target.tvAnalysisFinanceMouth = null;
    target.tvAnalysisFinanceNum = null;
    target.recyclerviewAnalysisFinance = null;
    target.llAnalysisFinance = null;
    target.moduleFinanceData = null;
    target.llFinanceModuleNoData = null;
    target.tvAnalysisStoreMouth = null;
    target.recyclerviewAnalysisStoreWeek = null;
    target.recyclerviewAnalysisStoreMouth = null;
    target.llAnalysisStore = null;
    target.llStoreModuleWeekNoData = null;
    target.llStoreModuleMonthNoData = null;
    target.tvAnalysisProductMouth = null;
    target.recyclerviewAnalysisProductWeek = null;
    target.recyclerviewAnalysisProductMouth = null;
    target.llAnalysisProduct = null;
    target.llProductModuleWeekNoData = null;
    target.llProductModuleMonthNoData = null;
    target.tvAnalysisMaterialMouth = null;
    target.chartAnalysisWeek = null;
    target.recyclerviewAnalysisMaterialWeek = null;
    target.tvAnalysisMaterialCostWeek = null;
    target.chartAnalysisMouth = null;
    target.recyclerviewAnalysisMaterialMouth = null;
    target.tvAnalysisMaterialCostMouth = null;
    target.llAnalysisMaterial = null;
    target.moduleMaterialWeekData = null;
    target.moduleMaterialMouthData = null;
    target.llMaterialModuleMonthNoData = null;
    target.llMaterialModuleWeekNoData = null;

    // Removing the listener drops the anonymous class that captured target, so the retained view
    // no longer reaches the fragment; the field is then cleared as well.
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
  }
}
