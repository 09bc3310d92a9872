/*
 * Drives a screen that hosts a web page: it sets up the web view, mirrors page state into the
 * navigation bar and hands photos or files back to pages that ask for an upload. The constructor
 * stores the start URL and default title, and getViewEvent must then run once the view is
 * attached, because it wires the back button and loads the page. The page's upload requests park
 * their reply callbacks in static fields on PhotoUtils, and onActivityResult later reads those
 * fields to deliver a file Uri or null. The hosting activity must forward its activity-result,
 * permission-result and back-key events to the matching public methods.
 */
package com.bradero.dsd.mvp.web;

import android.Manifest;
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
import com.bradero.dsd.mvp.base.BasePresenter;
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

public class WebPresenter extends BasePresenter<IWebView> {

    /**
     * Value 272, used both for the first request of storage and camera permissions and for asking
     * again for camera alone.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x110;
    private Context context;
    private IWebView iWebView;
    /**
     * Start URL, loaded once by initWebView; may be null.
     */
    private String url;
    private DsdWebView mWebView;
    private WebSettings mWebSettings;
    /**
     * Default title from the caller; while it is empty, page titles are shown in the navigation
     * bar.
     */
    private String mTitle;
    /**
     * Set from the page's shareDetail() result with quotes removed, and used by whichever action
     * button that result selects.
     */
    private String mShareUrl;

    /**
     * Start URL without its query string, compared in onKeyDown; stays empty when the URL is null.
     */
    String firstUrl = "";

    public WebPresenter(Context context, String url, String defaultTitle) {
        this.context = context;
        this.url = url;
        if (url != null) {
            firstUrl = url.split("\\?")[0];
        }
        mTitle = defaultTitle;
    }

    /**
     * Does nothing when no view is attached, so the page is never loaded in that case.
     */
    public void getViewEvent(Context context) {
        iWebView = getView();
        if (iWebView != null) {

            mNavigationBar = iWebView.getNavBar();
            if (!StringUtil.isEmpty(mTitle)) {
                mNavigationBar.setNavTitle(mTitle);
            }
            mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
            // The listener reads mWebView only on click, so it can be set before mWebView is
            // assigned below; it steps back through the web history and finishes the activity once
            // there is nothing to go back to.
            mNavigationBar.setNavPreviousOnClickListener(v -> {
                if (mWebView.getUrl() != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    ((Activity) context).finish();
                }
            });

            mWebView = iWebView.getWebView();
            // Loads the page, so it must follow the assignment of mWebView above.
            initWebView(context);
        }
    }

    private void initWebView(Context context) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Mixed-content mode and third-party cookie settings exist only from API 21, so older
        // devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        // Asks for storage and camera up front, because the upload chooser may take a photo or
        // read a file.
        initPermissionForCamera(context);

        mWebSettings = mWebView.getSettings();
        //启用javascript支持
        mWebSettings.setJavaScriptEnabled(true);

        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setAllowFileAccess(true); // 是否允许访问文件
        mWebSettings.setAllowContentAccess(true); // 是否可访问 ContentProvider 的资源


