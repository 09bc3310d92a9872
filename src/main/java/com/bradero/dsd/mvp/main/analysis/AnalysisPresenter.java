/*
 * Drives a dashboard screen that fetches one analysis report and fills up to five sections from
 * it: orders, finance, warehouse, production and purchasing. getViewEvent caches the widget
 * references from the attached view, shows the loading state and then calls getData. getData
 * checks connectivity and the cached "rights" value, and either shows a not-joined panel or calls
 * initDta. initDta requests the report on the IO scheduler; back on the main thread, parseJson
 * stores the month in currentMouth and passes each section that is present to its own filler
 * method. The purchasing filler sums costs into weekCost and mouthCost before the pie-chart
 * builders read them, and request failures go to loadError.
 */
package com.bradero.dsd.mvp.main.analysis;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.classic.common.MultipleStatusView;
import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.R;
import com.bradero.dsd.adapter.AnalysisCommonAdapter;
import com.bradero.dsd.adapter.AnalysisFinanceAdapter;
import com.bradero.dsd.model.AnalysisBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.NetUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.string.JsonUtil;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * Use: construct it with a Context, attach the view, then call getViewEvent. All the widget fields
 * stay null until getViewEvent has run with a non-null view, and every filler method dereferences
 * them.
 */
@SuppressWarnings("ALL")
public class AnalysisPresenter extends BasePresenter<IAnalysisView> {
    /**
     * Used for the ACache lookups, Glide, resources and layout managers, and cast to Activity in
     * loadError, so it must be an Activity for the error path to work.
     */
    private Context context;

    /**
     * Only stores the context; no view work happens here, because the view is not attached yet.
     */
    public AnalysisPresenter(Context context) {
        this.context = context;
    }

    /*视图*/
    private MultipleStatusView multipleStatusView;
    /**
     * Stopped on every exit path (no network, no rights, success, error), so that the
     * pull-to-refresh spinner does not keep running after a reload.
     */
    private SwipeRefreshPagerLayout mSwipeRefresh;
    private ScrollView mItemContent;
    private FrameLayout frameLayoutContent;
    private LinearLayout mModuleContext, mModuleNoJoin;

    //    //订单模块
    private LinearLayout mOrderView, mOrder_WeekModule, mOrder_MouthModule;
    //    订单模块----本周
    private TextView mTvOrder_WeekSale, mTvOrder_WeekSale_ChampName, mTvOrder_WeekSale_ChampCount;
    private ImageView mIvOrder_WeekSale_ChampImg;
    private TextView mTvOrder_WeekSaleChampNoData;
    //    订单模块----本月
    private TextView mTvOrder_MouthSale, mTvOrder_MouthSaleChang, mTvOrder_MouthSale_ChampName, mTvOrder_MouthSale_ChampCount;
    private ImageView mIvOrder_MouthSale_ChampImg;
    private TextView mTvOrder_MouthSale_ChampNoData;
    //    订单模块---月份显示
    private TextView mTvOrder_Mouth;
    //    订单模块----本周无数据
    private View mOrder_WeekNoDataModule;
    //    订单模块----本月无数据
    private View mOrder_MouthNoDataModule;

//    //财务模块

    private LinearLayout mFinanceView, mFinance_MouthModule, llFinanceModuleNoData;
    //    财务模块---月份显示
    private TextView mTvFinance_Mouth;
    //    财务模块----本月和上月收入差  RecyclerView 数据填充
    private RecyclerView mFinanceRecyclerView;
    //    财务模块----本月和上月收入差  数据
    private TextView mTvFinance_MouthChang;

//  //仓库模块
    private LinearLayout mStoreView, llStoreModuleMonthNoData, llStoreModuleWeekNoData;
    //    仓库模块--TOP3 Recycler
    private RecyclerView mStoreRecyclerView_Week,mStoreRecyclerView_Mouth;
    //    仓库模块---月份显示
    private TextView mTvStore_Mouth;
    //    生产模块
    private LinearLayout mProductView, llProductModuleMonthNoData, llProductModuleWeekNoData;
    //    生产模块---月份显示
    private TextView mTvProduct_Mouth;
    //    生产模块--TOP3 Recycler
    private RecyclerView mProductRecyclerView_Week, mProductRecyclerView_Mouth;
//    采购模块
    private LinearLayout mMaterialView, mMaterialModuleWeekNoData, mMaterialModuleMonthNoData;
    //    采购模块---月份显示
    private TextView mTvMaterial_Mouth;
    //    采购模块--TOP3 Recycler
    private RecyclerView mMaterialRecyclerView_Week, mMaterialRecyclerView_Mouth;
    //    采购模块--本周采购额度
    private TextView mTvMaterial_WeekCost;
    //    采购模块--本月采购额度
    private TextView mTvMaterial_MouthCost;
    //本周
    private PieChartView mMaterial_WeekChart;
    //本月
    private PieChartView mMaterial_MouthChart;
    //    采购模块--本周数据模块
    private LinearLayout mMaterial_WeekModule;
    //    采购模块--本月数据模块
    private LinearLayout mMaterial_MouthModule;
    /**
     * Running totals of the week and month purchasing costs. setMaterialData fills them, and
     * weekChartData and mouthChartData divide each slice by them, so they must be summed first in
     * the same load.
     */
    private float weekCost, mouthCost;

