/*
 * Loads the mining screen's two data sets and handles picking a mining ball. refresData first
 * fetches the navigation bar, the swipe layout and the status view. It then requests the mining
 * record list and the list of pickable balls, both on the io scheduler with the cached token, with
 * results delivered on the main thread. Pickable entries become balls in the AntForestView. When a
 * ball disappears, a floating "+amount" label is animated in the overlay, the pick is posted, and
 * on success the record list is reloaded. Widgets are re-read from the view on every load and kept
 * in fields shared by all these methods, and every failure goes through loadError.
 */
package com.bradero.dsd.mvp.mineing;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.adapter.MineingAdapter;
import com.bradero.dsd.model.MinePickBean;
import com.bradero.dsd.model.MineingRecordBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.model.params.MinerPickInfo;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.NetUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.string.JsonUtil;
import com.bradero.dsd.widget.antforest.AntForestView;
import com.bradero.dsd.widget.antforest.MinerBallBean;
import com.bradero.dsd.widget.layout.SwipeRefreshPagerLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MineingPresenter extends BasePresenter<IMineingView> {


    /**
     * Comes from the constructor and is used by getPickMineing for the token and by loadError,
     * which casts it to Activity; the other loaders take a context argument instead.
     */
    private Context context;
    private MinePickBean minePickBean;
    private FrameLayout mAddAssetsAnim;
    private AntForestView mAntForestView;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MineingAdapter mAdapter;
    private MultipleStatusView multiplestatusview;
    private SwipeRefreshPagerLayout mSwipeRefreshlayout;
    private IMineingView iMineingView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MineingPresenter(Context context) {
        this.context = context;
    }

    /**
     * Order matters: getNavBar stores mSwipeRefreshlayout and getStatusView stores
     * multiplestatusview, and getPickMineList dereferences both without a null check, so calling
     * it first would throw.
     */
    public void refresData(Context context){
        getNavBar(context);
        getStatusView();
        getMineRecordList(context);
        getPickMineList(context);
    }


    public void getStatusView(){
        iMineingView = getView();
        if (iMineingView != null) {
            multiplestatusview = iMineingView.getStatusView();
        }
    }

    public void getNavBar(Context context){
        iMineingView = getView();
        if (iMineingView != null) {
            mSwipeRefreshlayout = iMineingView.getSwipeRefreshLayout();
            mNavigationBar = iMineingView.getNavigationBar();
            // The back button finishes the screen, so the context passed in must be an Activity or
            // the cast fails on click.
            mNavigationBar.setNavPreviousOnClickListener(v -> ((Activity) context).finish());
            mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
            mNavigationBar.setNavTitle(("挖矿"));
        }
    }

    /**
     * 可获取挖矿列表
     */
    public void getPickMineList(Context context){
        iMineingView = getView();
        if (iMineingView != null) {
            mAntForestView = iMineingView.getAntForestView();
            mAddAssetsAnim = iMineingView.getAddAssetsAnim();
            mRecyclerView = iMineingView.getRecyclerView();
            mLayoutManager = iMineingView.getLinearLayoutManager();

            // Offline, only the status view changes; the ball forest keeps whatever it showed
            // before.
            if (NetUtil.isConnected(context)){
                startAPI_Pick(context);
            }else{
                multiplestatusview.showNoNetwork();
            }
            // Runs right after the request is started, not when it answers, so the spinner stops
            // before the balls arrive.
            mSwipeRefreshlayout.setRefreshing(false);

        }
    }

    /**
     * 挖矿列表数据
     */
    private void startAPI_Pick(Context context) {
            // The token is read from ACache on each call; a failure is routed to loadError, which
            // shows the status view's error state.
            disposables.add(RetrofitApi.apiService()
                    .getMineApi_PickList(ACache.get(context).getAsString("token"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pickBean -> displayMinePick(pickBean.getList(),mAntForestView,context),
                            e -> loadError(e)));
    }
    private void displayMinePick(List<MinePickBean.ListBean> pickList, AntForestView forestView, Context context) {

        // An empty list leaves the forest to getDefaultMinerBallBean instead of setData, so no
        // pick listener is installed.
        if(pickList.size()>0){
            List<MinerBallBean> minerBalls = new ArrayList<>();
            for (int i = 0; i < pickList.size(); i++) {
                // Each entry's value gets a DSD suffix and its id is turned into a string; for
                // example, value 5 and id 12 give "5DSD" and "12".
                minerBalls.add(new MinerBallBean(
                        ( pickList.get(i).getVal() +"DSD"),
                        "",
                        (pickList.get(i).getId()+"")
                        ,false));
                LogUtil.d("val : "+minerBalls.get(i).number);

            }

            forestView.setData(minerBalls);
            forestView.setOnStopAnimateListener(new AntForestView.OnStopAnimateListener() {
                @Override
                public void onExitAnimateListener() {

                }

                @Override
                public void onBallDisappearAnimListener(String number, String tag) {
                    // A new label is created for each vanished ball and added to the overlay;
                    // startAssetTextAnimStepNext removes it when its animation ends.
                    final TextView textView = new TextView(context);
                    textView.setText("+" + number);
                    textView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                    textView.setTextSize(16f);
                    textView.setGravity(Gravity.CENTER);
                    mAddAssetsAnim.addView(textView);
                    //领取该矿并刷新挖矿记录
                    getPickMineing(tag);
                    //数字上浮淡出动画
                    startAssetTextAnimStepNext(textView);
                }
            });

        }else {
            forestView.getDefaultMinerBallBean();
        }
    }

    /**
     * Moves the label 100 pixels up while fading it to transparent over one second, slowing toward
     * the end.
     */
    private void startAssetTextAnimStepNext(final TextView textView) {
        textView.animate()
                .translationY(-100f)
                .alpha(0f)
                .setDuration(1000)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAddAssetsAnim.removeView(textView);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Re-reads the widgets so it also works when called alone after a pick; calling
     * getRecyclerView here swaps in a new layout manager each time.
     */
    public void getMineRecordList(Context context){
        iMineingView = getView();
        if (iMineingView != null) {
            mAntForestView = iMineingView.getAntForestView();
            mAddAssetsAnim = iMineingView.getAddAssetsAnim();
            mRecyclerView = iMineingView.getRecyclerView();
            mLayoutManager = iMineingView.getLinearLayoutManager();
            multiplestatusview = iMineingView.getStatusView();

            if (NetUtil.isConnected(context)){
                startAPI_List(context);
            }else{
                multiplestatusview.showNoNetwork();
            }
        }
    }

    /**
     * 挖矿的记录
     */
    private void startAPI_List(Context context) {
        disposables.add(RetrofitApi.apiService()
                .getMineApi_Record(ACache.get(context).getAsString("token"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordBean -> {
                    // A null or empty answer keeps the current adapter, so older records stay on
                    // screen.
                    if (recordBean != null && recordBean.getList() != null && recordBean.getList().size() > 0) {
                        setAdapter(recordBean.getList(),mRecyclerView,context);
                    }
                }, e -> loadError(e)));
    }

    private void setAdapter(List<MineingRecordBean.ListBean> records,RecyclerView rv,Context context) {
        // A new adapter replaces the previous one instead of updating it.
        mAdapter = new MineingAdapter(records,context);
        rv.setAdapter(mAdapter);
    }

    /**
     * 领取一个矿，成功后刷新挖矿记录
     * @param tag 具体ID
     */
    private void getPickMineing(String tag) {
        final MinerPickInfo mineInfo = new MinerPickInfo();
        mineInfo.setId(tag);
        // The body is the MinerPickInfo serialized as JSON, with its id set to the picked ball's
        // tag.
        final RequestBody requestPostInfo = RequestBody.create(MediaType.parse(Constant.HTTP_CONTENT_TYPE_APPLICATION_JSON), JsonUtil.toJson(mineInfo));

        disposables.add(RetrofitApi.apiService()
                .getMineApi_Pickitem(ACache.get(context).getAsString("token"),requestPostInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> getMineRecordList(context), e -> loadError(e)));

    }

    private void loadError(Throwable e){
        // Depends on multiplestatusview having been set by an earlier load, then hands the error
        // to the base class with a fixed message and the context cast to Activity.
        multiplestatusview.showError();
        loadError((Activity) context,e,"系统开小差了 (^-^)");
    }

    /**
     * Drops the requests still pending with the view, so their answers no longer reach a
     * destroyed screen.
     */
    @Override
    public void detachView() {
        disposables.clear();
        super.detachView();
    }

}
