/*
 * Fragment counterpart of the activity base: it creates and attaches its presenter in onCreate,
 * builds the view in onCreateView, and releases both in onDestroyView. onCreateView inflates
 * createViewLayoutId, finds the navigation bar, binds ButterKnife, makes the presenter again when
 * onDestroyView released it, calls initView, then sets up
 * pull-to-refresh and the multi-state view when isSetRefresh and isViewLoading allow it. Retry
 * clicks show a loading view and call reLoading after 800 ms, and setRefresh stops the spinner
 * after one second.
 */
package com.bradero.dsd.mvp.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.classic.common.MultipleStatusView;
import com.bradero.dsd.R;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.widget.NavigationBar;

/** 封装和实现的 MVP 的基类
 * 实现 ViewImpl 接口，用户与Presenter 之间的交互
 *
 * 从Fragment 层进行封装
 */
public abstract class MVPBaseFragment<V, T extends BasePresenter<V>> extends Fragment {

    protected NavigationBar mNavigationBar;

    /**
     * ButterKnife
     */
    protected Unbinder unbinder;

    /**
     * P 层的生命周期与 M/V 层的生命周期进行同步的更新
     */
    protected T mPresenter;

    /**下拉刷新控件*/
    private SwipeRefreshLayout mRefreshLayout;
    private static final int DELAY = 800;
    private MultipleStatusView mMultipleStatusView;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建当前Presenter
        if (createPresenter() != null) {
            // createPresenter is called twice and only the second result is kept; a null result
            // leaves mPresenter null. The unchecked cast means the fragment must implement V for
            // the presenter's typed calls to work.
            mPresenter = createPresenter();
            mPresenter.attachView((V) this);
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the container only supplies layout parameters.
        View view = inflater.inflate(createViewLayoutId(), container, false);
        mNavigationBar = view.findViewById(R.id.navigationBar);
        // The Unbinder is kept so onDestroyView can release the bound views; initView runs after
        // binding, so ButterKnife fields are ready there.
        unbinder = ButterKnife.bind(this, view);
        // A view made again after onDestroyView (the fragment came back from the back stack) gets
        // a new presenter, since onCreate does not run again.
        if (mPresenter == null) {
            mPresenter = createPresenter();
            if (mPresenter != null) mPresenter.attachView((V) this);
        }
        //控件初始化
        initView(view);
        //设置下拉刷新
        if (isSetRefresh()) {
            setupSwipeRefresh(view);
        }
        //设置请求加载状态布局
        if (isViewLoading()) {
            setViewLoading(view);
        }
        return view;
    }

    /**
     * @param cacheKey 缓存的key
     * @param cacheStr 缓存的信息
     */
    public void setCacheStr(String cacheKey, String cacheStr) {
        // getActivity() supplies the cache context, so these helpers need the fragment attached to
        // an activity.
        ACache.get(getActivity()).put(cacheKey, cacheStr);
    }

    /**
     * @param cacheKey 缓存的key
     */
    public String getCacheStr(String cacheKey) {
        return ACache.get(getActivity()).getAsString(cacheKey);
    }

    /**
     * MultipleStatusView 布局的状态
     * 显示内容/显示网络异常/显示加载中/显示空数据
     */
    private void setViewLoading(View view) {
        mMultipleStatusView = view.findViewById(R.id.multiplestatusview);
        if (mMultipleStatusView != null) {
            mMultipleStatusView.setOnRetryClickListener(mRetryClickListener);
        }
    }

    /**
     * 点击状态布局后重新加载
     */
    final View.OnClickListener mRetryClickListener = view -> {
        // Only registered when the status view was found, so mMultipleStatusView is non-null here;
        // reLoading is posted 800 ms later on the view's handler.
        mMultipleStatusView.showLoading(R.layout.custom_loading_view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mMultipleStatusView.postDelayed(this::reLoading, DELAY);
    };

    /**
     * 点击状态布局后调用，子类重写以重新加载数据
     */
    protected void reLoading() {
        LogUtil.e("点击状态布局后重新加载");
    }


    /**
     * 初始化下拉刷新控件
     *
     * @param rootView 根布局
     */
    @SuppressLint("ResourceType")
    private void setupSwipeRefresh(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.swiperefresh);
        if (mRefreshLayout != null) {
            //设置颜色主题
            mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
            //设置进度条位置偏移
            mRefreshLayout.setProgressViewOffset(true, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                            getResources().getDisplayMetrics()));
            // Same 24 dp end offset as the activity, e.g. 48 px at density 2.0; pulling calls
            // requestDataRefresh, which is empty unless overridden.
            mRefreshLayout.setOnRefreshListener(this::requestDataRefresh);
        }
    }

    /**
     * Override it if data should be refreshed
     */
    public void requestDataRefresh() {

    }

    public void setRefresh(boolean state) {
        if (mRefreshLayout == null) {
            return;
        }
        if (!state) {
            // Stopping waits 1000 ms while starting is immediate; before setupSwipeRefresh has
            // found a refresh view the method does nothing.
            mRefreshLayout.postDelayed(() -> {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        } else {
            mRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * 处理内存泄漏
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            // Detaching stops the presenter from reaching this fragment, and dropping the field
            // releases the presenter itself; onCreateView makes a new one for a view made again.
            mPresenter.detachView();
            mPresenter = null;
        }
        if (unbinder != null) {
            // Unbinding clears the ButterKnife view fields so the fragment no longer holds the
            // destroyed view hierarchy.
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 控制是否设置下拉刷新控件
     * true:directs setupSwipeRefresh
     * false:not directs setupSwipeRefresh
     *
     * @return true/false
     */
    public Boolean isSetRefresh() {
        return true;
    }

    /**
     * 加载布局显示规则
     * true：showLoading
     * false; not showLoading
     *
     * @return 默认 true
     */
    public Boolean isViewLoading() {
        return true;
    }

    /**
     * 创建当前Fragment 所需要的Presenter
     */
    protected abstract T createPresenter();

    /**
     * 获取当前Fragment 对应的布局
     */
    protected abstract int createViewLayoutId();

    /**
     * 呈现给用户的初始布局
     *
     * @param  root 视图
     */
    protected void initView(View root) {
    }
}
