/*
 * Base activity that holds shared screen setup, dialogs, toasts, navigation and cache helpers for
 * subclasses. onCreate adds a toolbar, locks portrait and styles the status bar. onResume and
 * onPause report the analytics session, and onDestroy disposes the one Disposable a subclass
 * stores in disposable. The loading dialog lives in progressDialog, so each showProgressDialog
 * call is paired with closeProgressDialog. Toasts go through one static Toast shared by every
 * instance, each cache helper gets ACache for this activity on every call, and the CustomAdapt
 * methods make screen sizing follow the width.
 */
package com.bradero.dsd.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.R;
import com.bradero.dsd.utils.app.IntentUtil;
import com.bradero.dsd.utils.app.ScreenUtils;
import com.bradero.dsd.utils.bar.StatusUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.widget.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @describe: 仅用于初始化工程以及其它情况下需要对完整MVC的基础扩展使用
 */
@Deprecated
public class BaseActivity extends AppCompatActivity implements CustomAdapt {
    private LoadingDialog dialog = null;
    /**
     * Shared by all instances of this class, so a new message replaces the text of the showing
     * toast instead of stacking another one; it is created on first use.
     */
    private static Toast toast;
    /**
     * Subclasses store their current subscription here; it holds one at a time, and only that one
     * is disposed in onDestroy.
     */
    protected Disposable disposable;
    private StackManager mStackManager;
    private AlertDialog progressDialog;
    private Toolbar toolbar;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is added through addContentView on top of whatever content the subclass
        // sets, full width and 50 pixels high.
        toolbar = new Toolbar(this);
        toolbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        addContentView(toolbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));

        // Every activity built on this base is locked to portrait; the status bar is then colored
        // and the light-status-bar flag cleared, so its icons keep their default light look.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setStatusBarFullTransparent(getResources().getColor(R.color.black_3));
        setDarkStatusIcon(false);
    }

    protected void onDestroy() {
        super.onDestroy();
        // The subscription is disposed after super.onDestroy, so a pending result no longer
        // reaches this activity.
        unsubscribe();
    }

    /**
     * AndroidAutoSize scales this screen by its width, using the design width that ScreenUtils
     * returns.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return ScreenUtils.getAutoSizeWidth();
    }

    protected void unsubscribe() {
        // A null or already disposed subscription is skipped, so calling this twice does no harm.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void setStatusBarFullTransparent(int color) {
        StatusUtil.setStatusBarColor(this, R.color.black_3);
        StatusUtil.setStatue(this, true);
    }

    protected void setDarkStatusIcon(boolean darkStatusIcon) {
        // The light-status-bar flag exists from API 23, so on older versions nothing changes.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();

            if (decorView == null) {
                return;
            }

            int vis = decorView.getSystemUiVisibility();

            // Only the light-status-bar bit is set or cleared; any other visibility flag read from
            // the decor view, such as a fullscreen flag, stays as it was.
            if (darkStatusIcon) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }

            decorView.setSystemUiVisibility(vis);
        }
    }

    public StackManager getStackManager() {

        return mStackManager.getStackManager();
    }

    /**
     * @describe 显示加载dialog 显示后记得调用closeProgressDialog()
     */
    public TextView showProgressDialog() {
        // The dialog is not cancelable, so back or an outside touch cannot close it and only
        // closeProgressDialog does; the hint TextView is returned so the caller can replace the
        // default text.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View v = View.inflate(this, R.layout.dialog_loading, null);
        builder.setView(v);
        ProgressBar pb_loading = v.findViewById(R.id.pb_loading);
        TextView tv_loading_hint = v.findViewById(R.id.tv_loading_hint);
        // setIndeterminateTintList exists from API 21; older devices keep the bar's default color.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pb_loading.setIndeterminateTintList(ContextCompat.getColorStateList(
                    this, R.color.colorPrimaryDark));
        }
        tv_loading_hint.setText("正在加载中...");
        // A dialog still showing from an earlier call is closed first, so the one progressDialog
        // holds is the only one left for closeProgressDialog.
        closeProgressDialog();
        progressDialog = builder.create();
        progressDialog.show();
        return tv_loading_hint;
    }

    /**
     * @describe 关闭显示加载dialog
     */
    public void closeProgressDialog() {
        // Any exception from dismiss is printed rather than thrown; progressDialog keeps the
        // dismissed dialog, so a later call dismisses it again.
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLongToast(String msg) {
        // Goes through the same static toast as showShortToast, and both use LENGTH_SHORT.
        showStaticLongToast(msg);
    }

    /**
     * Static so code without an activity can show a toast; the first call builds it from
     * DsdApplication's context and centers it.
     */
    public static void showStaticLongToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(DsdApplication.getContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public void showShortToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null, 0);
    }

    public void openActivityForResult(Class<?> pClass, int requestCode) {
        openActivity(pClass, null, requestCode);
    }

    /**
     * Bundle extras are copied into the intent only when given. Both branches pass the request
     * code to IntentUtil.startPreviewActivity: 0 from openActivity(Class), the caller's code from
     * openActivityForResult.
     */
    public void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        if (requestCode == 0) {
            IntentUtil.startPreviewActivity(this, intent, 0);
        } else {
            IntentUtil.startPreviewActivity(this, intent, requestCode);
        }
    }

    /**
     * 以时间存储ACache字符串
     *
     * @param key     key
     * @param value   value
     * @param saveime 存储时长  24*60*60
     */
    public void setCacheWithTime(String key, String value, int saveime) {
        // Each cache helper gets the ACache for this activity's context on every call.
        ACache.get(this).put(key, value, saveime);
    }

    /**
     * 存储ACache字符串
     *
     * @param key   key
     * @param value value
     */
    public void setCacheStr(String key, String value) {
        ACache.get(this).put(key, value);
    }

    /**
     * 获取ACache字符串，若为空返回空字符串
     *
     * @param key key
     */
    public String getCacheStr(String key) {
        return ACache.get(this).getAsString(key);
    }

    /**
     * 存储ACache图片
     *
     * @param key   key
     * @param value value
     */
    public void setBitmap(String key, Bitmap value) {
        ACache.get(this).put(key, value);
    }

    /**
     * 获取ACache图片，若为空返回null
     *
     * @param key key
     */
    public Bitmap getBitmap(String key) {
        return ACache.get(this).getAsBitmap(key);
    }

    /**
     * 存储ACacheJSONObject
     *
     * @param key   key
     * @param value value
     */
    public void setJsonObject(String key, JSONObject value) {
        ACache.get(this).put(key, value);
    }

    /**
     * 获取ACache字符串JSONObject，若为空返回null
     *
     * @param key key
     */
    public JSONObject getJsonObject(String key) {
        return ACache.get(this).getAsJSONObject(key);
    }


    /**
     * 存储ACacheJSONArray
     *
     * @param key   key
     * @param value value
     */
    public void setJsonArray(String key, JSONArray value) {
        ACache.get(this).put(key, value);
    }

    /**
     * 获取ACache字符串JSONArray，若为空返回null
     *
     * @param key key
     */
    public JSONArray getJsonArray(String key) {
        return ACache.get(this).getAsJSONArray(key);
    }

    /**
     * 移除ACache字符串
     *
     * @param key key
     */
    public void removeCache(String key, int mode) {
        // Any non-zero mode removes only key, without checking it for null or empty.
        if (mode == 0) {
            // 清空所有数据,如@key则单独清除一条缓存
            ACache.get(this).clear();
        } else {
            ACache.get(this).remove(key);
        }
    }

    /**
     * Empty here, so it does nothing unless a subclass overrides it.
     */
    public void observer(ResponseBody body) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reports the analytics session start and the matching onPause reports its
        // end, so the two calls stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
