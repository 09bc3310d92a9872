/*
 * Drives the manufacturing home screen: it takes its views from the attached view interface,
 * builds five dashboard item views and fills them from network responses. getViewEvent must run
 * first, because it loads the cached role string into rights, keeps the views and creates the item
 * views that showNeedView, parseJson and the click handlers later use. getHttpData then branches
 * on rights: role "0" fetches the review state and updates the not-joined layout through reLoadUI,
 * while any other role fetches the home summary and parseJson hands each section to its own
 * filler. Clicks on blocks and items open web pages in WebActivity with the cached phone and token
 * appended, and the fetched review state decides whether the join-us images open the application
 * screen or a tip dialog.
 */
package com.bradero.dsd.mvp.main.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.classic.common.MultipleStatusView;
import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.R;
import com.bradero.dsd.model.ExamineStateBean;
import com.bradero.dsd.model.IMInfoBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.main.im.applyjoinus.CompanyOrPersonApplyForJoinUsActivity;
import com.bradero.dsd.mvp.message.MessageActivity;
import com.bradero.dsd.mvp.web.WebActivity;
import com.bradero.dsd.utils.app.DensityUtil;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.NetUtil;
import com.bradero.dsd.utils.app.ScreenUtils;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.widget.layout.ImNativeItemView;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * 智造首界面
 */

public class ImNativeFragmentPresenter extends BasePresenter<ImNativeFragmentViewInterface> implements ImNativeItemView.ImNativeInterface, View.OnClickListener {

    /**
     * Pie chart decoration switches read by generateData; that method sets all three to true
     * before it uses them, so a chart always gets a center circle and both center texts.
     */
    private boolean hasCenterCircle = false;
    private boolean hasCenterText1 = false;
    private boolean hasCenterText2 = false;

    /**
     * The context this presenter was built with; each instance keeps its own.
     */
    private Context mContext;

    ImNativeFragmentViewInterface imNativeFragmentViewInterface;

    private MultipleStatusView multiplestatusview;
    private SwipeRefreshPagerLayout mSwipeRefreshLayout;
    private PieChartView mChart;
    private LinearLayout mUnJoinUsLayout, hadJoinUsLayout;
    private TextView mTvConsult, tvChartFinish, mChartButton, tvChartNoFinish, mTvUserStatus;
    private TextView tvOrederTotal, tvOrderMax, tvOrederAver;
    private TextView tvFinanceIncome, tvFinanceRate, tvFinanceReceipt, tvFinanceExpend, tvFinanceOrder, tvFinanceReturn;
    private ImageView mImageViewCompany, mImageViewPerson;
    private ImNativeItemView customItemView, productionItemView, materialsItemView, authorityItemView, storeManagementItemView;

    private MaterialDialog mMaterialDialog;
    private MaterialDialog.Builder mBuilder;

    private ScrollView mItemContent;
    static LinearLayout mBtnOrder;
    private LinearLayout mBtnFinancial, mMarketBottomLinearalyout;

    private RelativeLayout mRLMarketTitleLayout;

    /**
     * Cached role string; "0" means not joined (review-state request and join-us layout), "2"
     * means the trial version (authority item hidden), and any other value, including null, gets
     * the full dashboard.
     */
    private String rights;
    /**
     * Last review state from getStatusData; onClick reads it so that a pending review ("1") shows
     * a tip instead of opening the application screen again.
     */
    private ExamineStateBean userStatus = null;

    /**
     * Set only by goApply for the enterprise application and never cleared in this class, so once
     * true it stays true for this presenter.
     */
    private boolean isHaveGoApply = false;

    public ImNativeFragmentPresenter(Context context) {
        mContext = context;
    }

