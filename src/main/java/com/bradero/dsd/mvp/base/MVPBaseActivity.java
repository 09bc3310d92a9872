/*
 * Base activity that ties a presenter to its screen and sets up shared UI pieces in a fixed order.
 * onCreate locks portrait, creates and attaches the presenter, styles the status bar, inflates the
 * layout from provideContentViewId and binds ButterKnife views. It then wires the optional
 * pull-to-refresh and multi-state views that subclasses enable through isSetRefresh and
 * isViewLoading, and onDestroy detaches the presenter again. Subclasses also get navigation bar
 * setup, cached strings, activity launching, a blocking progress dialog and 401-aware error
 * reporting that ends in a local broadcast.
 */
package com.bradero.dsd.mvp.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.classic.common.MultipleStatusView;
import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.R;
import com.bradero.dsd.ui.intro.IntroActivity;
import com.bradero.dsd.utils.app.IntentUtil;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.ScreenUtils;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.bar.StatusUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.widget.NavigationBar;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** 封装和实现的 MVP 的基类
 * 实现 ViewImpl 接口，用户与Presenter 之间的交互
 *
 * 实现 CustomAdapt，以屏幕宽度为基准进行适配
 */
public abstract class MVPBaseActivity<V, T extends BasePresenter<V>> extends AppCompatActivity
        implements CustomAdapt {

    /**
     * 导航条控件，布局中需包含 id 为 navigationBar 的控件，
     * 否则引用为空
     */
    protected NavigationBar mNavigationBar;

    /**Toolbar*/
    protected Toolbar mToolbar;

    /**AppBarLayout*/
    protected AppBarLayout mAppBar;

    /**Presenter uses for Activity*/
    protected T mPresenter;

    /**下拉刷新控件*/
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Milliseconds the loading view stays up before reLoading runs after a retry click.
     */
    private static final int DELAY = 800;
    private MultipleStatusView mMultipleStatusView;
    private StackManager mStackManager;
    private AlertDialog progressDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //只允许竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //创建当前Presenter
        if (createPresenter() != null) {
            // createPresenter runs twice here: the first result is only tested for null and the
            // second is the one kept and attached. When it returns null, mPresenter stays null,
            // which onDestroy allows for.
            mPresenter = createPresenter();
            // The cast is unchecked because of erasure, so nothing here confirms the activity
            // implements V; a mismatch only shows up as a ClassCastException where the presenter
            // uses getView() as V.
            mPresenter.attachView((V) this);
        }
        //状态栏的设置
        if(this instanceof IntroActivity){
            // The intro screen runs fullscreen; every other screen gets the colored status bar
            // with light icons.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else {
            setStatusBarFullTransparent(getResources().getColor(R.color.black_3));
            setDarkStatusIcon(false);
        }
        //初始化布局
        if (provideContentViewId() != 0) {
            // A layout id of 0 skips inflation and leaves mNavigationBar unset; the lookups that
            // follow (ButterKnife, refresh and status views) can only find views after
            // setContentView.
            setContentView(provideContentViewId());
            //获取导航条控件
            mNavigationBar = findViewById(R.id.navigationBar);
        }
        // use ButterKnife
        ButterKnife.bind(this);
        //设置下拉刷新
        if (isSetRefresh()){
            // Runs after the layout exists because it finds the refresh view by id; a layout
            // without swiperefresh gets no refresh handling.
            setupSwipeRefresh();
        }
        //设置请求加载状态布局
        if (isViewLoading()) {
            setViewLoading();
        }
    }

    /**
     * 设置导航条的属性
     *
     * @param navBarTitle    导航条标题
     * @param navBarPrevious 导航条显示什么
     * @param navBarMoreText 导航栏最右边显示什么
     * @param bgColor        导航条背景颜色
     * @param textColor      导航条文字颜色
     */
    public void setNavigationBarDefaultState(String navBarTitle, int navBarPrevious,
                                             String navBarMoreText, int bgColor, int textColor) {
        // -1 for navBarPrevious, bgColor or textColor leaves that attribute unchanged, and null or
        // empty strings become "". E.g. ("Orders", -1, null, -1, -1) only sets the title and
        // clears the right-hand text. Does nothing when the layout has no navigationBar.
        if (null != mNavigationBar) {
            if (navBarPrevious != -1) {
                mNavigationBar.setNavPrevious("", navBarPrevious);
            }
            mNavigationBar.setNavTitle(TextUtils.isEmpty(navBarTitle) ? "" : navBarTitle);
            mNavigationBar.setNavMoreText(TextUtils.isEmpty(navBarMoreText) ? "" : navBarMoreText);
            if (-1 != bgColor) {
                mNavigationBar.setNavBackgroundColor(bgColor);
            }
            if (-1 != textColor) {
                mNavigationBar.setNavTitleColor(textColor);
                mNavigationBar.setNavMoreTextColor(textColor);
            }
        }
    }

    /**
     * 状态栏透明
     */
    private void setStatusBarFullTransparent(int statusBar_colors) {
        //设置状态栏颜色和样式
        StatusUtil.setStatusBarColor(this, R.color.black_3);
        StatusUtil.setStatue(this, false);
    }

    /**
     * 设置状态栏图标样式
     *
     * @param dark 为true时 状态栏图标将变为黑色
     */
    protected void setDarkStatusIcon(boolean dark) {
        // The light-status-bar flag exists from API 23; below that nothing happens. Only that bit
        // is toggled, e.g. dark=true turns a visibility of 0x0 into 0x2000, and other flags
        // already set are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            int vis = decorView.getSystemUiVisibility();
            if (dark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }

    /**
     * MultipleStatusView 布局的状态
     * 显示内容/显示网络异常/显示加载中/显示空数据
     */
    private void setViewLoading() {
        mMultipleStatusView = findViewById(R.id.multiplestatusview);
        // The retry listener is registered only when the view is found, so mMultipleStatusView is
        // non-null whenever the listener runs.
        if (mMultipleStatusView != null) {
            mMultipleStatusView.setOnRetryClickListener(mRetryClickListener);
        }
    }

    /**
     * 点击状态布局后重新加载
     */
    final View.OnClickListener mRetryClickListener = view -> {
        // Shows the custom loading layout filling the status view, then posts reLoading on the
        // view's handler, so subclasses reload on the main thread after DELAY.
        mMultipleStatusView.showLoading(R.layout.custom_loading_view,
                new RelativeLayout.LayoutParams(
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

    public StackManager getStackManager() {
        return StackManager.getStackManager();
    }

    /**
     * @param cacheKey 缓存的key
     * @param cacheStr 缓存的信息
     */
    public void setCacheStr(String cacheKey, String cacheStr) {
        // Values go to ACache under cacheKey; getCacheStr reads the same key back as a string.
        ACache.get(this).put(cacheKey, cacheStr);
    }

    /**
     * @param cacheKey 缓存的key
     */
    public String getCacheStr(String cacheKey) {
        return ACache.get(this).getAsString(cacheKey);
    }

    /**
     * 初始化下拉刷新控件
     */
    private void setupSwipeRefresh() {
        mRefreshLayout = findViewById(R.id.swiperefresh);
        // The spinner's end offset is 24 dp in pixels, e.g. 72 px on a density-3.0 screen; pulling
        // calls requestDataRefresh, which does nothing unless a subclass overrides it.
        if (mRefreshLayout != null) {
            //设置颜色主题
            mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
            //设置进度条位置偏移
            mRefreshLayout.setProgressViewOffset(true, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                            getResources().getDisplayMetrics()));
            mRefreshLayout.setOnRefreshListener(this::requestDataRefresh);
        }
    }

    /**
     * Override it if data should be refreshed
     */
    public void requestDataRefresh() {

    }

    /**设置刷新状态
     * 获取到数据设置 false
     * 点击下啦刷新设置 true
     * @param state 下拉刷新
     */
    public void setRefresh(boolean state) {
        if (mRefreshLayout == null) {
            return;
        }
        // Stopping is posted 1000 ms later so the spinner stays visible briefly even for fast
        // responses, while starting is immediate; before a refresh view was found the method does
        // nothing.
        if (!state) {
            mRefreshLayout.postDelayed(() -> {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            },1000);
        } else {
            mRefreshLayout.setRefreshing(true);
        }
    }

    /**创建当前Activity 所需要的Presenter*/
    protected abstract T createPresenter();

    /** 获取当前Activity 对应的布局*/
    protected abstract int provideContentViewId();

    /**控制是否设置下拉刷新控件
     * true:directs setupSwipeRefresh
     * false:not directs setupSwipeRefresh*/
    public Boolean isSetRefresh(){ return true; }

    /**
     * 加载布局显示规则
     * true：showLoading
     * false; not showLoading
     * @return 默认 true
     */
    public Boolean isViewLoading() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's weak reference so it can no longer reach this destroyed
        // activity, and closes a progress dialog that is still showing.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        closeProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent onResume and onPause are called as a pair so the analytics session for
        // this page is opened and closed with the activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * implement CustomAdapt method getSizeInDp
     * @return ScreenUtils getAutoSizeWidth
     */
    @Override
    public float getSizeInDp() {
        // Together with isBaseOnWidth, tells the AutoSize adapter to scale layouts so the screen
        // width equals the dp value from ScreenUtils.getAutoSizeWidth().
        return ScreenUtils.getAutoSizeWidth();
    }

    /**
     * implement CustomAdapt method isBaseOnWidth
     *
     * @return true：以宽度为基准进行适配
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**直接跳转到目标Activity*/
    protected void openActivity(Class<?> cl) {
        Intent intentStartAction = new Intent(this, cl);
        startActivity(intentStartAction);
    }

    /**支持带返回值的页面跳转
     * use for startActivityForResult
     * @param cls          跳转页面
     * @param requestCode  请求code
     */
    public void openActivityForResult(Class<?> cls, int requestCode) {
        // Passes a null bundle, so only the request code is forwarded.
        openActivity(cls, null, requestCode);
    }

    /**跳转页面
     * Activity-startActivity-startActivityForResult
     * @param cls         跳转页面
     * @param bundle      传递参数
     * @param requestCode 请求码
     */
    public void openActivity(Class<?> cls, Bundle bundle, int requestCode) {
        // Extras are copied only when a bundle is given; either way the intent and request code go
        // to IntentUtil.startPreviewActivity, which decides how the activity is started.
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (requestCode == 0) {
            IntentUtil.startPreviewActivity(this, intent, 0);
        } else {
            IntentUtil.startPreviewActivity(this, intent, requestCode);
        }
    }

    /**
     * 显示加载进度对话框
     */
    public TextView showProgressDialog(boolean isCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back presses and outside touches dismiss this dialog only when isCancel is true;
        // otherwise closeProgressDialog is the way to close it.
        builder.setCancelable(isCancel);
        View view = View.inflate(this, R.layout.dialog_loading, null);
        builder.setView(view);

        ProgressBar pbLoading = view.findViewById(R.id.pb_loading);
        TextView tvLoadingHint = view.findViewById(R.id.tv_loading_hint);

        // Indeterminate tint lists need API 21, so older devices keep the default spinner color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pbLoading.setIndeterminateTintList(ContextCompat.getColorStateList(this,
                    R.color.colorPrimaryDark
            ));
        }
        tvLoadingHint.setText("正在加载中...");
        // A dialog still showing from an earlier call is closed before progressDialog is replaced;
        // the returned hint view lets callers change the loading text while it is shown.
        closeProgressDialog();
        progressDialog = builder.create();
        progressDialog.show();
        return tvLoadingHint;
    }

    public TextView showProgressDialog() {
        return showProgressDialog(false);
    }

    /**
     * 关闭一个正在显示的dialog
     */
    public void closeProgressDialog() {
        try {
            // Null before any dialog was shown; errors while dismissing, such as a window already
            // gone, are printed rather than thrown.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成RequestBody对象
     *
     * @param object 需要放入的对象
     * @param <T>    泛型类型
     * @return RequestBody
     * @param mediaType mediaType
     */
    protected <T> RequestBody getRequestBody(T object, String mediaType) {
        try {
            // Serialized with a new Gson; any failure is printed and null is returned.
            String json = new Gson().toJson(object);
            return RequestBody.create(MediaType.parse(mediaType), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加载错误
     * @param throwable 异常
     * @param tip       提示
     */
    protected void loadError(@Nullable Throwable throwable, @Nullable String tip) {
        try {
            if (throwable != null) {
                // A message containing 401 opens the re-login dialog and ignores tip; otherwise
                // tip, then the exception message, is toasted. E.g. a null throwable with tip
                // "Network error" only shows that toast.
                if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("401")) {
                    showTipAndReLogin("","检测到你登录信息已过期，需要重新登录");
                } else if (!TextUtils.isEmpty(tip)) {
                    ToastUtil.showShortToast(tip);
                } else {
                    if(!TextUtils.isEmpty(throwable.getMessage())){
                        ToastUtil.showShortToast(throwable.getMessage());
                    }
                }
                //打印异常
                LogUtil.e("加载失败的原因:" + throwable.getMessage());
            } else {
                if (!TextUtils.isEmpty(tip)) {
                    ToastUtil.showShortToast(tip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录信息过期提示，需重新登录
     */
    protected void showTipAndReLogin(String tip, String content){
        try {
            if(!TextUtils.isEmpty(tip)){
                //直接提示，跳转到登录界面
                ToastUtil.showLongToastCenter(tip);
                sendNotification("showTipAndReLogin");
            }else {
                //提示并弹窗，点击确定跳转到登录界面
                WeakReference<Activity> weakReference = new WeakReference<>(MVPBaseActivity.this);
                // With empty tip and empty content nothing happens. The weak reference wraps this
                // activity and is read at once, so get() returns it; the positive button
                // broadcasts showTipAndReLogin and the negative one just closes the dialog.
                if(!TextUtils.isEmpty(content)){
                    new MaterialDialog.Builder(weakReference.get())
                            .title(content)
                            .titleGravity(GravityEnum.CENTER)
                            .positiveText(R.string.sure)
                            .onPositive((dialog, which) -> sendNotification("showTipAndReLogin"))
                            .negativeText(R.string.negative)
                            .onNegative((dialog, which) -> dialog.dismiss())
                            .canceledOnTouchOutside(false).show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Static so other classes can raise the same broadcast with their own result value; only
     * in-process receivers registered for this action get it.
     */
    public static void sendNotification(String result) {
        Intent refreshAnimationIntent = new Intent();
        refreshAnimationIntent.setAction("com.bradero.dsd.mvp.main.MainActivity.Refresh");
        refreshAnimationIntent.putExtra("result", result);
        LocalBroadcastManager.getInstance(DsdApplication.getContext()).sendBroadcast(refreshAnimationIntent);
    }
}