    /*全局变量*/
    public static final int[] chartColors = {
           Color.parseColor("#30cba6"),
           Color.parseColor("#ff6602"),
           Color.parseColor("#A1A1A1"),
            Color.parseColor("#48B4F3")
    };
    /**
     * Held from getView() so that later calls reuse the same view; it is null if getViewEvent runs
     * before a view is attached.
     */
    private IAnalysisView iAnalysisView;
    //月份
    private String currentMouth;


    /**
     * One-time setup that copies each widget reference out of the view into fields, so the filler
     * methods can reach them without going back to the view. It ends by starting the first load.
     */
    public void getViewEvent(Context context) {
        // When the view is not attached, the whole block is skipped, but getData below still runs.
        iAnalysisView = getView();
        if (iAnalysisView != null) {
            multipleStatusView = iAnalysisView.getMultipleStatusView();
            mSwipeRefresh = iAnalysisView.getSwipeRefresh();
            mItemContent = iAnalysisView.getScrollViewContent();
            frameLayoutContent = iAnalysisView.getFrameLayoutContent();
            mModuleContext = iAnalysisView.getModuleContext();
            mModuleNoJoin = iAnalysisView.getModuleNoJoin();
            mOrderView = iAnalysisView.getOrderView();
            mTvOrder_WeekSale = iAnalysisView.getOrder_WeekSale();
            mTvOrder_WeekSale_ChampName = iAnalysisView.getOrder_WeekSale_ChampName();
            mIvOrder_WeekSale_ChampImg = iAnalysisView.getOrder_WeekSale_ChampImg();
            mTvOrder_WeekSaleChampNoData = iAnalysisView.getOrder_WeekSale_ChampNoData();
            mTvOrder_WeekSale_ChampCount = iAnalysisView.getOrder_WeekSale_ChampCount();
            mTvOrder_Mouth = iAnalysisView.getOrder_Mouth();
            mTvOrder_MouthSale = iAnalysisView.getOrder_MouthSale();
            mTvOrder_MouthSaleChang = iAnalysisView.getOrder_MouthSaleChang();
            mTvOrder_MouthSale_ChampName = iAnalysisView.getOrder_MouthSale_ChampName();
            mIvOrder_MouthSale_ChampImg = iAnalysisView.getOrder_MouthSale_ChampImg();
            mTvOrder_MouthSale_ChampNoData = iAnalysisView.getOrder_MouthSale_ChampNoData();
            mTvOrder_MouthSale_ChampCount = iAnalysisView.getOrder_MouthSale_ChampCount();
            mOrder_WeekModule = iAnalysisView.getOrder_WeekVisible();
            mOrder_MouthModule = iAnalysisView.getOrder_MouthVisible();
            mOrder_WeekNoDataModule = iAnalysisView.getOrder_WeekNoDataVisible();
            mOrder_MouthNoDataModule = iAnalysisView.getOrder_MouthNoDataVisible();
            mFinanceView = iAnalysisView.getFinanceView();
            mTvFinance_Mouth = iAnalysisView.getFinance_Mouth();
            mTvFinance_MouthChang = iAnalysisView.getFinance_MouthChang();
            mFinanceRecyclerView = iAnalysisView.getFinanceRecyclerView();
            mFinance_MouthModule = iAnalysisView.getFinance_MouthVisible();
            llFinanceModuleNoData = iAnalysisView.getLlFinanceModuleNoData();
            mStoreView = iAnalysisView.getStoreView();
            mTvStore_Mouth = iAnalysisView.getStore_Mouth();
            mStoreRecyclerView_Week = iAnalysisView.getStoreRecyclerView_Week();
            mStoreRecyclerView_Mouth = iAnalysisView.getStoreRecyclerView_Mouth();
            llStoreModuleMonthNoData = iAnalysisView.getLlStoreModuleMonthNoData();
            llStoreModuleWeekNoData = iAnalysisView.getLlStoreModuleWeekNoData();
            mProductView = iAnalysisView.getProductView();
            mTvProduct_Mouth = iAnalysisView.getProduct_Mouth();
            mProductRecyclerView_Week = iAnalysisView.getProductRecyclerView_Week();
            mProductRecyclerView_Mouth = iAnalysisView.getProductRecyclerView_Mouth();
            llProductModuleMonthNoData = iAnalysisView.getLlProductModuleMonthNoData();
            llProductModuleWeekNoData = iAnalysisView.getLlProductModuleWeekNoData();
            mMaterialView = iAnalysisView.getMaterialView();
            mTvMaterial_Mouth = iAnalysisView.getMaterial_Mouth();
            mMaterialRecyclerView_Week = iAnalysisView.getMaterialRecyclerView_Week();
            mMaterialRecyclerView_Mouth = iAnalysisView.getMaterialRecyclerView_Mouth();
            mTvMaterial_WeekCost = iAnalysisView.getMaterial_WeekCost();
            mTvMaterial_MouthCost = iAnalysisView.getMaterial_MouthCost();
            mMaterial_WeekChart = iAnalysisView.getMaterial_WeekChart();
            mMaterial_MouthChart = iAnalysisView.getMaterial_MouthChart();
            mMaterial_WeekModule = iAnalysisView.getMaterial_WeekVisible();
            mMaterial_MouthModule = iAnalysisView.getMaterial_MouthVisible();
            mMaterialModuleWeekNoData = iAnalysisView.getLlMaterialModuleWeekNoData();
            mMaterialModuleMonthNoData = iAnalysisView.getLlMaterialModuleMonthNoData();


            // The loading state stays up until getData or the request callback replaces it with
            // content, no-network or error.
            if (multipleStatusView != null) {
                multipleStatusView.showLoading();
            }
            if (mSwipeRefresh != null) {
                // The four colors cycle in the refresh spinner.
                mSwipeRefresh.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
                // The refresh layout asks this scroll view whether it can still scroll up, so
                // pulling down only refreshes once the content is scrolled to the top.
                mSwipeRefresh.setScrollUpChild(mItemContent);

            }
            // Tapping the not-joined panel re-runs getData. If "rights" has changed in the cache
            // since the last load, the full report is loaded instead.
            mModuleNoJoin.setOnClickListener(view -> getData());
        }



        // Runs the first load straight after setup. The pull-to-refresh and the not-joined panel
        // call getData again for later loads.
        getData();
    }

