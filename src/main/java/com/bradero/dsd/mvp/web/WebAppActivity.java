/*
 * Variant of the web screen for an app-store entry: besides "url" and "title" it passes the
 * Constant.APPSTORE_ID extra to a WebAppPresenter, which adds an intro button to the navigation
 * bar. Results from other activities and permission requests are forwarded to that presenter.
 * Unlike WebActivity, the back key only steps back through page history and otherwise falls
 * through to default handling rather than calling finish itself.
 */
package com.bradero.dsd.mvp.web;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.WindowManager;

import butterknife.BindView;

import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.widget.NavigationBar;
import com.bradero.dsd.widget.webview.AndroidBug5497Workaround;
import com.bradero.dsd.widget.webview.DsdWebView;

public class WebAppActivity extends MVPBaseActivity<IWebView, WebAppPresenter>
    implements IWebView {
  private boolean isNeedRefresh;
  @BindView(R.id.webview) DsdWebView webview;
  private String url;

  @Override protected int provideContentViewId() {
    return R.layout.ui_activity_webview;
  }

  @Override protected WebAppPresenter createPresenter() {
    if (getIntent() != null) {
      // When true, destroying the screen triggers the presenter's refresh broadcast.
      isNeedRefresh = getIntent().getBooleanExtra("IWorkspaceFragment", false);
      url = getIntent().getStringExtra("url");
      LogUtil.d("WebActivity   : " + url);
      String title = getIntent().getStringExtra("title");
      String id = getIntent().getStringExtra(Constant.APPSTORE_ID);
      LogUtil.e("id : " + id);
      return new WebAppPresenter(this, url, title, id);
    }
    // Without an intent no presenter is made.
    return null;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams
        .SOFT_INPUT_STATE_HIDDEN);
    // getViewEvent sets up the bar and the web view and starts loading the url.
    mPresenter.getViewEvent(this);
    getStackManager().addActivity(this);
    //解决键盘遮挡webview中带有输入框部分
    AndroidBug5497Workaround.assistActivity(this);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mPresenter.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override public NavigationBar getNavBar() {
    return mNavigationBar;
  }

  @Override public DsdWebView getWebView() {
    return webview;
  }

  @Override protected void onDestroy() {
    // Done before super.onDestroy so the broadcast is sent ahead of the base teardown.
    if (isNeedRefresh && mPresenter != null) {
      mPresenter.notifationImNativeFragmentRefresh();
    }
    super.onDestroy();
    if (webview != null) {
      // Nulling the field afterwards keeps later code from reaching the destroyed view through it.
      webview.loadUrl("");
      webview = null;
    }
  }

  //返回键优先让webview后退
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The key is consumed only when there is history to go back to.
    if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
      webview.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