        // The path is the files directory string with "cache/" appended directly to it.
        String appCachePath = context.getFilesDir().getAbsolutePath() + "cache/";
        mWebSettings.setAppCachePath(appCachePath);
        // Caps the application cache at 20 × 1024 × 1024 = 20,971,520 bytes.
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 20);
        mWebSettings.setAppCacheEnabled(true);
        //LOAD_DEFAULT 使用缓存，并校验是否过期
        mWebSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);


        // Both clients are installed before loadUrl so that the first load already reports
        // progress, titles and upload requests through them.
        mWebView.setWebViewClient(new DsdWebViewClient());
        // PhotoUtils is built from the context cast to Activity, so this presenter needs an
        // Activity context.
        mWebView.setWebChromeClient(new DsdWebChromeClient(new PhotoUtils((Activity) context)));
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(url);
    }

    /**
     * Routes each request code to the handler that answers the pending upload callback; codes not
     * listed are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
            // Request code 275 only answers any pending upload callback with null and clears it.
            case 275:
                cancelFilePathCallback();
                break;

        }
    }

    /**
     * When both callbacks are set, the array callback from onShowFileChooser takes priority over
     * the single-Uri one. On success the photo at PhotoUtils.photoPath is sent as a file Uri; on
     * failure or cancel null is sent and only that callback is cleared.
     */
    private void takePhotoResult(int resultCode) {
        if (PhotoUtils.mFilePathCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                String photoPath = PhotoUtils.photoPath;
                Uri uris = Uri.fromFile(new File(photoPath));
                PhotoUtils.mFilePathCallback.onReceiveValue(new Uri[]{uris});
                LogUtil.d("onActivityResult: " + photoPath);
            } else {
                PhotoUtils.mFilePathCallback.onReceiveValue(null);
                PhotoUtils.mFilePathCallback = null;
            }
        } else if (PhotoUtils.mFilePathCallback4 != null) {
            if (resultCode == Activity.RESULT_OK) {
                String photoPath = PhotoUtils.photoPath;
                Uri uris = Uri.fromFile(new File(photoPath));
                PhotoUtils.mFilePathCallback4.onReceiveValue(uris);
                LogUtil.d("onActivityResult: " + photoPath);
            } else {
                PhotoUtils.mFilePathCallback4.onReceiveValue(null);
                PhotoUtils.mFilePathCallback4 = null;
            }
        }
    }

    /**
     * A picked content Uri is turned into a file path and then into a file Uri, so the page
     * receives a file Uri rather than the content Uri. Only the array branch records that path in
     * PhotoUtils.photoPath. A null intent, a non-OK result or a missing Uri all answer null and
     * clear the callback.
     */
    private void pickPhotoResult(int resultCode, Intent data) {
        if (PhotoUtils.mFilePathCallback != null) {
            Uri uri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }
            if (uri != null) {
                String currentPhotoPath = GetPathFromUri4kitkat.getPath(context, uri);
                Uri uris = Uri.fromFile(new File(currentPhotoPath));
                PhotoUtils.mFilePathCallback.onReceiveValue(new Uri[]{uris});
                PhotoUtils.photoPath = currentPhotoPath;
                LogUtil.d("onActivityResult: " + currentPhotoPath);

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
                String currentPhotoPath = GetPathFromUri4kitkat.getPath(context, uri);
                Uri uris = Uri.fromFile(new File(currentPhotoPath));
                PhotoUtils.mFilePathCallback4.onReceiveValue(uris);
                LogUtil.d("onActivityResult: " + currentPhotoPath);
            } else {
                PhotoUtils.mFilePathCallback4.onReceiveValue(null);
                PhotoUtils.mFilePathCallback4 = null;
            }
        }
    }

    /**
     * Keeps every link inside this web view: each navigation is reloaded here, and returning true
     * tells the web view it was handled.
     */
    private class DsdWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Appending "" turns the request Uri into the String that loadUrl takes.
            webView.loadUrl(request.getUrl() + "");
            return true;
        }
    }

    private class DsdWebChromeClient extends WebChromeClient {

        private PhotoUtils photoUtils;

        private DsdWebChromeClient(PhotoUtils photoUtils) {
            this.photoUtils = photoUtils;
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            // At 100 the progress bar is hidden; every lower value shows it with that percentage,
            // e.g. 40 shows 40.
            if (newProgress == 100) {
                mWebView.setProgressLoading(false, 0);
            } else {
                mWebView.setProgressLoading(true, newProgress);
            }
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            LogUtil.d("title :  " + title);

            LogUtil.d("url  : " + webView.getUrl());


            // The page title replaces the bar title only when no default title was given and the
            // title does not contain "http", so a URL shown as the title is never displayed.
            if (StringUtil.isEmpty(mTitle) && !title.contains("http")) {
                mNavigationBar.setNavTitle(title);
            }

            // Below API 18 evaluateJavascript is missing, so the script runs through loadUrl and
            // its result is never read or turned into a button.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebView.loadUrl("javascript:shareDetail()");
            } else {
                // The result comes back as a JSON-encoded string, so its quotes are removed before
                // it is stored. The checks run in order: anything containing "share" gets a text
                // share button; otherwise "customer" without "manage" gets the client icon, and
                // "customer" with "manage" gets the update icon, both loading mShareUrl.
                mWebView.evaluateJavascript("javascript:shareDetail()", result -> {
                    LogUtil.d("result : " + result);
                    // Clears the action text before the result is checked, so a button shown for
                    // an earlier page loses its text.
                    mNavigationBar.setNavMoreText("");
                    mShareUrl = result.replace("\"", "");
                    if (result.contains("share")) {
                        mNavigationBar.setNavMoreText("分享");
                        mNavigationBar.setNavMoreOnClickListener(view -> {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, mShareUrl);
                            // The chooser title is the same URL text that is being shared.
                            context.startActivity(Intent.createChooser(intent, mShareUrl));
                        });
                    } else if (result.contains("customer") && !result.contains("manage")) {
                        mNavigationBar.setNavMore("", R.drawable.icon_web_top_client);
                        mNavigationBar.setNavMoreOnClickListener(view -> {
                            webView.loadUrl(mShareUrl);
                        });
                    } else if (result.contains("customer") && result.contains("manage")) {
                        mNavigationBar.setNavMore("", R.drawable.icon_web_top_update);
                        mNavigationBar.setNavMoreOnClickListener(view -> {
                            webView.loadUrl(mShareUrl);
                        });
                    }
                });
            }
        }


        /**
         * The one-argument form opens the file manager directly, while the other forms show the
         * PhotoUtils prompt; each stores the single-Uri callback that onActivityResult answers
         * later.
         */
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            photoUtils.openFileManager();
            PhotoUtils.mFilePathCallback4 = filePathCallback;
        }

        public void openFileChooser(ValueCallback filePathCallback, String acceptType) {
            photoUtils.promptDialog();
            PhotoUtils.mFilePathCallback4 = filePathCallback;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            photoUtils.promptDialog();
            PhotoUtils.mFilePathCallback4 = filePathCallback;
        }

        /**
         * Returning true claims the request, so the stored callback must later receive a value or
         * null through onActivityResult or cancelFilePathCallback.
         */
        @Override
        public boolean onShowFileChooser(WebView
                                                 webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            photoUtils.promptDialog();
            PhotoUtils.mFilePathCallback = filePathCallback;
            return true;
        }
    }


    /**
     * Checks the single-Uri callback first, the reverse of the order used by the result handlers,
     * and answers only one callback per call.
     */
    private void cancelFilePathCallback() {
        if (PhotoUtils.mFilePathCallback4 != null) {
            PhotoUtils.mFilePathCallback4.onReceiveValue(null);
            PhotoUtils.mFilePathCallback4 = null;
        } else if (PhotoUtils.mFilePathCallback != null) {
            PhotoUtils.mFilePathCallback.onReceiveValue(null);
            PhotoUtils.mFilePathCallback = null;
        }
    }


    /**
     * 动态获取存储和相机权限
     */
    private void initPermissionForCamera(Context context) {
        int storagePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        // If either permission is missing, both are requested together under one request code.
        if (storagePermission != PackageManager.PERMISSION_GRANTED
                || cameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(((Activity) context),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                            , Manifest.permission.CAMERA},
                    REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Only the first grant result is read: in the first request that is storage, while in the
     * repeat request it is camera. If Android will still show a rationale, camera alone is
     * requested again; otherwise a toast tells the user the camera permission is disabled and must
     * be changed in permission settings.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (REQUEST_CODE_PERMISSION == requestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                    ((Activity) context), Manifest.permission.CAMERA);
            if (showRequestPermission) {
                ActivityCompat.requestPermissions(((Activity) context),
                        new String[]{ Manifest.permission.CAMERA},
                        REQUEST_CODE_PERMISSION);
            } else {
                Toast.makeText(context, "拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onKeyDown() {
        if (mWebView.getUrl() != null && firstUrl.equals(mWebView.getUrl().split("\\?")[0])) {
            StackManager.getStackManager().pushActivity(((Activity) context));
        }
    }

    /**
     * Sends an app-local broadcast whose action names the main activity's refresh and whose
     * "result" extra is "refreshImNativeFragment". Any exception is printed and not passed on.
     */
    protected void notifationImNativeFragmentRefresh() {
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
