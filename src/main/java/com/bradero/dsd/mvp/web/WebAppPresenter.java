/*
 * Drives an app page screen: once getViewEvent is called with the attached view, it fills in the
 * navigation bar, configures the DsdWebView and loads the given url. File uploads from the page
 * pass through static fields on PhotoUtils. The chooser hooks store the page's callback there and
 * open a prompt, and onActivityResult later answers that callback with a file Uri or null,
 * clearing it on failure. Storage and camera permissions are requested at setup, and a refused
 * camera permission is either asked for again or reported with a toast. The context passed in is
 * cast to Activity, so it must be one.
 */
package com.bradero.dsd.mvp.web;

import android.Manifest;
import android.Manifest.permission;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.main.workspace.lightapp.LightAppActivity;
import com.bradero.dsd.utils.PhotoUtils;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.widget.webview.DsdWebView;
import com.bradero.dsd.widget.webview.GetPathFromUri4kitkat;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhihu.matisse.compress.StringUtil;

import java.io.File;

public class WebAppPresenter extends BasePresenter<IWebView> {

  private IWebView iWebView;
  private String url, appId;
  private Context context;
  /**
   * The same code is sent by initPermissionForCamera and matched in onRequestPermissionsResult.
   */
  private static final int REQUEST_CODE_PERMISSION = 0x110;
  private WebSettings mWebSettings;
  /**
   * Set in getViewEvent; the back button and the progress callback read it.
   */
  private DsdWebView mWebView;
  private String mShareUrl;
  /**
   * Title from the intent; when it is empty, page titles fill the bar instead.
   */
  private String mTitle;

  public WebAppPresenter(Context context, String url, String title, String appId) {
    this.context = context;
    this.url = url;
    mTitle = title;
    this.appId = appId;
  }

  public void getViewEvent(Context context) {
    // With no view attached, nothing is set up and no page loads.
    iWebView = getView();
    if (iWebView != null) {
      // mNavigationBar is not declared in this class; this assignment supplies the bar that the
      // listeners and onReceivedTitle use.
      mNavigationBar = iWebView.getNavBar();

      if (!StringUtil.isEmpty(mTitle)) {
        mNavigationBar.setNavTitle(mTitle);
      }

      mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
      mNavigationBar.setNavPreviousOnClickListener(view -> {
        // Back on the bar steps through page history; at the start of the history the host
        // activity is handed to StackManager.pushActivity.
        if (mWebView.canGoBack()) {
          mWebView.goBack();
        } else {
          StackManager.getStackManager().pushActivity((Activity) context);
        }
      });

      mNavigationBar.setNavMore("", R.drawable.icon_appweb_introduction);
      mNavigationBar.setNavMoreOnClickListener(view -> {
        // The intro button opens LightAppActivity for the same appId.
        Intent lightAppIntent = new Intent(context, LightAppActivity.class);
        lightAppIntent.putExtra(Constant.APPSTORE_ID, appId);

        context.startActivity(lightAppIntent);
      });

      // Must be assigned before initWebView, which dereferences it straight away.
      mWebView = iWebView.getWebView();
      initWebView(context);
    }
  }

  private void initWebView(Context context) {
    mWebView.getSettings().setJavaScriptEnabled(true);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // From Lollipop (API 21) on, insecure content is never loaded into secure pages, and
      // third-party cookies are accepted.
      mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
    }

    // Asked for before the page loads, so camera or storage use during an upload has a chance to
    // be granted.
    initPermissionForCamera(context);

    mWebSettings = mWebView.getSettings();
    //如果访问的页面中有Javascript,则webView必须设置支持Javascript
    mWebSettings.setJavaScriptEnabled(true);

    // 设置WebView是否支持使用屏幕控件或手势进行缩放，默认是true，支持缩放
    mWebSettings.setSupportZoom(false);

    mWebSettings.setDomStorageEnabled(true);
    mWebSettings.setDatabaseEnabled(true);
    //h5缓存
    mWebSettings.setAllowFileAccess(true); // 允许访问文件
    // Pages from file URLs may not read other file URLs or any other origin, while file and
    // content access stay on.
    mWebSettings.setAllowFileAccessFromFileURLs(false);
    mWebSettings.setAllowUniversalAccessFromFileURLs(false);
    mWebSettings.setAllowContentAccess(true);
    String cacheDirPath = context.getFilesDir().getAbsolutePath() + "cache/";
    mWebSettings.setAppCachePath(cacheDirPath); // 设置缓存路径
    // 1024 * 1024 * 20 = 20,971,520 bytes.
    mWebSettings.setAppCacheMaxSize(1024 * 1024 * 20); // 设置缓存大小 20M
    mWebSettings.setAppCacheEnabled(true);
    mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

