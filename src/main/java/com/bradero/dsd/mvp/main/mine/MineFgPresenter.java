/*
 * Drives the miner list screen: it pulls widgets from the attached IMineFgView, checks
 * connectivity, fetches the miner list with the cached token on an IO thread, and fills the income
 * labels and grid on the main thread. Widget fields are cached by getLatestMine, so getNavBar and
 * scrollRecycleView depend on it having run with a view attached. Failures switch the status view
 * to its error state, and detachView cancels pending requests and handler posts so no callback
 * touches a released view.
 */
package com.bradero.dsd.mvp.main.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.adapter.MinerAdapter;
import com.bradero.dsd.model.MinerInfoBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.mineing.MineingActivity;
import com.bradero.dsd.mvp.web.WebActivity;
import com.bradero.dsd.utils.app.NetUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.widget.NavigationBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class MineFgPresenter extends BasePresenter<IMineFgView> {

    /**
     * Used for the connectivity check, the token cache and starting activities; loadError casts it
     * to Activity, so it must be one.
     */
    private Context context;
    private IMineFgView iMineFgView;

    private NavigationBar mNavBar;
    private RecyclerView mRecyclerView;
    GridLayoutManager mGridLayoutManager;
    private TextView todayDSD;
    private TextView totalDSD;
    private LinearLayout minerNoPad;
    private MultipleStatusView multiplestatusview;

    /**
     * Holds the last response only when its list was non-empty; an empty response leaves the
     * previous value in place.
     */
    private MinerInfoBean minerInfoList;
    private MinerAdapter adapter;
    /** Requests still running, dropped when the view is detached. */
    private final CompositeDisposable mRequests = new CompositeDisposable();

    /**
     * Position last seen by the idle-scroll check; isLoadMore is set once that check reaches the
     * end, and mHandler carries the delayed call that follows.
     */
    int lastVisibleItem;
    boolean isLoadMore = false;
    Handler mHandler = new Handler();
    String tag;

    public MineFgPresenter(Context context) {
        this.context = context;
    }

    /** 获取状态视图并显示加载中 */
    public void getStatusView() {
        // Fetched afresh on each call since the view may have been detached; with no view the call
        // does nothing.
        iMineFgView = getView();
        if (iMineFgView != null) {
            multiplestatusview = iMineFgView.getStatusView();
            multiplestatusview.showLoading(R.layout.custom_loading_view, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** 获取矿机信息 */
    public void getLatestMine() {
        iMineFgView = getView();
        if (iMineFgView != null) {

            mRecyclerView = iMineFgView.getRecyclerView();
            mGridLayoutManager = iMineFgView.getGridLayoutManager();
            todayDSD = iMineFgView.getToday();
            totalDSD = iMineFgView.getTotal();
            mNavBar = iMineFgView.getNavigationBar();
            multiplestatusview = iMineFgView.getStatusView();
            minerNoPad = iMineFgView.getNoDevice();

            // Only queries the server when connected; otherwise the status view shows its
            // no-network state and the labels keep their old text.
            if (NetUtil.isConnected(context)) {
                startAPI();
            } else {
                multiplestatusview.showNoNetwork();
            }

        }
    }

    /** 矿机管理navigationBar */
    public void getNavBar(Context mContext) {
        // mNavBar is assigned only in getLatestMine, so that must have run with a view attached
        // before this.
        mNavBar.setNavTitle("矿机");
        mNavBar.setNavMoreText("连接矿机");
        mNavBar.setNavMoreOnClickListener((View v) -> {

            // Opens the web page for adding a miner, with the cached phone and token appended as
            // query parameters.
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("url", "https://web.miner.example/mymine/create?phone=" +
                    ACache.get(mContext).getAsString("phone") +
                    "&token=Basic " +
                    ACache.get(mContext).getAsString("token")
            );
            mContext.startActivity(intent);

        });
    }

    private void startAPI() {
        // The subscription is kept in mRequests so detachView can drop it; results are delivered
        // on the main thread because they touch widgets.
        mRequests.add(RetrofitApi.apiService().getMineApi_List(ACache.get(context).getAsString("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> displayMineList(bean, mRecyclerView, todayDSD, totalDSD)
                        , this::loadError));
    }

    private void displayMineList(MinerInfoBean minerInfoList, RecyclerView mRecyclerView, TextView todayDSD, TextView totalDSD) {
        // Prefixing an empty string turns each income value into its text form before it is shown.
        todayDSD.setText("" + minerInfoList.getToday_income());
        totalDSD.setText("" + minerInfoList.getAll_income());

        if (minerInfoList.getList().size() > 0) {
            this.minerInfoList = minerInfoList;
            // A fresh adapter is built on every non-empty response, so the click listener below is
            // bound to this response's list.
            this.adapter = new MinerAdapter(context, minerInfoList.getList());
            mRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            minerNoPad.setVisibility(View.GONE);
            multiplestatusview.showContent();

            adapter.setOnItemClickListener((itemView, position) -> {
                // Only entries whose mine_type is exactly "pad" open the mining screen; any other
                // type, or a null one, shows a toast instead.
                if ("pad".equals(minerInfoList.getList().get(position).getMine_type())) {
                    Intent intent = new Intent(context, MineingActivity.class);
                    context.startActivity(intent);
                } else
                    ToastUtil.showShortToastCenter("该矿机已失效,请重新开启矿机");
            });

        } else multiplestatusview.showEmpty(R.layout.include_fg_mine_nodevice,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the error layout, then passes the throwable and a fallback message to the base handler
     * with the context as its Activity.
     */
    final void loadError(Throwable e) {
        multiplestatusview.showError();
        loadError((Activity) context, e, "系统开小差了 (^-^)");
    }

    public void scrollRecycleView() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only when scrolling stops: with 4 items, a last visible position of
                    // 3 gives 3 + 1 == 4, so the end is reached and loadError(null) is posted one
                    // second later; a single-item list returns early.
                    lastVisibleItem = mGridLayoutManager.findLastVisibleItemPosition();
                    if (mGridLayoutManager.getItemCount() == 1) {
                        return;
                    }
                    if ((lastVisibleItem + 1) == mGridLayoutManager.getItemCount()) {
                        isLoadMore = true;
                        mHandler.postDelayed(() -> loadError(null), 1000);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Drops pending delayed callbacks and requests so none run after the view is detached.
        mHandler.removeCallbacksAndMessages(null);
        mRequests.clear();
    }


}
