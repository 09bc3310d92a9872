/*
 * Base fragment that gives subclasses a root view, toasts and ACache helpers. onCreateView stores
 * the inflater and container, and setContentView uses them to inflate and keep the root layout.
 * findViewById and getContentView then read that kept view, so a subclass calls setContentView
 * from its own onCreateView and returns the result. onDestroyView disposes the one subscription
 * kept in disposable, and the cache helpers reach ACache through the host activity, so they need
 * the fragment attached.
 */
package com.bradero.dsd.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.widget.dialog.LoadingDialog;

import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @describe: 仅用于初始化工程以及其它情况下需要对完整MVC的基础扩展使用
 */
@Deprecated
public class BaseFragment extends Fragment {
    private LoadingDialog dialog = null;
    /**
     * Static toast shared by every instance of this class, kept apart from the one in
     * BaseActivity.
     */
    private static Toast toast;
    /**
     * Root view set by setContentView; null until that call.
     */
    private View view;
    protected Disposable disposable;
    private LayoutInflater inflater;
    private ViewGroup container;

    public BaseFragment() {

    }

    // 设置根布局
    public View setContentView(int layoutResID) {
        // inflater and container are set only in onCreateView, so calling this earlier fails on a
        // null inflater; attachToRoot is false, so the view is returned for onCreateView to hand
        // back, not added to container.
        view = inflater.inflate(layoutResID, container, false);
        return view;
    }

    // 获取根布局
    public View getContentView() {
        return view;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // Fragment's default gives no view, so a subclass calls super first to store the two
        // fields, then returns its own setContentView result.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposed with the view rather than in onDestroy, so work tied to the view stops when the
        // view goes, even while the fragment stays in the back stack.
        unsubscribe();
    }

    public void unsubscribe() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 代理 不使用黄油刀方式获取根布局对象
     */
    public View findViewById(int id) {
        // Searches only inside the root from setContentView, so that call must come first.
        return view.findViewById(id);
    }

    public void showLongToast(String msg) {
        if (toast == null) {
            // Shares the static toast across fragments; it is created with the application context
            // so it holds no activity, and reused after. Both show methods use LENGTH_SHORT.
            toast = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public void showShortToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * 存储ACache字符串
     *
     * @param key   key
     * @param value value
     */
    public void setCacheStr(String key, String value) {
        // getActivity() returns null while the fragment is detached, so the cache helpers are
        // meant for use while it is attached.
        ACache.get(getActivity()).put(key, value);
    }

    /**
     * 获取ACache字符串，若为空返回空字符串
     *
     * @param key key
     */
    public String getCacheStr(String key) {
        return ACache.get(getActivity()).getAsString(key);
    }

    /**
     * 存储ACache图片
     *
     * @param key   key
     * @param value value
     */
    public void setBitmap(String key, Bitmap value) {
        ACache.get(getActivity()).put(key, value);
    }

    /**
     * 获取ACache图片，若为空返回null
     *
     * @param key key
     */
    public Bitmap getBitmap(String key) {
        return ACache.get(getActivity()).getAsBitmap(key);
    }

    /**
     * 存储ACacheJSONObject
     *
     * @param key   key
     * @param value value
     */
    public void setJsonObject(String key, JSONObject value) {
        ACache.get(getActivity()).put(key, value);
    }

    /**
     * 获取ACache字符串JSONObject，若为空返回null
     *
     * @param key key
     */
    public JSONObject getJsonObject(String key) {
        return ACache.get(getActivity()).getAsJSONObject(key);
    }


    /**
     * 存储ACacheJSONArray
     *
     * @param key   key
     * @param value value
     */
    public void setJsonArray(String key, JSONArray value) {
        ACache.get(getActivity()).put(key, value);
    }

    /**
     * 获取ACache字符串JSONArray，若为空返回null
     *
     * @param key key
     */
    public JSONArray getJsonArray(String key) {
        return ACache.get(getActivity()).getAsJSONArray(key);
    }

    /**
     * 移除ACache字符串
     * @param mode mode=0表示清空所有数据,否则单独清除一条特定key的缓存
     * @param key key
     */
    public void removeCache(String key, int mode) {
        if (mode == 0) { // 清空所有数据,如@key则单独清除一条缓存
            ACache.get(getActivity()).clear();
        } else if (!TextUtils.isEmpty(key)) {
            // Reached only for a non-empty key; a null or empty key with a non-zero mode leaves
            // the cache untouched.
            ACache.get(getActivity()).remove(key);
        }
    }
}
