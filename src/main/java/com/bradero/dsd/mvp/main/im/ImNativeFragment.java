/*
 * Shows a screen with user status, a pie chart, and order and financial summaries, but leaves all
 * filling of it to ImNativeFragmentPresenter: the fragment only names the layout, binds its
 * widgets and hands each one out through the view-interface getters. Control runs from
 * onCreateView (binding) to onActivityCreated (refresh flag, event wiring, first fetch); later
 * fetches come from requestDataRefresh or joinExperienceVersion. The two experience-version
 * methods set a flag held in the presenter and switch which views it shows. Before the view is
 * torn down, the presenter is asked to close its dialogs.
 */
package com.bradero.dsd.mvp.main.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.base.MVPBaseFragment;
import com.bradero.dsd.widget.NavigationBar;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

import lecho.lib.hellocharts.view.PieChartView;

/**
 * 微聊本地界面
 */
public class ImNativeFragment
        extends MVPBaseFragment<ImNativeFragmentViewInterface, ImNativeFragmentPresenter>
        implements ImNativeFragmentViewInterface {

    /**
     * Passes the hosting Activity, which getActivity() returns as null while the fragment is
     * detached, so this must be called while attached.
     */
    @Override
    protected ImNativeFragmentPresenter createPresenter() {
        return new ImNativeFragmentPresenter(getActivity());
    }

    @BindView(R.id.im_item_content)
    ScrollView imItemContent;
    @BindView(R.id.swiperefresh)
    SwipeRefreshPagerLayout mSwiperefreshLayout;
    @BindView(R.id.multiplestatusview)
    MultipleStatusView multiplestatusview;
    @BindView(R.id.had_join_us_layout)
    LinearLayout hadJoinUsLayout;
    @BindView(R.id.un_join_us_layout)
    LinearLayout mUnJoinUsLayout;

    @BindView(R.id.tv_consult)
    TextView mTvConsult;
    @BindView(R.id.tv_user_status)
    TextView mTvUserStatus;
    @BindView(R.id.image_company)
    ImageView imageViewCompany;
    @BindView(R.id.image_person)
    ImageView imageViewPerson;
    @BindView(R.id.chart)
    PieChartView mChart;
    @BindView(R.id.chart_button)
    TextView mChartButton;
    @BindView(R.id.chart_finish)
    TextView tvChartFinish;
    @BindView(R.id.chart_no_finish)
    TextView tvChartNoFinish;
    @BindView(R.id.item_order)
    LinearLayout mBtnOrder; //订单管理
    @BindView(R.id.rl_market_title)
    RelativeLayout mRLMarketTitleLayout;
    @BindView(R.id.market_bottom_linearalyout)
    LinearLayout marketBottomLinearLayout;
    @BindView(R.id.item_order_total_money)
    TextView mItemOrderTotalMoney;
    @BindView(R.id.item_order_max_money)
    TextView mItemOrderMaxMoney;
    @BindView(R.id.item_order_aver_money)
    TextView mItemOrderAverMoney;

    @BindView(R.id.item_financial)
    LinearLayout mBtnFinancial; //财务管理

    @BindView(R.id.item_financial_income)
    TextView mItemFinancialIncome;
    @BindView(R.id.item_financial_rate)
    TextView mItemFinancialRate;
    @BindView(R.id.item_financial_return)
    TextView mItemFinancialReturn;
    @BindView(R.id.item_financial_expend)
    TextView mItemFinancialExpend;
    @BindView(R.id.item_financial_receipt)
    TextView mItemFinancialReceipt;
    @BindView(R.id.item_financial_order)
    TextView mItemFinancialOrder;

    /**
     * Every id bound above must exist in this layout with a compatible type, otherwise the binding
     * throws IllegalStateException while onCreateView runs.
     */
    @Override
    protected int createViewLayoutId() {
        return R.layout.ui_fragment_im;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    /**
     * Runs after onCreateView, so the bound views already exist when the presenter wires events
     * and loads data; the refresh flag is raised before the fetch starts.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDataRefresh(true);
        mPresenter.getViewEvent();
        mPresenter.getHttpData();
    }

    /**
     * Lets the presenter toggle the refresh state through the view interface; it only forwards to
     * the base class's setRefresh.
     */
    @Override
    public void setDataRefresh(Boolean isRefresh) {
        setRefresh(isRefresh);
    }

    /**
     * Refresh hook that repeats the same fetch as the first load; it does nothing while no
     * presenter exists.
     */
    @Override
    public void requestDataRefresh() {
        if(mPresenter!=null){
            mPresenter.getHttpData();
        }
    }

    /**
     * Binds on the view the base class inflated; the returned Unbinder, an
     * ImNativeFragment_ViewBinding, is kept in the inherited unbinder field so the bindings can be
     * cleared later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Dialog cleanup is requested before super.onDestroyView() so the presenter acts before the
     * base class tears the view down; the null check skips it when no presenter was created.
     */
    @Override
    public void onDestroyView() {
        if(mPresenter!=null){
            mPresenter.onDestroyDialog();
        }
        super.onDestroyView();
    }

    /**
     * Clears the presenter's experience flag and shows the normal-mode views; unlike
     * joinExperienceVersion it starts no new fetch, and it does nothing without a presenter.
     */
    public void exitExperienceVersion(){
        if(mPresenter!=null){
            mPresenter.setExperienceVersion(false);
            mPresenter.showNeedView(true);
        }
    }

    /**
     * Order matters: the tip dialog shows first, then the flag is set and the views switched, and
     * only then getHttpData runs, so the fetch starts with the experience flag already true.
     */
    public void joinExperienceVersion(){
        if(mPresenter!=null){
            mPresenter.showTipDialog(getString(R.string.join_experience_version_tip));
            mPresenter.setExperienceVersion(true);
            mPresenter.showNeedView(false);
            mPresenter.getHttpData();
        }
    }

    /**
     * These getters return the bound fields as they are, so a caller gets null whenever the views
     * are not bound.
     */
    @Override
    public MultipleStatusView getStatusView() {
        return multiplestatusview;
    }

    @Override
    public TextView getmTvUserStatus() {
        return mTvUserStatus;
    }

    @Override
    public ImageView getImageViewCompany() {
        return imageViewCompany;
    }

    @Override
    public ImageView getImageViewPerson() {
        return imageViewPerson;
    }

    @Override
    public TextView getTvConsult() {
        return mTvConsult;
    }

    @Override
    public LinearLayout getmUnJoinUsLayout() {
        return mUnJoinUsLayout;
    }

    @Override
    public PieChartView getmChart() {
        return mChart;
    }

    @Override
    public TextView getmChartButton() {
        return mChartButton;
    }

    @Override
    public TextView getChartFinish() {
        return tvChartFinish;
    }

    @Override
    public TextView getChartNoFinish() {
        return tvChartNoFinish;
    }

    @Override
    public LinearLayout getBtnOrder() {
        return mBtnOrder;
    }

    @Override
    public RelativeLayout getRLMarketTitleLayout() {
        return mRLMarketTitleLayout;
    }

    @Override
    public LinearLayout getMarketBottomLinearalyout() {
        return marketBottomLinearLayout;
    }

    @Override
    public TextView getmItemOrderTotalMoney() {
        return mItemOrderTotalMoney;
    }

    @Override
    public TextView getmItemOrderMaxMoney() {
        return mItemOrderMaxMoney;
    }

    @Override
    public TextView getmItemOrderAverMoney() {
        return mItemOrderAverMoney;
    }

    @Override
    public LinearLayout getBtnFinancial() {
        return mBtnFinancial;
    }

    @Override
    public TextView getmItemFinancialIncome() {
        return mItemFinancialIncome;
    }

    @Override
    public TextView getmItemFinancialRate() {
        return mItemFinancialRate;
    }

    @Override
    public TextView getmItemFinancialReturn() {
        return mItemFinancialReturn;
    }

    @Override
    public TextView getmItemFinancialExpend() {
        return mItemFinancialExpend;
    }

    @Override
    public TextView getmItemFinancialReceipt() {
        return mItemFinancialReceipt;
    }

    @Override
    public TextView getmItemFinancialOrder() {
        return mItemFinancialOrder;
    }

    @Override
    public LinearLayout getmHadJoinUsLayout() {
        return hadJoinUsLayout;
    }

    @Override
    public ScrollView getImItemContent() {
        return imItemContent;
    }

    @Override
    public SwipeRefreshPagerLayout getmSwiperefreshLayout() {
        return mSwiperefreshLayout;
    }

    /**
     * mNavigationBar is inherited from the base fragment and is not set by
     * ImNativeFragment_ViewBinding.
     */
    @Override
    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }
}