    /**
     * Reads rights before anything else because showNeedView at the end depends on it; if the
     * cache holds no "rights" entry the field keeps its earlier value, which is null on a fresh
     * presenter and so selects the joined layout. Every view field is filled here, so the other
     * methods must not run before this one.
     */
    public void getViewEvent() {
        if (ACache.get(mContext).getAsString("rights") != null) {
            rights = ACache.get(mContext).getAsString("rights");
            LogUtil.d("rights :  " + rights);
        }
        imNativeFragmentViewInterface = getView();
        multiplestatusview = imNativeFragmentViewInterface.getStatusView();
        mUnJoinUsLayout = imNativeFragmentViewInterface.getmUnJoinUsLayout();
        mTvConsult = imNativeFragmentViewInterface.getTvConsult();
        mTvUserStatus = imNativeFragmentViewInterface.getmTvUserStatus();
        mImageViewCompany = imNativeFragmentViewInterface.getImageViewCompany();
        mImageViewPerson = imNativeFragmentViewInterface.getImageViewPerson();
        mNavigationBar = imNativeFragmentViewInterface.getNavigationBar();
        mSwipeRefreshLayout = imNativeFragmentViewInterface.getmSwiperefreshLayout();
        hadJoinUsLayout = imNativeFragmentViewInterface.getmHadJoinUsLayout();
        mItemContent = imNativeFragmentViewInterface.getImItemContent();
        mBtnOrder = imNativeFragmentViewInterface.getBtnOrder();
        mRLMarketTitleLayout = imNativeFragmentViewInterface.getRLMarketTitleLayout();
        mMarketBottomLinearalyout = imNativeFragmentViewInterface.getMarketBottomLinearalyout();
        mBtnFinancial = imNativeFragmentViewInterface.getBtnFinancial();
        mChart = imNativeFragmentViewInterface.getmChart();
        mChartButton = imNativeFragmentViewInterface.getmChartButton();
        tvChartFinish = imNativeFragmentViewInterface.getChartFinish();
        tvChartNoFinish = imNativeFragmentViewInterface.getChartNoFinish();
        tvOrederTotal = imNativeFragmentViewInterface.getmItemOrderTotalMoney();
        tvOrderMax = imNativeFragmentViewInterface.getmItemOrderMaxMoney();
        tvOrederAver = imNativeFragmentViewInterface.getmItemOrderAverMoney();
        tvFinanceIncome = imNativeFragmentViewInterface.getmItemFinancialIncome();
        tvFinanceRate = imNativeFragmentViewInterface.getmItemFinancialRate();
        tvFinanceExpend = imNativeFragmentViewInterface.getmItemFinancialExpend();
        tvFinanceReceipt = imNativeFragmentViewInterface.getmItemFinancialReceipt();
        tvFinanceOrder = imNativeFragmentViewInterface.getmItemFinancialOrder();
        tvFinanceReturn = imNativeFragmentViewInterface.getmItemFinancialReturn();

        if (multiplestatusview != null) {
            multiplestatusview = imNativeFragmentViewInterface.getStatusView();
            multiplestatusview.showLoading();
        }

        if (mSwipeRefreshLayout != null) {
            // 设置下拉进度的主题颜色
            mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
            // 设置可下拉的子控件
            mSwipeRefreshLayout.setScrollUpChild(mItemContent);
        }
        // The title comes from the cached "title" entry that setExperienceVersion writes, and
        // falls back to the default title when that entry is missing or empty; the "more" icon
        // opens MessageActivity.
        if (mNavigationBar != null) {
            if (!TextUtils.isEmpty(ACache.get(mContext).getAsString("title"))) {
                mNavigationBar.setNavTitle(ACache.get(mContext).getAsString("title"));
            } else {
                mNavigationBar.setNavTitle("智能制造");
            }
            mNavigationBar.setNavMore("", R.drawable.icon_normalinformation);
            mNavigationBar.setNavMoreOnClickListener(view -> {
                Intent intent = new Intent(mContext, MessageActivity.class);
                mContext.startActivity(intent);
            });
        }
        // Both layouts are prepared before one is chosen, because showNeedView may hide
        // authorityItemView, which only exists after initHadJoinViewStatus has created it.
        initUnJoinViewStatus();
        initHadJoinViewStatus();
        if ("0".equals(rights)) {
            showNeedView(true);
        } else {
            showNeedView(false);
        }
    }

