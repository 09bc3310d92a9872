/*
 * Drives the growth-plan screen: initView pulls widgets from the IAiFragmentView, sizes the header
 * image, builds the intro text with a clickable link and sets up two lists. It then either fetches
 * data over Retrofit or shows the no-network state. The response fills a rank label, a horizontal
 * task list and a vertical ranking list before the status view switches to content. Task clicks
 * start CheckActivity for result through the fragment, which calls initView again on return.
 * Running requests are kept in one CompositeDisposable that detachView clears.
 */
package com.bradero.dsd.mvp.main.aiscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.adapter.DailyLearningAdapter;
import com.bradero.dsd.adapter.RankingAdapter;
import com.bradero.dsd.model.AiScanBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.check.CheckActivity;
import com.bradero.dsd.mvp.main.aiscan.groupdetail.DsdGroupDetailActivity;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.NetUtil;
import com.bradero.dsd.utils.app.ScreenUtils;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.string.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AiFragmentPresenter extends BasePresenter<IAiFragmentView> {
    /**
     * Cached in initView and cast to Fragment on a task click, so the view implementation must be
     * a Fragment.
     */
    private IAiFragmentView mView;
    private Context mContext;

    private TextView tvIntroduce;
    private ImageView aiBackground;
    private RecyclerView rankingRecyclerView;
    private RecyclerView learningRecyclerView;
    private TextView tvRanking;
    private MultipleStatusView multiplestatusview;
    private DailyLearningAdapter mLearningAdapter;
    private RankingAdapter mRankingAdapter;
    /** Requests still running, dropped when the view is detached. */
    private final CompositeDisposable mRequests = new CompositeDisposable();

    /**
     * The context must be an Activity, because loadError casts it.
     */
    public AiFragmentPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Safe to call repeatedly, since adapters are reused and only refreshed on later loads.
     */
    public void initView() {
        try {
            mView = getView();
            if (mView != null) {
                mNavigationBar = mView.getNavBar();
                if (mNavigationBar != null) {
                    mNavigationBar.setNavTitle("小D成长计划");
                }
                multiplestatusview = mView.getStatusView();
                multiplestatusview.showLoading(R.layout.custom_loading_view, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                aiBackground = mView.getAiBackground();
                // The header is 30% of the screen height, truncated to an int: a 2000 px screen
                // gives 600 px.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtils.getScreenHeight() * 0.3));
                aiBackground.setLayoutParams(layoutParams);
                tvIntroduce = mView.getTvIntroduce();
                // characters 38..42 are the clickable "check detail" link
                SpannableStringBuilder sp = new SpannableStringBuilder(mContext.getString(R.string.xiaodi_introduce) + mContext.getString(R.string.check_detail));
                // The colour and the click span share the same range, so the coloured text is
                // exactly the tappable text. The joined string must be at least 42 characters
                // long, or setSpan throws.
                sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_5fc4fd)), 38, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new TextClick(), 38, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvIntroduce.setText(sp);
                // Without LinkMovementMethod the TextView would not send taps to the
                // ClickableSpan.
                tvIntroduce.setMovementMethod(LinkMovementMethod.getInstance());
                learningRecyclerView = mView.getLearningRecyclerview();
                LinearLayoutManager llm = new LinearLayoutManager(mContext);
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                learningRecyclerView.setLayoutManager(llm);

                rankingRecyclerView = mView.getRankingRecyclerView();
                LinearLayoutManager llm2 = new LinearLayoutManager(mContext);
                llm2.setOrientation(LinearLayoutManager.VERTICAL);
                rankingRecyclerView.setLayoutManager(llm2);

                tvRanking = mView.getTvRanking();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs even when setup threw and was caught, so a load or the
            // no-network state always follows.
            if (NetUtil.isConnected(mContext)) {
                initData();
            } else {
                multiplestatusview.showNoNetwork();
            }
        }

    }

    private void initData() {
        // The token is read from ACache on each load and passed unchanged to the API.
        String token = ACache.get(mContext).getAsString("token");
        // Work runs on the io scheduler and results come back on the main thread, where the views
        // are touched. Adding the disposable lets detachView cancel it.
        mRequests.add(RetrofitApi.apiService()
                .getAiScanApi(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    LogUtil.d("result : " + JsonUtil.toJson(result));
                    if (result == null) return;
                    // Ranks above 99 are capped in the label: 150 shows "99+", while 99 shows
                    // "99".
                    tvRanking.setText("你的当前排名: " + (result.getRanking() > 99 ? "99+" : result.getRanking()));
                    loadDailyLearningView(result.getTasks());
                    loadRankingView(result.getRank());
                    // The content state is shown only after both lists have been given their data.
                    multiplestatusview.showContent();
                }, e -> {
                    loadError(e);
                }));
    }

    /**
     * 跳转到小组详情页面
     */
    public void startGroupDetailActivity() {
        Intent intent = new Intent(mContext, DsdGroupDetailActivity.class);
        mContext.startActivity(intent);
    }


    /**
     * Opens the group detail screen when the link text is tapped.
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            startGroupDetailActivity();
        }


        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Because super is not called, the span only sets this colour and skips
            // ClickableSpan's default link styling, such as the underline.
            ds.setColor(mContext.getResources().getColor(R.color.blue_5fc4fd));
        }
    }

    /**
     * Removes the ranking list's padding, switches to the error state, then passes the error with
     * a fallback message to the inherited handler.
     */
    private void loadError(Throwable e) {
        if (rankingRecyclerView != null) {
            rankingRecyclerView.setPadding(0, 0, 0, 0);
        }
        multiplestatusview.showError();
        loadError((Activity) mContext, e, "系统开小差了 ^-^");
    }

    private void loadDailyLearningView(List<AiScanBean.TasksBean> tasks) {
        if (tasks == null) return;
        try {
            // The first load creates and attaches the adapter; later loads only refresh its data.
            if (mLearningAdapter == null) {
                mLearningAdapter = new DailyLearningAdapter(mContext, tasks);
                learningRecyclerView.setAdapter(mLearningAdapter);
            } else {
                mLearningAdapter.refreshData(tasks);
            }

            // The listener is set again on each load so that the lambda captures the current tasks
            // list, and the position indexes into that list.
            mLearningAdapter.setOnItemClickListener((view, position) -> {
                Intent intent = new Intent(mContext, CheckActivity.class);
                intent.putExtra("task", tasks.get(position).getName());
                intent.putExtra("id", tasks.get(position).getId());
                ((Fragment) mView).startActivityForResult(intent, AiFragment.REQUEST_TASK_CODE);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadRankingView(List<AiScanBean.RankBean> ranks) {
        try {
            // An empty or null ranking removes the padding and returns, so an existing adapter
            // keeps its earlier rows.
            if (ranks == null || ranks.size() == 0) {
                rankingRecyclerView.setPadding(0, 0, 0, 0);
                return;
            }
            if (mRankingAdapter == null) {
                mRankingAdapter = new RankingAdapter(mContext, ranks);
                rankingRecyclerView.setAdapter(mRankingAdapter);
            } else {
                mRankingAdapter.refreshData(ranks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void detachView() {
        // Cancels pending requests first, so no callback touches the views after the presenter
        // detaches.
        mRequests.clear();
        super.detachView();
    }
}
