/*
 * Base presenter that holds its view only through a weak reference and offers shared helpers for
 * request bodies and error feedback. A screen calls attachView when it creates the presenter and
 * detachView when it is destroyed. Between those calls getView returns the view unless it was
 * garbage collected, so isViewAttached is the check to make first. loadError turns a 401 message
 * into a re-login dialog and anything else into a toast, and a confirmed re-login is announced by
 * a local broadcast.
 */
package com.bradero.dsd.mvp.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.R;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.widget.NavigationBar;
import com.google.gson.Gson;

import io.reactivex.annotations.Nullable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** 封装和实现的 MVP 的基类
 * 对应 MVP 的Present 层 : 提供业务逻辑的处理；
 * 通过attachView(V view) 和 detachView() 来
 * 建立及断开 view 与 Presenter 之间的关系；
 * 通过将 view 设置为弱引用 来避免内存泄漏
 */
public abstract class BasePresenter<V> {

    /**使用弱引用 避免内存泄漏*/
    protected Reference<V> mViewRef;

    protected NavigationBar mNavigationBar;

    private AlertDialog progressDialog;

    /**
     * 用以建立 IView 与 Presenter 之间的关系
     *
     * @param view 接口 View
     */
    public void attachView(V view) {
        // Each call replaces the previous reference, so attaching a second view drops the first;
        // the presenter never keeps the view alive by itself.
        mViewRef = new WeakReference<>(view);
    }

    /**获取 IView 接口对象
     *
     * @return V 接口对象
     */
    protected V getView() {
        // Throws NullPointerException if attachView was never called or detachView has run,
        // because mViewRef is then null; returns null if the view was collected.
        return mViewRef.get();
    }

    /**是否与View建立连接
     * 每次调用业务请求的时候都要先调用方法检查是否与View建立链接
     *
     * @return  boolean
     */
    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    /**在Activity 或者 Fragment 销毁的时候调用此方法
     * 将IView 对象置空 以免出现内存泄漏的问题
     */
    public void detachView() {
        if (mViewRef != null) {
            // Clearing before dropping the field also empties the reference for any code still
            // holding it; getView must not be called again until the next attachView.
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * 生成RequestBody对象
     *
     * @param object 需要放入的对象
     * @param mediaType mediaType
     * @param <T>    泛型类型
     * @return RequestBody
     */
    protected <T> RequestBody getRequestBody(T object, String mediaType) {
        try {
            // Serialized with a fresh Gson instance; any failure is printed and null is returned,
            // so callers must handle a null body.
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
    protected void loadError(Throwable throwable, String tip) {
        // The stack trace is printed, and a toast appears only when tip is non-empty; this variant
        // does not check for 401.
        if (throwable != null) {
            throwable.printStackTrace();
        }
        if (!TextUtils.isEmpty(tip)) {
            ToastUtil.showShortToast(tip);
        }
    }

    /**
     * 加载失败
     *
     * @param throwable 异常
     * @param tip       提示
     */
    protected void loadError(@Nullable Activity activity, @Nullable Throwable throwable, @Nullable String tip) {
        try {
            if (throwable != null) {
                // A message containing 401 wins over tip and opens the re-login dialog; otherwise
                // tip is toasted, falling back to the exception message. E.g. "HTTP 401
                // Unauthorized" with tip "Load failed" shows only the dialog.
                if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().contains("401")) {
                    showTipAndReLogin(activity, "","检测到你登录信息已过期，需要重新登录");
                } else if (!TextUtils.isEmpty(tip)) {
                    ToastUtil.showShortToast(tip);
                } else {
                    if (!TextUtils.isEmpty(throwable.getMessage())) {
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
    protected void showTipAndReLogin(Activity activity, String tip, String content) {
        try {
            if (!TextUtils.isEmpty(tip)) {
                //直接提示，跳转到登录界面
                ToastUtil.showLongToastCenter(tip);
                sendNotification();
            } else {
                //提示并弹窗，点击确定跳转到登录界面
                WeakReference<Activity> weakReference = new WeakReference<>(activity);
                // With a null activity or empty content nothing is shown and nothing is broadcast.
                // The weak reference is read at once while the parameter still holds the activity,
                // so get() returns it.
                if (!TextUtils.isEmpty(content) && null != activity) {
                    new MaterialDialog.Builder(weakReference.get())
                            .title(content)
                            .titleGravity(GravityEnum.CENTER)
                            .positiveText(R.string.sure)
                            .onPositive((dialog, which) -> sendNotification())
                            .negativeText(R.string.negative)
                            .onNegative((dialog, which) -> dialog.dismiss())
                            .canceledOnTouchOutside(false)
                            .show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only receivers registered with LocalBroadcastManager for this action in the same process get
     * the intent; here the result extra is always showTipAndReLogin.
     */
    protected void sendNotification() {
        Intent refreshAnimationIntent = new Intent();
        refreshAnimationIntent.setAction("com.bradero.dsd.mvp.main.MainActivity.Refresh");
        refreshAnimationIntent.putExtra("result", "showTipAndReLogin");
        LocalBroadcastManager.getInstance(DsdApplication.getContext()).sendBroadcast(refreshAnimationIntent);
    }
}