    /**
     * Switches between the two layouts; with needJoin false and rights "2" the authority item is
     * also hidden, so a trial user never sees role management even before any data arrives.
     */
    public void showNeedView(boolean needJoin) {
        if (needJoin) {
            mUnJoinUsLayout.setVisibility(View.VISIBLE);
            hadJoinUsLayout.setVisibility(View.GONE);
        } else {
            hadJoinUsLayout.setVisibility(View.VISIBLE);
            mUnJoinUsLayout.setVisibility(View.GONE);
            if ("2".equals(rights)) {
                authorityItemView.getView().setVisibility(View.GONE);
            }
        }
    }

    //未加入的显示效果
    protected void initUnJoinViewStatus() {
        // Html.fromHtml renders the label in dark grey and the number in blue within one TextView;
        // the same number is dialed in onClick.
        String consultNumber = String.format("<font color='#333333'>电话咨询：</font><font color='#48B4F3'>000-0000-0000</font>");
        mTvConsult.setText(Html.fromHtml(consultNumber));
        mTvConsult.setOnClickListener(this);
        // Each image is one third of the screen height, truncated to an int; for a 1920 px screen
        // that is 633 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight() * 0.33));
        int dp16 = DensityUtil.dip2px(mContext, 16);
        layoutParams.setMargins(dp16, 0, dp16, 0);
        mImageViewCompany.setLayoutParams(layoutParams);
        // The person image gets its own copy of the params, with the same size and its own margins.
        layoutParams = new LinearLayout.LayoutParams(layoutParams);
        // Building new params from the old ones matters because setMargins mutates the object;
        // sharing one instance would give the company image these margins too. The top margin here
        // is 13 dp, but the bottom value 20 is raw pixels.
        layoutParams.setMargins(dp16, DensityUtil.dip2px(mContext, 13), dp16, 20);
        mImageViewPerson.setLayoutParams(layoutParams);
        //设置点击事件
        mImageViewPerson.setOnClickListener(this);
        mImageViewCompany.setOnClickListener(this);
    }

    //加入时初始化显示
    protected void initHadJoinViewStatus() {

        // The chart button and the order block both go to the order page through onClick's shared
        // case.
        mChartButton.setOnClickListener(this);  //点击订单布局进入订单列表
        mBtnOrder.setOnClickListener(this);  //点击订单布局进入订单列表
        mBtnFinancial.setOnClickListener(this);  //点击财务管理布局进入

        // The item views are only created when a context exists; parseJson, showNeedView and the
        // filler methods all use them afterward without checking for null.
        if (mContext != null) {
            // 根据需要去动态创建view和设置相应文字图标
            // type 0 客户（联系人）、1 生产、2 物料、3 角色管理、4 仓库（库存管理）
            customItemView = new ImNativeItemView(mContext, 0);
            productionItemView = new ImNativeItemView(mContext, 1);
            materialsItemView = new ImNativeItemView(mContext, 2);
            authorityItemView = new ImNativeItemView(mContext, 3);
            storeManagementItemView = new ImNativeItemView(mContext, 4);

            //根据需求顺序来add
            hadJoinUsLayout.addView(customItemView.getView());
            hadJoinUsLayout.addView(storeManagementItemView.getView());
            hadJoinUsLayout.addView(productionItemView.getView());
            hadJoinUsLayout.addView(materialsItemView.getView());
            hadJoinUsLayout.addView(authorityItemView.getView());

            customItemView.setOnClickImNaticeListener(this);
            productionItemView.setOnClickImNaticeListener(this);
            materialsItemView.setOnClickImNaticeListener(this);
            authorityItemView.setOnClickImNaticeListener(this);
            storeManagementItemView.setOnClickImNaticeListener(this);
        }
    }

    /**
     * The connectivity check uses the application context, and the branch repeats the rights rule:
     * "0" asks for the review state, every other value asks for the dashboard data.
     */
    public void getHttpData() {
        if (NetUtil.isConnected(DsdApplication.getAppContext())) {
            if ("0".equals(rights)) {
                getStatusData();
            } else {
                getIntelligentizeData();
            }
        } else {
            // Offline, no request is made and the refresh indicator is stopped.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            multiplestatusview.showNoNetwork();
        }
    }