    //设置Web视图
    mWebView.setWebViewClient(new DsdWebViewClient());
    // The cast requires the context to be an Activity.
    mWebView.setWebChromeClient(new DsdWebChromeClient(new PhotoUtils((Activity) context)));

    mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

    // Loaded last so the settings and both clients are in place for the first request.
    mWebView.loadUrl(url);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A file-manager result is treated like a gallery pick; request code 275 only releases the
    // pending callback without a file.
    switch (requestCode) {
      case PhotoUtils.REQUEST_TAKE_PHOTO:
        takePhotoResult(resultCode);
        break;
      case PhotoUtils.REQUEST_PICK_PHOTO:
        pickPhotoResult(resultCode, data);
        break;
      case PhotoUtils.REQUEST_FILE_MANAGER:
        pickPhotoResult(resultCode, data);
        break;
      case 275:
        cancelFilePathCallback();
        break;
      default:
        break;
    }
  }

  /**
   * The array callback is answered first when it is set. On success it gets the Uri of
   * PhotoUtils.photoPath; any other result sends null and clears the callback so a new chooser can
   * be opened.
   */
  private void takePhotoResult(int resultCode) {
    if (PhotoUtils.mFilePathCallback != null) {
      if (resultCode == Activity.RESULT_OK) {
        String absolutePath = PhotoUtils.photoPath;
        Uri results = Uri.fromFile(new File(absolutePath));
        PhotoUtils.mFilePathCallback.onReceiveValue(new Uri[] { results });
        LogUtil.d("onActivityResult: " + absolutePath);
      } else {
        PhotoUtils.mFilePathCallback.onReceiveValue(null);
        PhotoUtils.mFilePathCallback = null;
      }
    } else if (PhotoUtils.mFilePathCallback4 != null) {
      if (resultCode == Activity.RESULT_OK) {
        String absolutePath = PhotoUtils.photoPath;
        Uri results = Uri.fromFile(new File(absolutePath));
        PhotoUtils.mFilePathCallback4.onReceiveValue(results);
        LogUtil.d("onActivityResult: " + absolutePath);
      } else {
        PhotoUtils.mFilePathCallback4.onReceiveValue(null);
        PhotoUtils.mFilePathCallback4 = null;
      }
    }
  }

  private void pickPhotoResult(int resultCode, Intent data) {
    if (PhotoUtils.mFilePathCallback != null) {
      Uri uri = null;
      // A Uri is taken only for RESULT_OK with data, so a cancelled pick (data null) goes to the
      // null branch.
      if (data != null && resultCode == Activity.RESULT_OK) {
        uri = data.getData();
      }
      if (uri != null) {
        // The content Uri is turned into a file path and back into a file Uri before it is handed
        // to the page.
        String absolutePath = GetPathFromUri4kitkat.getPath(context, uri);
        Uri results = Uri.fromFile(new File(absolutePath));
        PhotoUtils.mFilePathCallback.onReceiveValue(new Uri[] { results });

        // Only this branch stores the picked path in PhotoUtils.photoPath.
        PhotoUtils.photoPath = absolutePath;
        LogUtil.d("onActivityResult: " + absolutePath);
      } else {
        PhotoUtils.mFilePathCallback.onReceiveValue(null);
        PhotoUtils.mFilePathCallback = null;
      }
    } else if (PhotoUtils.mFilePathCallback4 != null) {
      Uri uri = null;
      if (data != null && resultCode == Activity.RESULT_OK) {
        uri = data.getData();
      }
      if (uri != null) {
        String absolutePath = GetPathFromUri4kitkat.getPath(context, uri);
        Uri results = Uri.fromFile(new File(absolutePath));
        PhotoUtils.mFilePathCallback4.onReceiveValue(results);
        LogUtil.d("onActivityResult: " + absolutePath);
      } else {
        PhotoUtils.mFilePathCallback4.onReceiveValue(null);
        PhotoUtils.mFilePathCallback4 = null;
      }
    }
  }

  //用于处理点击取消时,没有文件回传导致的无法打开第二次file chooser
  private void cancelFilePathCallback() {
    // Checks the single-Uri callback before the array one, and clears only the first one that is
    // set.
    if (PhotoUtils.mFilePathCallback4 != null) {
      PhotoUtils.mFilePathCallback4.onReceiveValue(null);
      PhotoUtils.mFilePathCallback4 = null;
    } else if (PhotoUtils.mFilePathCallback != null) {
      PhotoUtils.mFilePathCallback.onReceiveValue(null);
      PhotoUtils.mFilePathCallback = null;
    }
  }

  /**
   * Every navigation, whether by string or by request, is loaded in this same view; returning true
   * tells the view the load was handled here.
   */
  private class DsdWebViewClient extends WebViewClient {
    //重写父类方法，让新打开的网页在当前的WebView中显示
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      view.loadUrl(url);
      return true;
    }

    //重写父类方法，让新打开的网页在当前的WebView中显示
    @TargetApi(Build.VERSION_CODES.N) @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // Concatenating with "" turns the request Uri into its string form.
      view.loadUrl(request.getUrl() + "");
      return true;
    }
  }

  private class DsdWebChromeClient extends WebChromeClient {
    private PhotoUtils photoUtils;

    private DsdWebChromeClient(PhotoUtils photoUtils) {
      this.photoUtils = photoUtils;
    }

    @Override public void onProgressChanged(WebView webView, int newProgress) {
      super.onProgressChanged(webView, newProgress);

      // At 100 the loading indicator is hidden; below that it shows the current percentage.
      if (newProgress == 100) {
        mWebView.setProgressLoading(false, 0);
      } else {
        mWebView.setProgressLoading(true, newProgress);
      }

      super.onProgressChanged(webView, newProgress);
    }

    @Override public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      LogUtil.d("title :  " + title);
      LogUtil.d("url  : " + view.getUrl());

      // Page titles are used only when no title came from the intent and they don't contain
      // "http", which skips titles that are just a URL.
      if (StringUtil.isEmpty(mTitle) && !title.contains("http")) {
        mNavigationBar.setNavTitle(title);
      }
    }

    // js上传文件的<input type="file" name="fileField" id="fileField" />事件捕获
    public void openFileChooser(ValueCallback<Uri> uploadFile, String AcceptType, String capture) {
      // Stores the single-Uri callback in PhotoUtils.mFilePathCallback4, where onActivityResult
      // answers it; none of these overloads carries @Override.
      photoUtils.promptDialog();
      PhotoUtils.mFilePathCallback4 = uploadFile;
    }

    public void openFileChooser(ValueCallback uploadFile, String AcceptType) {
      photoUtils.promptDialog();
      PhotoUtils.mFilePathCallback4 = uploadFile;
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile) {
      // This one-argument form opens the file manager instead of the prompt dialog.
      photoUtils.openFileManager();
      PhotoUtils.mFilePathCallback4 = uploadFile;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
        FileChooserParams fileChooserParams) {
      // Returning true means this app takes charge of the callback, which is kept in
      // PhotoUtils.mFilePathCallback until a result or a cancel answers it.
      photoUtils.promptDialog();
      PhotoUtils.mFilePathCallback = filePathCallback;
      return true;
    }
  }

  // 初始化获得调用相机的权限
  private void initPermissionForCamera(Context context) {
    int permissionCheck = ActivityCompat.checkSelfPermission(context,
        permission.WRITE_EXTERNAL_STORAGE);
    int permissionCheckcamera = ActivityCompat.checkSelfPermission(context, permission.CAMERA);
    // Both permissions are requested if either one is missing; the answer arrives in
    // onRequestPermissionsResult.
    if ((permissionCheck != PackageManager.PERMISSION_GRANTED)
        || (permissionCheckcamera != PackageManager.PERMISSION_GRANTED)) {
      // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
      ActivityCompat.requestPermissions((Activity) context,
          new String[] { permission.WRITE_EXTERNAL_STORAGE, permission.CAMERA },
          REQUEST_CODE_PERMISSION);
    }
  }

  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Only grantResults[0] is checked: that is storage for the two-permission request and camera
    // for the camera-only repeat.
    if (REQUEST_CODE_PERMISSION == requestCode && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
      // 判断用户是否 点击了不再提醒。(检测该权限是否还可以申请)
      boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
          Manifest.permission.CAMERA);
      // When the system still allows a rationale, the camera permission alone is requested again;
      // otherwise a toast says it is disabled and must be changed in permission management.
      if (showRationale) {
        ActivityCompat.requestPermissions((Activity) context,
            new String[] { Manifest.permission.CAMERA }, REQUEST_CODE_PERMISSION);
      } else {
        Toast.makeText(context, "拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * 通过本地广播通知主页刷新ImNativeFragment
   */
  protected void notifationImNativeFragmentRefresh() {
    // Sent through LocalBroadcastManager, so it stays within this app; any exception is printed
    // and swallowed so the caller's teardown continues.
    try {
      Intent intent = new Intent();
      intent.setAction("com.bradero.dsd.mvp.main.MainActivity.Refresh");
      intent.putExtra("result", "refreshImNativeFragment");
      LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