    //重试
    public void getData() {
        // With no connection only the no-network state is shown, and the swipe refresh spinner is
        // stopped.
        if (!NetUtil.isConnected(DsdApplication.getAppContext())) {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }
            multipleStatusView.showNoNetwork();
        } else {
            // "rights" comes from the on-disk ACache and is compared as a string. Any value other
            // than "0", including null when nothing is cached, falls through to loading the
            // report.
            String rights = ACache.get(context).getAsString("rights");
            // "0" means the not-joined panel is shown in place of the report, and no request is
            // made.
            if ("0".equals(rights)) {
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
                multipleStatusView.showContent();
                mModuleContext.setVisibility(View.GONE);
                mModuleNoJoin.setVisibility(View.VISIBLE);
                // The content frame fills the parent with CENTER gravity, so the not-joined panel
                // sits in the middle of the screen.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                frameLayoutContent.setLayoutParams(layoutParams);
                // Dark background for the not-joined state. The other branch resets it to gray, so
                // switching between the states does not leave the wrong color behind.
                mItemContent.setBackgroundColor(context.getResources().getColor(R.color.black_505050));
            } else {
                // TOP gravity puts the report sections at the top again after a load in the
                // not-joined state had centered the frame.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.TOP;
                frameLayoutContent.setLayoutParams(layoutParams);
                mItemContent.setBackgroundColor(context.getResources().getColor(R.color.gray));
                mModuleNoJoin.setVisibility(View.GONE);
                mModuleContext.setVisibility(View.VISIBLE);
                // The section views are made visible before the request, so they show stale or
                // empty content until the response arrives.
                initDta();
            }

        }


    }

    /**
     * Fetches the report once, using the token stored in ACache. The network call runs on the IO
     * scheduler, and the result is handled on the main thread because the handlers touch views.
     */
    private void initDta() {
        String token = ACache.get(context).getAsString("token");
        // A null token, when none is cached, is passed to the API as it is.
        Observable<AnalysisBean> analysisApi = RetrofitApi.apiPyService().getAnalysisApi(token);
        // subscribeOn moves the request off the main thread, and observeOn brings both callbacks
        // back to it, so parseJson and loadError can update views directly.
        analysisApi.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(analysisBean -> {
                    // The spinner stops before parsing, so a filler that throws does not leave it
                    // spinning.
                    if (mSwipeRefresh != null) {
                        mSwipeRefresh.setRefreshing(false);
                    }
                    // Logs the whole response serialized back to JSON.
                    LogUtil.d("result : " + JsonUtil.toJson(analysisBean));
                    // The content state is shown only after all sections are filled, so the user
                    // does not see half-filled sections.
                    parseJson(analysisBean);
                    multipleStatusView.showContent();
                }, throwable -> {
                    // Any failure, whether network, HTTP or conversion, ends in the shared error
                    // state.
                    loadError(throwable);
                });
    }

    /**
     * 解析数据
     *
     * @param analysisBean
     */
    private void parseJson(AnalysisBean analysisBean) {
        // Must be set before the fillers run, because each of them builds its month label from
        // currentMouth, for example "5" becomes "5月".
        currentMouth = analysisBean.getMonth();
        // Each module that is absent from the response hides its whole section, and each one present
        // shows it again, so a section hidden on an earlier load comes back.
        if (analysisBean.getOrder() != null) {
            mOrderView.setVisibility(View.VISIBLE);
            setOrderData(analysisBean.getOrder());
        } else {
            mOrderView.setVisibility(View.GONE);
        }
        if (analysisBean.getFinance() != null) {
            mFinanceView.setVisibility(View.VISIBLE);
            setFinanceData(analysisBean.getFinance());
        } else {
            mFinanceView.setVisibility(View.GONE);
        }
        if (analysisBean.getStore() != null) {
            mStoreView.setVisibility(View.VISIBLE);
            setStoreData(analysisBean.getStore());
        } else {
            mStoreView.setVisibility(View.GONE);
        }
        if (analysisBean.getProduct() != null) {
            mProductView.setVisibility(View.VISIBLE);
            setProductData(analysisBean.getProduct());
        } else {
            mProductView.setVisibility(View.GONE);
        }
        if (analysisBean.getMaterial() != null) {
            mMaterialView.setVisibility(View.VISIBLE);
            setMaterialData(analysisBean.getMaterial());
        } else {
            mMaterialView.setVisibility(View.GONE);
        }
    }

    /**
     * 市场部填充
     *
     * @param order
     */
    private void setOrderData(AnalysisBean.OrderBean order) {
        // Each filler catches its own exceptions, so a bad field in one section stops only that
        // section, and parseJson still fills the rest.
        try {
            //    订单模块----本周
            if (order.getW_sales() != null) {
                // Each sub-block shows either its data view or its no-data view, never both, so a
                // reload can switch between the two states.
                mOrder_WeekModule.setVisibility(View.VISIBLE);
                mOrder_WeekNoDataModule.setVisibility(View.GONE);
                //    订单模块----本周销售总额
                mTvOrder_WeekSale.setText("¥ " + order.getW_sales());
                //    订单模块----本周销售冠军
                if (TextUtils.isEmpty(order.getW_champ_sales()) || "0.00".equals(order.getW_champ_sales())) {
                    // An empty value or the literal string "0.00" counts as no champion. Then only
                    // the no-data text shows, and the name, avatar and amount are hidden.
                    mTvOrder_WeekSaleChampNoData.setVisibility(View.VISIBLE);
                    mTvOrder_WeekSale_ChampName.setVisibility(View.GONE);
                    mIvOrder_WeekSale_ChampImg.setVisibility(View.GONE);
                    mTvOrder_WeekSale_ChampCount.setVisibility(View.GONE);

                } else {
                    mTvOrder_WeekSaleChampNoData.setVisibility(View.GONE);
                    mTvOrder_WeekSale_ChampName.setVisibility(View.VISIBLE);
                    mIvOrder_WeekSale_ChampImg.setVisibility(View.VISIBLE);
                    mTvOrder_WeekSale_ChampCount.setVisibility(View.VISIBLE);
                    // A missing champion name is shown as "佚名".
                    String championName = TextUtils.isEmpty(order.getW_champ_name()) ? "佚名" : order.getW_champ_name();
                    mTvOrder_WeekSale_ChampName.setText(championName);
                    // The champion id is turned into a string and given to Glide as the image
                    // source. The default head drawable is used while loading, on error, and when
                    // the model is null.
                    Glide.with(context).load(order.getW_champ_id() + "").asBitmap().error(R.drawable.icon_default_head).placeholder(R.drawable.icon_default_head).fallback(R.drawable.icon_default_head).into(mIvOrder_WeekSale_ChampImg);
                    // The amount string is shown as given, after a "¥ " prefix, for example
                    // "1,280.00" shows as "¥ 1,280.00".
                    mTvOrder_WeekSale_ChampCount.setText("¥ " + order.getW_champ_sales());

                }
            } else {
                mOrder_WeekModule.setVisibility(View.GONE);
                mOrder_WeekNoDataModule.setVisibility(View.VISIBLE);
            }

            //    订单模块----本月
            if (order.getM_sales() != null) {
                // The month label is set only when month sales exist, so with no month data it
                // keeps whatever text it had before.
                mOrder_MouthModule.setVisibility(View.VISIBLE);
                mOrder_MouthNoDataModule.setVisibility(View.GONE);
                //    订单模块----月份显示
                mTvOrder_Mouth.setText(currentMouth + "月");
                // Month sales are prefixed with "¥ " and otherwise shown unformatted.
                mTvOrder_MouthSale.setText("¥ " + order.getM_sales());
                // The sign of the month-over-month change picks the arrow. For example, 12.5 shows
                // "12.5%" with the up icon, -3.2 shows "-3.2%" with the down icon, and 0 shows the
                // text "保持平稳".
                if (order.getM_rose() > 0) {
                    //    订单模块----本月销售总额对比上月
                    mTvOrder_MouthSaleChang.setText(order.getM_rose() + "%");
                    Drawable drawableUp = context.getResources().getDrawable(R.drawable.icon_analysis_count_up);
                    mTvOrder_MouthSaleChang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                } else if (order.getM_rose() < 0) {
                    // A negative change keeps its minus sign in the text, so the number and the
                    // down arrow agree.
                    mTvOrder_MouthSaleChang.setText(order.getM_rose() + "%");
                    Drawable drawableDwon = context.getResources().getDrawable(R.drawable.icon_analysis_count_dwon);
                    mTvOrder_MouthSaleChang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDwon, null);
                } else {
                    //    订单模块----持平
                    mTvOrder_MouthSaleChang.setText("保持平稳");
                }
                //    订单模块----本月销售冠军
                mTvOrder_MouthSale_ChampCount.setText("¥ " + order.getM_champ_sales());
                // Same champion rule as the week: an empty value or "0.00" counts as no data. The
                // amount text set just above stays hidden in that case.
                if (TextUtils.isEmpty(order.getM_champ_sales()) || "0.00".equals(order.getM_champ_sales())) {
                    mTvOrder_MouthSale_ChampNoData.setVisibility(View.VISIBLE);
                    mTvOrder_MouthSale_ChampName.setVisibility(View.GONE);
                    mIvOrder_MouthSale_ChampImg.setVisibility(View.GONE);
                    mTvOrder_MouthSale_ChampCount.setVisibility(View.GONE);

                } else {
                    mTvOrder_MouthSale_ChampNoData.setVisibility(View.GONE);
                    mTvOrder_MouthSale_ChampName.setVisibility(View.VISIBLE);
                    mIvOrder_MouthSale_ChampImg.setVisibility(View.VISIBLE);
                    mTvOrder_MouthSale_ChampCount.setVisibility(View.VISIBLE);
                    String championName = TextUtils.isEmpty(order.getM_champ_name()) ? "佚名" : order.getM_champ_name();
                    mTvOrder_MouthSale_ChampName.setText(championName);
                    // Loads the month champion's avatar the same way as the week's, with the same
                    // default drawable for each fallback case.
                    Glide.with(context).load(order.getM_champ_id() + "").asBitmap().error(R.drawable.icon_default_head).placeholder(R.drawable.icon_default_head).fallback(R.drawable.icon_default_head).into(mIvOrder_MouthSale_ChampImg);
                    mTvOrder_MouthSale_ChampCount.setText("¥ " + order.getM_champ_sales());
                }
            } else {
                mOrder_MouthModule.setVisibility(View.GONE);
                mOrder_MouthNoDataModule.setVisibility(View.VISIBLE);
            }
        } catch (Resources.NotFoundException e) {
            // The error is logged and the section keeps whatever visibility it reached before the
            // exception.
            LogUtil.e("市场部数据解析错误");
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.e("市场部数据解析错误");
            e.printStackTrace();
        }

    }

    /**
     * 财务部填充
     *
     * @param finance
     */
    private void setFinanceData(AnalysisBean.FinanceBean finance) {
        try {
            // A null list throws here and is caught below, so the section stays as it was. Only an
            // empty list reaches the no-data branch.
            if (finance.getList().size() > 0) {
                mFinance_MouthModule.setVisibility(View.VISIBLE);
                llFinanceModuleNoData.setVisibility(View.GONE);
                // The direction is read from the text of rose: any "-" means a decrease. The text
                // is shown as it is, so "-1500.00" shows as "¥ -1500.00" under the decrease label.
                if (finance.getRose().contains("-")) {
                    mTvFinance_Mouth.setText(currentMouth + "月收入比上月减少");
                    mTvFinance_MouthChang.setText("¥ " + finance.getRose());
                    Drawable drawableDown = context.getResources().getDrawable(R.drawable.icon_analysis_count_dwon);
                    mTvFinance_MouthChang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableDown, null);

                } else {
                    // Without a "-", the change counts as growth, and that includes a zero change
                    // such as "0.00".
                    mTvFinance_Mouth.setText(currentMouth + "月收入比上月增长");
                    mTvFinance_MouthChang.setText("¥ " + finance.getRose());
                    Drawable drawableUp = context.getResources().getDrawable(R.drawable.icon_analysis_count_up);
                    mTvFinance_MouthChang.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableUp, null);
                }
                // A new adapter and layout manager are built on every load, which replaces the
                // rows from the previous response.
                AnalysisFinanceAdapter financeAdapter = new AnalysisFinanceAdapter(context, finance.getList());

                // A vertical list, one row per finance entry.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mFinanceRecyclerView.setLayoutManager(linearLayoutManager);
                mFinanceRecyclerView.setAdapter(financeAdapter);

            } else {
                mFinance_MouthModule.setVisibility(View.GONE);
                llFinanceModuleNoData.setVisibility(View.VISIBLE);
            }

        } catch (Resources.NotFoundException e) {
            LogUtil.e("财务部数据解析错误");
            e.printStackTrace();
        } catch (Exception e) {
            LogUtil.e("财务部数据解析错误");
            e.printStackTrace();
        }

    }

    /**
     * 仓库部填充
     *
     * @param store
     */
    private void setStoreData(AnalysisBean.StoreBean store) {
        try {
            // The header is set before the data checks, so it shows the month even when both lists
            // are empty.
            mTvStore_Mouth.setText(currentMouth + "月产品出库TOP3");
            //    仓库模块----本周
            if (store.getW() == null || store.getW().size() == 0) {
                // A null or empty week list shows the no-data view in place of the list.
                llStoreModuleWeekNoData.setVisibility(View.VISIBLE);
                mStoreRecyclerView_Week.setVisibility(View.GONE);
            } else {
                llStoreModuleWeekNoData.setVisibility(View.GONE);
                mStoreRecyclerView_Week.setVisibility(View.VISIBLE);
                // An anonymous adapter binds each row, reading the item straight from store.getW()
                // by position.
                AnalysisCommonAdapter storeAdapter_week = new AnalysisCommonAdapter(store.getW()) {
                    @Override
                    public void getViewHolder(CommonViewHolder holder, int position) {
                        // Rows 0 to 2 get the first, second and third ranking badges. Later rows
                        // get no badge from this code.
                        if (0 == position) {
                            holder.ivCommonImg.setImageResource(R.drawable.ic_ai_ranking_1);
                        }
                        if (1 == position) {
                            holder.ivCommonImg.setImageResource(R.drawable.ic_ai_ranking_2);
                        }
                        if (2 == position) {
                            holder.ivCommonImg.setImageResource(R.drawable.ic_ai_ranking_3);
                        }
                        // The item name falls back to its category name when the name is null. If
                        // both are empty, "未知" is used; the text always ends with ":".
                        String name = store.getW().get(position).getName() == null ?
                                store.getW().get(position).getCategory_name() :
                                store.getW().get(position).getName();
                        // For example, a null name with the category "A" gives "A:", and an empty
                        // name and category give "未知:".
                        name = (TextUtils.isEmpty(name) ? "未知" : name) + ":";
                        holder.tvCommonContent.setText(name);
                        // Count and unit are joined with no space, for example 30 and "箱" give
                        // "30箱".
                        holder.tvCommonNum.setText(store.getW().get(position).getCount() + store.getW().get(position).getUnit());
                    }
                };
                LinearLayoutManager linearLayoutManager_store = new LinearLayoutManager(context);
                linearLayoutManager_store.setOrientation(LinearLayoutManager.VERTICAL);
                mStoreRecyclerView_Week.setLayoutManager(linearLayoutManager_store);
                mStoreRecyclerView_Week.setAdapter(storeAdapter_week);
            }
            //    仓库模块----本月
            if (store.getM() == null || store.getM().size() == 0) {
                // Same null-or-empty rule as the week list.
                mStoreRecyclerView_Mouth.setVisibility(View.GONE);
                llStoreModuleMonthNoData.setVisibility(View.VISIBLE);
            } else {
                mStoreRecyclerView_Mouth.setVisibility(View.VISIBLE);
                llStoreModuleMonthNoData.setVisibility(View.GONE);
                AnalysisCommonAdapter storeAdapter_mouth = new AnalysisCommonAdapter(store.getM()) {
                    @Override
                    public void getViewHolder(CommonViewHolder holder, int position) {
                        if (0 == position) {
                            holder.ivCommonImg.setImageResource(R.drawable.ic_ai_ranking_1);
                        }
                        if (1 == position) {
                            holder.ivCommonImg.setImageResource(R.drawable.ic_ai_ranking_2);
                        }
                        if (2 == position) {
                            holder.ivCommonImg.setImageResource(R.drawable.ic_ai_ranking_3);
                        }
                        // Unlike the week list, the month rows use the name with no category
                        // fallback, so a null name shows as "null:".
                        holder.tvCommonContent.setText(store.getM().get(position).getName() + ":");
                        holder.tvCommonNum.setText(store.getM().get(position).getCount() + store.getM().get(position).getUnit());
                    }
                };
                LinearLayoutManager linearLayoutManager_store = new LinearLayoutManager(context);
                linearLayoutManager_store.setOrientation(LinearLayoutManager.VERTICAL);
                mStoreRecyclerView_Mouth.setLayoutManager(linearLayoutManager_store);
                mStoreRecyclerView_Mouth.setAdapter(storeAdapter_mouth);
            }
        } catch (Exception e) {
            LogUtil.e("仓库部数据解析错误");
            e.printStackTrace();
        }
    }

    /**
     * 生产部填充
     *
     * @param product
     */
    private void setProductData(AnalysisBean.ProductBean product) {
        try {
            // The header is set first, so it shows even when both lists are empty.
            mTvProduct_Mouth.setText(currentMouth + "月产品生产TOP3");
            //    生产模块----本周
            if (product.getW() == null || product.getW().size() == 0) {
                // A null or empty week list shows the no-data view.
                mProductRecyclerView_Week.setVisibility(View.GONE);
                llProductModuleWeekNoData.setVisibility(View.VISIBLE);

            } else {
                mProductRecyclerView_Week.setVisibility(View.VISIBLE);
                llProductModuleWeekNoData.setVisibility(View.GONE);
                // Binds ranking badges for rows 0 to 2, and the name plus count and unit, from
                // product.getW().
                AnalysisCommonAdapter apodoctAdapter_week = new AnalysisCommonAdapter(product.getW()) {
                    @Override
                    public void getViewHolder(CommonViewHolder holder, int position) {
                        if (0 == position) {
                            holder.ivCommonImg.setImageResource(R.drawable.ic_ai_ranking_1);
                        }
                        if (1 == position) {
                            holder.ivCommonImg.setImageResource(R.drawable.ic_ai_ranking_2);
                        }
                        if (2 == position) {
                            holder.ivCommonImg.setImageResource(R.drawable.ic_ai_ranking_3);
                        }
                        // No category or "未知" fallback here; the name is used as it is.
                        holder.tvCommonContent.setText(product.getW().get(position).getName() + ":");
                        holder.tvCommonNum.setText(product.getW().get(position).getCount() + product.getW().get(position).getUnit());
                    }
                };

                LinearLayoutManager linearLayoutManager_priduct = new LinearLayoutManager(context);
                linearLayoutManager_priduct.setOrientation(LinearLayoutManager.VERTICAL);
                mProductRecyclerView_Week.setLayoutManager(linearLayoutManager_priduct);
                mProductRecyclerView_Week.setAdapter(apodoctAdapter_week);
            }


            //月
            if (product.getM() == null || product.getM().size() == 0) {
                // Same null-or-empty rule for the month list.
                mProductRecyclerView_Mouth.setVisibility(View.GONE);
                llProductModuleMonthNoData.setVisibility(View.VISIBLE);
            } else {
                mProductRecyclerView_Mouth.setVisibility(View.VISIBLE);
                llProductModuleMonthNoData.setVisibility(View.GONE);
                // Month rows are bound like the week rows, but read from product.getM().
                AnalysisCommonAdapter apodoctAdapter_mouth = new AnalysisCommonAdapter(product.getM()) {
                    @Override
                    public void getViewHolder(CommonViewHolder holder, int position) {
                        if (0 == position) {
                            holder.ivCommonImg.setImageResource(R.drawable.ic_ai_ranking_1);
                        }
                        if (1 == position) {
                            holder.ivCommonImg.setImageResource(R.drawable.ic_ai_ranking_2);
                        }
                        if (2 == position) {
                            holder.ivCommonImg.setImageResource(R.drawable.ic_ai_ranking_3);
                        }
                        holder.tvCommonContent.setText(product.getM().get(position).getName() + ":");
                        holder.tvCommonNum.setText(product.getM().get(position).getCount() + product.getM().get(position).getUnit());
                    }
                };
                LinearLayoutManager linearLayoutManager_priduct = new LinearLayoutManager(context);
                linearLayoutManager_priduct.setOrientation(LinearLayoutManager.VERTICAL);
                mProductRecyclerView_Mouth.setLayoutManager(linearLayoutManager_priduct);
                mProductRecyclerView_Mouth.setAdapter(apodoctAdapter_mouth);
            }

        } catch (Exception e) {
            LogUtil.e("生产部数据解析错误");
            e.printStackTrace();
        }
    }

    /**
     * 采购部填充
     *
     * @param material
     */
    private void setMaterialData(AnalysisBean.MaterialBean material) {
        // A non-numeric cost throws NumberFormatException, and the rest of this method is skipped
        // for that load, including the month part if the failure is in the week part.
        try {
            mTvMaterial_Mouth.setText(currentMouth + "月采购TOP3");
            //    采购模块---周
            if (material.getW().size() > 0) {
                // A null week list throws here and lands in the general catch below.
                mMaterial_WeekModule.setVisibility(View.VISIBLE);
                AnalysisCommonAdapter material_week = new AnalysisCommonAdapter(material.getW()) {
                    @Override
                    public void getViewHolder(CommonViewHolder holder, int position) {
                        // Rows 0 to 3 get a color swatch as their marker, indexed like the pie
                        // slices that take chartColors[i].
                        if (0 == position) {
                            holder.ivCommonImg.setImageResource(R.color.text_color_30cba6);
                        }
                        if (1 == position) {
                            holder.ivCommonImg.setImageResource(R.color.text_color_ff6602);
                        }
                        if (2 == position) {
                            holder.ivCommonImg.setImageResource(R.color.text_color_gray2);
                        }
                        if (3 == position) {
                            holder.ivCommonImg.setImageResource(R.color.blue_1);
                        }
                        // Same fallback as the warehouse week list: category name when the name is
                        // null, and "未知" when both are empty.
                        String name = material.getW().get(position).getName() == null ?
                                material.getW().get(position).getCategory_name() :
                                material.getW().get(position).getName();

                        name = (TextUtils.isEmpty(name) ? "未知" : name) + ":";

                        holder.tvCommonContent.setText(name);
                        // The row shows the raw cost text, commas included.
                        holder.tvCommonNum.setText("¥ " + material.getW().get(position).getCost());
                    }
                };
                LinearLayoutManager linearLayoutManager_material = new LinearLayoutManager(context);
                linearLayoutManager_material.setOrientation(LinearLayoutManager.VERTICAL);
                mMaterialRecyclerView_Week.setLayoutManager(linearLayoutManager_material);
                mMaterialRecyclerView_Week.setAdapter(material_week);
                //     采购模块---周  总金额
                weekCost = 0;
                // Commas are stripped before parsing, so "1,200.00" and "800.00" add up to a
                // weekCost of 2000.0.
                for (int i = 0; i < material.getW().size(); i++) {
                    String cost = material.getW().get(i).getCost().replace(",","");
                    weekCost += Float.parseFloat(cost);
                }
                // The total is printed as a float, so 2000 shows as "¥ 2000.0", without thousands
                // separators.
                mTvMaterial_WeekCost.setText("¥ " + weekCost);
                mMaterialModuleWeekNoData.setVisibility(View.GONE);
                // Must come after the total above, because each slice is its cost divided by
                // weekCost.
                weekChartData(material);

            } else {
                mMaterial_WeekModule.setVisibility(View.GONE);
            }
            //    采购模块---月
            if (material.getM().size() != 0) {
                // Same layout as the week part, but driven by material.getM().
                mMaterial_MouthModule.setVisibility(View.VISIBLE);
                AnalysisCommonAdapter material_mouth = new AnalysisCommonAdapter(material.getM()) {
                    @Override
                    public void getViewHolder(CommonViewHolder holder, int position) {
                        if (0 == position) {
                            holder.ivCommonImg.setImageResource(R.color.text_color_30cba6);
                        }
                        if (1 == position) {
                            holder.ivCommonImg.setImageResource(R.color.text_color_ff6602);
                        }
                        if (2 == position) {
                            holder.ivCommonImg.setImageResource(R.color.text_color_gray2);
                        }
                        if (3 == position) {
                            holder.ivCommonImg.setImageResource(R.color.blue_1);
                        }
                        String name = material.getM().get(position).getName() == null ?
                                material.getM().get(position).getCategory_name() :
                                material.getM().get(position).getName();
                        name = (TextUtils.isEmpty(name) ? "未知" : name) + ":";
                        holder.tvCommonContent.setText(name);
                        // The row shows the raw cost string, commas included.
                        holder.tvCommonNum.setText("¥ " + material.getM().get(position).getCost());
                    }
                };

                LinearLayoutManager linearLayoutManager_material = new LinearLayoutManager(context);
                linearLayoutManager_material.setOrientation(LinearLayoutManager.VERTICAL);
                mMaterialRecyclerView_Mouth.setLayoutManager(linearLayoutManager_material);
                mMaterialRecyclerView_Mouth.setAdapter(material_mouth);
                //     采购模块---月  总金额
                mouthCost = 0;
                // Commas are stripped and the costs summed into mouthCost, which mouthChartData
                // reads next.
                for (int i = 0; i < material.getM().size(); i++) {
                    String cost = material.getM().get(i).getCost().replace(",","");
                    mouthCost += Float.valueOf(cost);
                }
                // Printed as a float, for example "¥ 3500.0".
                mTvMaterial_MouthCost.setText("¥ " + mouthCost);
                mMaterialModuleMonthNoData.setVisibility(View.GONE);
                // Called after mouthCost holds the full sum, because the slices are divided by it.
                mouthChartData(material);
            } else {
                mMaterial_MouthModule.setVisibility(View.GONE);
            }
        }catch (NumberFormatException e) {
            // Thrown when a cost string is not numeric after its commas are removed.
            LogUtil.e("采购部数据解析错误");
            e.printStackTrace();
        }catch (Exception e) {
            LogUtil.e("采购部数据解析错误");
            e.printStackTrace();
        }
    }

    /**
     * 本周 填充数据
     *
     * @param material
     */
    private void weekChartData(AnalysisBean.MaterialBean material) {
        // Builds the week pie chart with one slice per week item, sized as that item's share of
        // weekCost.
        try {
            // Each slice value is a percentage: with costs 1200 and 800 and a weekCost of 2000,
            // the slices are 60.0 and 40.0.
            List<SliceValue> pieData = new ArrayList<>();
            int wSize = material.getW().size();
            // Slice i takes chartColors[i], and chartColors has four entries; an index past them
            // throws and is caught below, which leaves the chart unset.
            for (int i = 0; i < wSize; i++) {
                String cost = material.getW().get(i).getCost().replace(",","");
                pieData.add(new SliceValue
                        (Float.valueOf(cost) * 100 / weekCost, chartColors[i]));
            }
            // The data object is rebuilt on every load and replaces the chart's previous data.
            PieChartData pieChartData = new PieChartData(pieData);
            // Shows a center hole, shows a label on every slice rather than only on the selected
            // one, and draws the slices with no gaps.
            pieChartData.setHasCenterCircle(true);
            pieChartData.setHasLabels(true);
            pieChartData.setHasLabelsOnlyForSelected(false);
            pieChartData.setSlicesSpacing(0);
            // With selection turned off, taps still reach the touch listener set below, but no
            // slice stays highlighted.
            mMaterial_WeekChart.setValueSelectionEnabled(false);
            mMaterial_WeekChart.setPieChartData(pieChartData);
            // Tapping a slice shows its percentage in a toast through ValueTouchListener.
            mMaterial_WeekChart.setOnValueTouchListener(new ValueTouchListener());
        } catch (NumberFormatException e) {
            LogUtil.e("本周分析图数据解析错误");
            e.printStackTrace();
        }catch (Exception e) {
            LogUtil.e("本周分析图数据解析错误");
            e.printStackTrace();
        }
    }

    /**
     * 月份 填充数据
     *
     * @param material
     */
    private void mouthChartData(AnalysisBean.MaterialBean material) {
        // Same as weekChartData, for the month list, divided by mouthCost.
        try {
            List<SliceValue> mouthData = new ArrayList<>();
            // Each slice is the item's cost times 100 divided by mouthCost, with its color taken
            // from chartColors by index.
            int mSize = material.getM().size();
            for (int i = 0; i < mSize; i++) {
                String cost = material.getM().get(i).getCost().replace(",","");
                mouthData.add(new SliceValue
                        (Float.valueOf(cost) * 100 / mouthCost, chartColors[i]));

            }
            // Rebuilt on every load, so the previous month chart data is replaced.
            PieChartData pieChartData = new PieChartData(mouthData);

            // Month chart styling matches the week chart.
            pieChartData.setHasCenterCircle(true);

            pieChartData.setHasLabels(true);
            pieChartData.setHasLabelsOnlyForSelected(false);
            pieChartData.setSlicesSpacing(0);
            // Selection stays off, so the chart does not keep a highlighted slice after a tap.
            mMaterial_MouthChart.setValueSelectionEnabled(false);
            mMaterial_MouthChart.setPieChartData(pieChartData);
            // A new listener per chart; it holds no state.
            mMaterial_MouthChart.setOnValueTouchListener(new ValueTouchListener());
        } catch (NumberFormatException e) {
            // Logs a cost that fails to parse and leaves the month chart as it was.
            LogUtil.e("本月分析图数据解析错误");
            e.printStackTrace();
        }catch (Exception e) {
            LogUtil.e("本月分析图数据解析错误");
            e.printStackTrace();
        }
    }


    /**
     * Handles taps on both pie charts and shows the tapped slice's value as a percentage toast.
     */
    private class ValueTouchListener implements PieChartOnValueSelectListener {

        @Override
        public void onValueSelected(int arcIndex, SliceValue value) {
            // Takes the text between the first "=" and the first "]" of the slice's string form.
            // For a string form like "SliceValue [value=60.0]", that gives "60.0".
            String s = String.valueOf(value);
            int index = s.indexOf("=");
            s = s.substring(index + 1, s.indexOf("]"));
            // The extracted number is trimmed and shown centered with a "%" suffix, for example
            // "详细比例: 60.0%".
            ToastUtil.showShortToastCenter("详细比例: " + s.trim() + "%");
        }

        /**
         * Nothing to undo, because the tap only shows a short toast.
         */
        @Override
        public void onValueDeselected() {

        }
    }

    /**
     * 错误提示
     */
    private void loadError(Throwable throwable) {
        // Assumes getViewEvent has run, because mSwipeRefresh and multipleStatusView are used here
        // without a null check.
        mSwipeRefresh.setRefreshing(false);
        multipleStatusView.showError();
        // Hands the error to the BasePresenter overload, which needs the context as an Activity,
        // together with the fallback message.
        loadError((Activity) context, throwable, "系统开小差了 ^-^");

    }

}