    /**
     * 获取智造首页数据
     */
    private void getIntelligentizeData() {
        // The request runs on the IO scheduler and the result is delivered on the main thread, so
        // the views can be updated directly; any error goes to loadError, which stops the refresh
        // indicator and shows the error state.
        RetrofitApi.apiService().getHomeApi(ACache.get(mContext).getAsString("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                            parseJson(bean);
                            multiplestatusview.showContent();
                        }
                        , e -> loadError(e));
    }


    public void getStatusData() {
        RetrofitApi.apiService().getExamineStateApis(ACache.get(mContext).getAsString("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userStatus -> {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // The result is stored before reLoadUI runs, because reLoadUI reads the field
                    // and later clicks on the join-us images depend on it.
                    ImNativeFragmentPresenter.this.userStatus = userStatus;
                    multiplestatusview.showContent();
                    reLoadUI();
                }, e -> loadError(e));
    }

    //刷新界面
    private void reLoadUI() {
        // State "0" hides the status label, "1" shows the auditing text in blue, "2" shows the
        // server's message in red, or the default failure text when that message is empty, and "3"
        // asks a role-"0" user to log in again; any other value changes nothing.
        if (ImNativeFragmentPresenter.this.userStatus != null) {
            switch (ImNativeFragmentPresenter.this.userStatus.getState()) {
                case "0":
                    mTvUserStatus.setVisibility(View.GONE);
                    break;
                case "1":
                    mTvUserStatus.setVisibility(View.VISIBLE);
                    mTvUserStatus.setTextColor(mContext.getResources().getColor(R.color.blue_1));
                    mTvUserStatus.setText(R.string.auditing);
                    break;
                case "2":
                    mTvUserStatus.setVisibility(View.VISIBLE);
                    mTvUserStatus.setText(TextUtils.isEmpty(ImNativeFragmentPresenter.this.userStatus.getState_msg()) ? mContext.getString(R.string.audit_failed) : ImNativeFragmentPresenter.this.userStatus.getState_msg());
                    mTvUserStatus.setTextColor(mContext.getResources().getColor(R.color.red_1));
                    break;
                case "3":
                    if ("0".equals(rights)) {
                        // The cast requires the presenter's context to be an Activity; any other
                        // context type throws ClassCastException here.
                        showTipAndReLogin((Activity) mContext, "", "检查到你已经加入智能制造正式版，需要重新登录");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stops the pull-to-refresh spinner, switches the status view to its error page, and then
     * passes the throwable with a fallback message to the two-argument loadError.
     */
    private void loadError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
        multiplestatusview.showError();
        loadError(e, "系统开小差了 (^-^)");
    }

    /**
     * Each section of the response is shown only when the server sent it: a null section hides its
     * block or item view, and a non-null one makes it visible and hands it to its filler. A null
     * bean leaves every view as it was.
     */
    private void parseJson(IMInfoBean bean) {
        // 遍历显示
        if (bean == null) {
            return;
        }
        //订单
        if (bean.getOrder() != null) {
            generateData(bean.getOrder());
        } else {
            mBtnOrder.setVisibility(View.GONE);
        }
        //财务数据
        if (bean.getFinance() != null) {
            mBtnFinancial.setVisibility(View.VISIBLE);
            financeData(bean.getFinance());
        } else {
            mBtnFinancial.setVisibility(View.GONE);
        }


        if (bean.getClients() != null) {
            customItemView.getView().setVisibility(View.VISIBLE);
            clientData(bean.getClients());
        } else {
            customItemView.getView().setVisibility(View.GONE);
        }
        //工作台数据
        if (bean.getStore() != null) {
            storeManagementItemView.getView().setVisibility(View.VISIBLE);
            storeData(bean.getStore());
        } else {
            storeManagementItemView.getView().setVisibility(View.GONE);
        }

        if (bean.getProducts() != null) {
            productionItemView.getView().setVisibility(View.VISIBLE);
            productsData(bean.getProducts());
        } else {
            productionItemView.getView().setVisibility(View.GONE);
        }

        if (bean.getMaterial() != null) {
            materialsItemView.getView().setVisibility(View.VISIBLE);
            materialsData(bean.getMaterial());
        } else {
            materialsItemView.getView().setVisibility(View.GONE);
        }

        // The authority item needs both the server's rights section and a role other than "2";
        // this keeps it hidden for trial users even when the server includes the data.
        if (bean.getRights() != null && !"2".equals(rights)) {
            authorityItemView.getView().setVisibility(View.VISIBLE);
            adminData(bean.getRights());
        } else {
            authorityItemView.getView().setVisibility(View.GONE);
        }
    }


    /**
     * 填充订单饼图及订单数据
     */
    private void generateData(IMInfoBean.OrderBean orderInfo) {
        if (orderInfo == null) {
            return;
        }
        try {
            // Whatever these flags held before, all three end up true, so the center circle, the
            // order count and its caption are always drawn.
            hasCenterText2 = !hasCenterText2;
            hasCenterText2 = true;
            hasCenterText1 = true;
            hasCenterCircle = true;
            List<SliceValue> values = new ArrayList<>();
            // The counts arrive as strings and are parsed with Integer.valueOf; a non-numeric
            // value throws NumberFormatException, which the catch below logs, and the views after
            // that point are not filled.
            if (Integer.valueOf(orderInfo.getOrders()) != 0) {
                // Slice values are degrees out of 360; with 10 orders and 3 complete, the finished
                // slice is 3 × 360 / 10 = 108 and the unfinished slice is 360 − 1080 / 10 = 252.
                SliceValue finishedSlice = new SliceValue(Integer.valueOf(orderInfo.getComplete_orders()) * 360.0F / Integer.valueOf(orderInfo.getOrders()), mContext.getResources().getColor(R.color.chart_finish));
                SliceValue unfinishedSlice = new SliceValue(360 - 360 * Integer.valueOf(orderInfo.getComplete_orders()) / Integer.valueOf(orderInfo.getOrders()), mContext.getResources().getColor(R.color.chart_notfinish));
                values.add(finishedSlice);
                values.add(unfinishedSlice);
            } else {
                // With zero orders the division above would fail, so the chart gets one full
                // 360-degree slice in the unfinished color.
                values.add(new SliceValue(360, mContext.getResources().getColor(R.color.chart_notfinish)));
            }
            PieChartData pieChartData = new PieChartData(values);
            pieChartData.setHasCenterCircle(hasCenterCircle);
            pieChartData.setSlicesSpacing(0);

            if (hasCenterText1) {
                pieChartData.setCenterText1(orderInfo.getOrders() + "");
                // ChartUtils.px2sp converts 60 px to sp using the screen's scaled density, so the
                // center number is scaled to the display; the caption below uses 30 px the same
                // way.
                pieChartData.setCenterText1FontSize(ChartUtils.px2sp(mContext.getResources().getDisplayMetrics().scaledDensity, 60));
            }
            if (hasCenterText2) {
                pieChartData.setCenterText2("订单数");
                pieChartData.setCenterText2FontSize(ChartUtils.px2sp(mContext.getResources().getDisplayMetrics().scaledDensity, 30));
            }
            // 给图标填充数据并显示
            mChart.setPieChartData(pieChartData);

            // 底部数据（已完成数、待完成数）
            tvChartFinish.setText("已完成:" + orderInfo.getComplete_orders());
            tvChartFinish.setTextColor(mContext.getResources().getColor(R.color.chart_finish));
            // The pending count is total minus complete; for 10 orders with 3 complete it shows
            // "待完成:7".
            tvChartNoFinish.setText("待完成:" + (Integer.valueOf(orderInfo.getOrders()) - Integer.valueOf(orderInfo.getComplete_orders())));

            // 下方订单金额数据
            tvOrederTotal.setText("¥" + orderInfo.getTotal_sales());
            tvOrderMax.setText("¥" + orderInfo.getCollected());
            tvOrederAver.setText(orderInfo.getRate() + "");

        } catch (NumberFormatException e) {
            LogUtil.e("初始化市场部Item数据失败");
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            LogUtil.e("初始化市场部Item数据失败");
            e.printStackTrace();
        }
    }

    /**
     * Fills the finance block as plain strings with a currency sign; the profit rate is placed
     * inside the label text, so a rate of "12%" gives "利润(12%)". Any exception while filling is
     * logged and the remaining fields stay unchanged.
     */
    private void financeData(IMInfoBean.FinanceBean financeInfo) {
        if (financeInfo != null) {
            try {
                tvFinanceIncome.setText("¥" + financeInfo.getSales());
                tvFinanceRate.setText("利润(" + financeInfo.getProfit_rate() + ")");
                tvFinanceReturn.setText("¥" + financeInfo.getProfit());
                tvFinanceExpend.setText("¥" + financeInfo.getCost());
                tvFinanceReceipt.setText("¥" + financeInfo.getNot_pay());
                tvFinanceOrder.setText(financeInfo.getOrders() + "单");
            } catch (Exception e) {
                LogUtil.e("初始化财务管理Item数据出错");
                e.printStackTrace();
            }
        }
    }

    // 客户（联系人）数据初始化
    private void clientData(IMInfoBean.ClientsBean clientsBean) {
        // Each of the three client rows gets its count with a person suffix in the first cell; a
        // null view or bean leaves the rows untouched.
        if (customItemView != null && clientsBean != null) {
            try {
                customItemView.getItemTextView(0, 0).setText(clientsBean.getCounts() + "人");
                customItemView.getItemTextView(1, 0).setText(clientsBean.getMonthly() + "人");
                customItemView.getItemTextView(2, 0).setText(clientsBean.getWeekly() + "人");
            } catch (Exception e) {
                LogUtil.e("初始化客户Item数据出错");
                e.printStackTrace();
            }
        }
    }

    //生产数据初始化
    private void productsData(List<IMInfoBean.ProductsBean> prodList) {
        // Empty or null lists return at once, so the item keeps whatever it showed before.
        if (prodList == null || prodList.size() == 0) {
            return;
        }
        try {
            if (prodList != null && prodList.size() != 0) {
                // At most the first five products are shown, row i taking product i; cell 0 gets
                // the count joined to the unit, so a count of 12 with unit "kg" shows "12kg", and
                // cell 1 gets the name.
                for (int i = 0; i < prodList.size() && i < 5; i++) {
                    // The count's sign picks the color: any positive count uses the enough color,
                    // and zero or below uses the not-enough color.
                    if (prodList.get(i).getCount() > 0) {
                        productionItemView.getItemTextView(i, 0).setTextColor(mContext.getResources().getColor(R.color.text_color_enough));
                    } else {
                        productionItemView.getItemTextView(i, 0).setTextColor(mContext.getResources().getColor(R.color.text_color_notenough));
                    }
                    productionItemView.getItemTextView(i, 0).setText(prodList.get(i).getCount() + prodList.get(i).getUnit());
                    productionItemView.getItemTextView(i, 1).setText(prodList.get(i).getName());
                }
            } else {
                productionItemView.getItemTextView(5, 0).setText("...");
                productionItemView.getItemTextView(5, 1).setTextColor(mContext.getResources().getColor(R.color.text_color_enough));
                productionItemView.getItemTextView(5, 1).setText("暂无");
            }
        } catch (Resources.NotFoundException e) {
            LogUtil.e("初始化生产部数据出错");
            e.printStackTrace();
        }
    }

    //物料部数据初始化
    @SuppressLint("ResourceAsColor")
    private void materialsData(List<IMInfoBean.MaterialBean> materList) {
        // Same layout rule as productsData, five rows at most, each colored by whether its count
        // is positive; when the list is null or empty, row 5 shows "..." and "暂无" in the enough
        // color instead.
        try {
            if (materList != null && materList.size() != 0) {
                for (int i = 0; i < materList.size() && i < 5; i++) {
                    if (materList.get(i).getCount() > 0) {
                        materialsItemView.getItemTextView(i, 0).setTextColor(mContext.getResources().getColor(R.color.text_color_enough));
                    } else {
                        materialsItemView.getItemTextView(i, 0).setTextColor(mContext.getResources().getColor(R.color.text_color_notenough));
                    }
                    materialsItemView.getItemTextView(i, 0).setText(materList.get(i).getCount() + materList.get(i).getUnit());
                    materialsItemView.getItemTextView(i, 1).setText(materList.get(i).getName());
                }
            } else {
                materialsItemView.getItemTextView(5, 0).setText("...");
                materialsItemView.getItemTextView(5, 1).setTextColor(mContext.getResources().getColor(R.color.text_color_enough));
                materialsItemView.getItemTextView(5, 1).setText("暂无");
            }
        } catch (Resources.NotFoundException e) {
            LogUtil.e("初始化生产部数据失败");
            e.printStackTrace();
        }
    }

    // 权限管理初始化
    private void adminData(IMInfoBean.RightsBean adminInfo) {
        // Fills the first two rows of the authority item from the rights section, adding a person
        // suffix; a null section leaves them as they were.
        if (adminInfo == null) {
            return;
        }
        try {
            authorityItemView.getItemTextView(0, 0).setText(adminInfo.getAdmin() + "人");
            authorityItemView.getItemTextView(1, 0).setText(adminInfo.getAdmin() + "人");
        } catch (Exception e) {
            LogUtil.e("初始化权限管理数据出错");
            e.printStackTrace();
        }
    }

    // 仓库（库存管理）初始化
    private void storeData(IMInfoBean.Store store) {
        // The first cell of each of three rows takes a value from the store section and the second
        // cell takes a fixed label from resources: products, materials, then low stock.
        if (store == null) {
            return;
        }
        try {
            storeManagementItemView.getItemTextView(0, 0).setText(store.getProducts());
            storeManagementItemView.getItemTextView(1, 0).setText(store.getMaterials());
            storeManagementItemView.getItemTextView(2, 0).setText(store.getLow_stocks());

            storeManagementItemView.getItemTextView(0, 1).setText(R.string.products_num);
            storeManagementItemView.getItemTextView(1, 1).setText(R.string.materials_num);
            storeManagementItemView.getItemTextView(2, 1).setText(R.string.store_un_enough);
        } catch (Exception e) {
            LogUtil.e("初始化仓库管理数据出错");
            e.printStackTrace();
        }
    }

    /**
     * Each item type maps to its own web path, as listed in the comment below; every call is
     * wrapped so a failure to build or start the web page is logged instead of crashing the click
     * handler.
     */
    @Override
    public void clickType(int type) {
        // type的值区别点击 0 客户（联系人）、1 生产、2 物料、3 角色管理、4 仓库（库存管理）
        switch (type) {
            case 0:
                try {
                    startActivity("txl/customer?phone=");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("点击首页智造的Item报错");
                }
                break;
            case 1:
                try {
                    startActivity("txl/product?phone=");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("点击首页智造的Item报错");
                }
                break;
            case 2:
                try {
                    startActivity("txl/material?phone=");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("点击首页智造的Item报错");
                }
                break;
            case 3:
                try {
                    startActivity("txl/rights?phone=");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("点击首页智造的Item报错");
                }
                break;
            case 4:
                try {
                    startActivity("txl/store?phone=");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("点击首页智造的Item报错");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The view id picks the action; the order block and the chart button share the order page,
        // and the two join-us images open the application screen unless a review is pending.
        switch (v.getId()) {
            case R.id.item_order:
            case R.id.chart_button:
                startActivity("txl/order?phone=");
                break;
            case R.id.item_financial:
                startActivity("txl/finance?phone=");
                break;
            case R.id.image_company:
                // While the review state is "1" (pending), tapping the company image shows a
                // repeat-application tip instead of opening a second application.
                if (userStatus != null && "1".equals(userStatus.getState())) {
                    showTipDialog(mContext.getResources().getString(R.string.audit_repeat_tip));
                } else {
                    goApply(1);
                }
                break;
            case R.id.image_person:
                if (userStatus != null && "1".equals(userStatus.getState())) {
                    showTipDialog(mContext.getResources().getString(R.string.audit_use_test_tip));
                } else {
                    goApply(0);
                }
                break;
            case R.id.tv_consult:
                // 拨打咨询电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-0000-0000"));
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * @param type 0个人体验版，1企业版
     */
    private void goApply(int type) {
        // The type goes to the application screen as the "key" extra; the cast needs the context
        // to be an Activity.
        Intent intent = new Intent((Activity) mContext, CompanyOrPersonApplyForJoinUsActivity.class);
        intent.putExtra("key", type);
        // Only the enterprise application (type 1) is recorded, and getHaveGoApply reports that
        // flag to callers.
        if (type == 1) {
            isHaveGoApply = true;
        }
        mContext.startActivity(intent);
    }

    /**
     * @return 是否已进入企业版申请
     */
    public boolean getHaveGoApply() {
        return isHaveGoApply;
    }


    /**
     * The builder and dialog are made once and reused; later calls only replace the message text
     * before showing it again.
     */
    protected void showTipDialog(String message) {
        if (mBuilder == null) {
            mBuilder = new MaterialDialog.Builder(mContext);
            mBuilder.titleGravity(GravityEnum.CENTER);
            mBuilder.titleColor(Color.parseColor("#000000"));
            mBuilder.contentColor(Color.parseColor("#000000"));
            mBuilder.positiveText(R.string.i_see);
            mBuilder.positiveColor(mContext.getResources().getColor(R.color.blue_1));
        }
        // Giving the builder empty content means the built dialog has a content view, whose text
        // is replaced with the real message below.
        mBuilder.content("");

        if (mMaterialDialog == null) {
            mMaterialDialog = mBuilder.build();
        }
        mMaterialDialog.getContentView().setText(message);
        mMaterialDialog.show();
    }

    /**
     * Dismisses the dialog and drops both the dialog and the builder, so the next showTipDialog
     * builds them again with the current context.
     */
    protected void onDestroyDialog() {
        if (mMaterialDialog != null) {
            mMaterialDialog.dismiss();
            mMaterialDialog = null;
        }

        mBuilder = null;
    }

    /**
     * @param isExperience 体验版true 非体验版false
     */
    public void setExperienceVersion(boolean isExperience) {
        // The non-trial path stores role "0", which makes getHttpData and getViewEvent treat the
        // user as not yet joined.
        String newRights = "0";
        if (isExperience) {
            // 体验版的角色为2
            newRights = "2";
            if (mNavigationBar != null) {
                mNavigationBar.setNavTitle("智能制造体验版");
            }
            // The title is cached as well as shown, so a later getViewEvent restores the same
            // title from the cache.
            ACache.get(mContext).put("title", "智能制造体验版");
        } else {
            if (mNavigationBar != null) {
                mNavigationBar.setNavTitle("智能制造");
            }
            ACache.get(mContext).put("title", "智能制造");
        }
        // The field and the cache are updated together, so this presenter and any later one read
        // the same role.
        rights = newRights;
        ACache.get(mContext).put("rights", newRights);
    }

    /**
     * @param urlPath 路径   phone=  后面是没有参数的
     */
    private void startActivity(String urlPath) {
        // The path given ends with "phone=", so the cached phone is appended directly, followed by
        // the token with a "Basic " prefix; for "txl/order?phone=" the query becomes
        // phone=<phone>&token=Basic <token>.
        String params = ACache.get(mContext).getAsString("phone") + "&token=" + "Basic " + ACache.get(mContext).getAsString("token");

        String httpStr = "https://web.example/" + urlPath + params;

        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", httpStr);
        LogUtil.e("跳转的URL路径是：" + '\n' + urlPath);
        // The boolean extra is passed to WebActivity with every page opened from this screen.
        intent.putExtra("IWorkspaceFragment", true);
        mContext.startActivity(intent);
    }
}
