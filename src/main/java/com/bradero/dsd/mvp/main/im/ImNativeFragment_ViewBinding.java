/*
 * Connects ImNativeFragment's annotated fields to the views of its inflated layout and later
 * releases them. The constructor looks up each id inside the source view, checks its type and
 * writes it straight into the fragment's package-private fields, which is why this class shares
 * the fragment's package. unbind() reverses exactly those assignments. ButterKnife.bind(this,
 * view) in the fragment finds this class by its name, builds it and returns it as the Unbinder the
 * fragment keeps.
 */
package com.bradero.dsd.mvp.main.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

import lecho.lib.hellocharts.view.PieChartView;

/**
 * Implements Unbinder so the fragment can release its bindings without knowing this concrete
 * class.
 */
public class ImNativeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(); null marks the bindings as cleared.
     */
    private ImNativeFragment target;

    @UiThread
    public ImNativeFragment_ViewBinding(ImNativeFragment target, View source) {
        this.target = target;

        // The assignments are independent of each other, so their order only decides which fields
        // are already set when a lookup fails.
        target.imItemContent = Utils.findRequiredViewAsType(source, R.id.im_item_content, "field 'imItemContent'", ScrollView.class);
        target.mSwiperefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mSwiperefreshLayout'", SwipeRefreshPagerLayout.class);
        target.multiplestatusview = Utils.findRequiredViewAsType(source, R.id.multiplestatusview, "field 'multiplestatusview'", MultipleStatusView.class);
        target.hadJoinUsLayout = Utils.findRequiredViewAsType(source, R.id.had_join_us_layout, "field 'hadJoinUsLayout'", LinearLayout.class);
        target.mUnJoinUsLayout = Utils.findRequiredViewAsType(source, R.id.un_join_us_layout, "field 'mUnJoinUsLayout'", LinearLayout.class);

        target.mTvConsult = Utils.findRequiredViewAsType(source, R.id.tv_consult, "field 'mTvConsult'", TextView.class);
        target.mTvUserStatus = Utils.findRequiredViewAsType(source, R.id.tv_user_status, "field 'mTvUserStatus'", TextView.class);
        target.imageViewCompany = Utils.findRequiredViewAsType(source, R.id.image_company, "field 'imageViewCompany'", ImageView.class);
        target.imageViewPerson = Utils.findRequiredViewAsType(source, R.id.image_person, "field 'imageViewPerson'", ImageView.class);
        target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", PieChartView.class);
        target.mChartButton = Utils.findRequiredViewAsType(source, R.id.chart_button, "field 'mChartButton'", TextView.class);
        target.tvChartFinish = Utils.findRequiredViewAsType(source, R.id.chart_finish, "field 'tvChartFinish'", TextView.class);
        target.tvChartNoFinish = Utils.findRequiredViewAsType(source, R.id.chart_no_finish, "field 'tvChartNoFinish'", TextView.class);
        target.mBtnOrder = Utils.findRequiredViewAsType(source, R.id.item_order, "field 'mBtnOrder'", LinearLayout.class);
        target.mRLMarketTitleLayout = Utils.findRequiredViewAsType(source, R.id.rl_market_title, "field 'mRLMarketTitleLayout'", RelativeLayout.class);
        target.marketBottomLinearLayout = Utils.findRequiredViewAsType(source, R.id.market_bottom_linearalyout, "field 'marketBottomLinearLayout'", LinearLayout.class);

        target.mItemOrderTotalMoney = Utils.findRequiredViewAsType(source, R.id.item_order_total_money, "field 'mItemOrderTotalMoney'", TextView.class);
        target.mItemOrderMaxMoney = Utils.findRequiredViewAsType(source, R.id.item_order_max_money, "field 'mItemOrderMaxMoney'", TextView.class);
        target.mItemOrderAverMoney = Utils.findRequiredViewAsType(source, R.id.item_order_aver_money, "field 'mItemOrderAverMoney'", TextView.class);

        target.mBtnFinancial = Utils.findRequiredViewAsType(source, R.id.item_financial, "field 'mBtnFinancial'", LinearLayout.class);
        target.mItemFinancialIncome = Utils.findRequiredViewAsType(source, R.id.item_financial_income, "field 'mItemFinancialIncome'", TextView.class);
        target.mItemFinancialRate = Utils.findRequiredViewAsType(source, R.id.item_financial_rate, "field 'mItemFinancialRate'", TextView.class);
        target.mItemFinancialReturn = Utils.findRequiredViewAsType(source, R.id.item_financial_return, "field 'mItemFinancialReturn'", TextView.class);
        target.mItemFinancialExpend = Utils.findRequiredViewAsType(source, R.id.item_financial_expend, "field 'mItemFinancialExpend'", TextView.class);
        target.mItemFinancialReceipt = Utils.findRequiredViewAsType(source, R.id.item_financial_receipt, "field 'mItemFinancialReceipt'", TextView.class);
        target.mItemFinancialOrder = Utils.findRequiredViewAsType(source, R.id.item_financial_order, "field 'mItemFinancialOrder'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImNativeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Resets all 26 fields the constructor set, so after unbinding the fragment holds none of
        // those views; a field added to the constructor must be cleared here too.
        target.imItemContent = null;
        target.mSwiperefreshLayout = null;
        target.multiplestatusview = null;
        target.hadJoinUsLayout = null;
        target.mUnJoinUsLayout = null;

        target.mTvConsult = null;
        target.mTvUserStatus = null;
        target.imageViewCompany = null;
        target.imageViewPerson = null;
        target.mChart = null;
        target.mChartButton = null;
        target.tvChartFinish = null;
        target.tvChartNoFinish = null;
        target.mBtnOrder = null;
        target.mRLMarketTitleLayout = null;
        target.marketBottomLinearLayout = null;
        target.mItemOrderTotalMoney = null;
        target.mItemOrderMaxMoney = null;
        target.mItemOrderAverMoney = null;

        target.mBtnFinancial = null;
        target.mItemFinancialIncome = null;
        target.mItemFinancialRate = null;
        target.mItemFinancialReturn = null;
        target.mItemFinancialExpend = null;
        target.mItemFinancialReceipt = null;
        target.mItemFinancialOrder = null;
    }
}
