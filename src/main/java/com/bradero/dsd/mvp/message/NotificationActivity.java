/*
 * Shows one pushed message. When the message from the intent carries a url, the token is added and
 * the page opens in the web view. The web view's clients keep navigation inside it, report
 * progress and title, and query the page's shareDetail() to set a navigation-bar action. Otherwise
 * the web view is hidden and a native card shows author, title, body, time and images. The status
 * bar is styled first, camera and storage permissions are requested before the page loads, and
 * back walks web history before closing.
 */
package com.bradero.dsd.mvp.message;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.bumptech.glide.Glide;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.PushMessageBaen;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.bar.StatusUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.utils.string.TimeUtil;
import com.bradero.dsd.widget.NavigationBar;
import com.bradero.dsd.widget.webview.DsdWebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

/**
 * 消息通知界面
 */

public class NotificationActivity extends AndroidPopupActivity {
    private static final int REQUEST_CODE_PERMISSION = 0x110;
    @BindView(R.id.navigationBar)
    NavigationBar mNavigationBar;
    @BindView(R.id.webview)
    DsdWebView mWebView;
    private WebSettings mWebSettings;
    private Context context;
    private PushMessageBaen.DataBean.ListBean data;
    /**
     * Holds the message url, then the full address with the token. Whether it is empty decides
     * between web and native display.
     */
    private StringBuilder url = new StringBuilder();

    @BindView(R.id.ll_notification_detail)
    ConstraintLayout constrainNotificationDetailLayout;
    @BindView(R.id.iv_message_author)
    ImageView ivMessageAuthor;
    @BindView(R.id.tv_message_author)
    TextView tvMessageAuthor;
    @BindView(R.id.tv_message_result)
    TextView tvMessageResult;
    @BindView(R.id.tv_message_reason)
    TextView tvMessageReason;
    @BindView(R.id.tv_operator_date)
    TextView tvOperatorDate;
    @BindView(R.id.iv_content)
    ImageView ivContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_push_message_notification);
        ButterKnife.bind(this);
        initBar();
        StackManager.getStackManager().addActivity(this);
        context = this;
        data = (PushMessageBaen.DataBean.ListBean) getIntent().getSerializableExtra(Constant.PUSH_OBJ);
        url.append(data != null ? data.getUrl() : "");
        initViews();
    }

    private void initBar() {
        StatusUtil.setStatusBarColor(this, R.color.black_3);
        StatusUtil.setStatue(this, false);
        setDarkStatusIcon(false);
    }
    /**
     * 修改状态栏色值
     */
    protected void setDarkStatusIcon(boolean bDark) {
        // Below API 23 this does nothing. true sets the light-status-bar flag, which gives dark
        // icons; false clears it. Masking keeps the other system UI bits.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0以上版本，使用默认方式修改状态栏字体颜色
            View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            int vis = decorView.getSystemUiVisibility();
            if (bDark) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }

    private void initViews() {
        try {
            // With a url, the first character is dropped and replaced by the portal base, then
            // "&token=" and the cached token are appended. For example, "xnews?id=5" becomes the
            // base + "news?id=5&token=" + token.
            if (!TextUtils.isEmpty(url)) {
                url.delete(0, 1).insert(0, "https://portal.example/").
                        append("&token=").append(ACache.get(this).getAsString("token"));
                // Logs only the part before "&token=", so the token is not written to the log.
                LogUtil.e("推送的url地址是：" + url.substring(0, url.indexOf("&token=")));
                initWebView();
            } else {
                // Without a url, the web view is hidden and the native card is filled from the
                // message fields.
                mNavigationBar.setNavTitle("信息详情");
                mWebView.setVisibility(View.GONE);
                constrainNotificationDetailLayout.setVisibility(View.VISIBLE);
                Glide.with(context).load(data.getImage()).asBitmap().into(ivMessageAuthor);
                tvMessageAuthor.setText(data.getName());
                tvMessageResult.setText(data.getTitle());
                // A title containing the corner bracket gets the body indented with two leading
                // spaces; any other title shows the body as is.
                if (!TextUtils.isEmpty(data.getTitle()) && data.getTitle().contains("「")){
                        tvMessageReason.setText("  " + data.getBody());
                }else {
                    tvMessageReason.setText(data.getBody());
                }
                tvOperatorDate.setText(TimeUtil.stampToDate("" + data.getTime(), "yyyy-MM-dd HH:mm"));
                // The content image loads only when its url is non-empty, while the author image
                // always loads.
                if (!TextUtils.isEmpty(data.getXd_image()))
                    Glide.with(context).load(data.getXd_image()).asBitmap().into(ivContent);
            }
            mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
            mNavigationBar.setNavPreviousOnClickListener(v -> NotificationActivity.this.finish());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Push-popup hook for an opened system notification. It uses the notification title as the nav
     * title and wires back to finish; the summary and extras are only logged.
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        LogUtil.d("OnMiPushSysNoticeOpened, title: " + title + ", content: " + summary + ", extMap: " + extraMap);
        mNavigationBar.setNavTitle(title);
        mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
        mNavigationBar.setNavPreviousOnClickListener(v -> NotificationActivity.this.finish());
    }

    /**
     * Configures the web view and loads url. The permission check only starts an asynchronous
     * request, so loading goes ahead without waiting for the user's answer. On API 21+, mixed HTTP
     * content is refused and third-party cookies are accepted.
     */
    private void initWebView() {
        // android 5.0 以后不允许在HTTPS页面中加载HTTP混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        initPermissionForCamera(context);

        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setSupportZoom(false);// 不支持缩放
        mWebSettings.setAllowFileAccess(true); // 允许访问文件
        mWebSettings.setAllowContentAccess(true);

        // No separator is added, so a files dir ending in /files yields a path ending in
        // /filescache/.
        String appCachePath = context.getFilesDir().getAbsolutePath() + "cache/";
        //用户缓存的地方
        mWebSettings.setAppCachePath(appCachePath);
        //缓存最大限制20M
        mWebSettings.setAppCacheMaxSize(20971520L);
        // The limit set just before is 20 × 1024 × 1024 = 20971520 bytes. The cache is enabled
        // only after the path and size are set.
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认缓存模式

        mWebView.setWebViewClient(new DsdWebViewClient());
        mWebView.setWebChromeClient(new DsdWebChromeClient());
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.loadUrl(url.toString());
    }

    /**
     * Requests storage and camera together if either one is missing; does nothing when both are
     * granted.
     */
    private void initPermissionForCamera(Context context) {
        int hasWriteExternalStoragePermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasCameraPermission = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA);
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED ||
                hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，申请权限。
            Activity activity = (Activity) context;

            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Only grantResults[0] is checked: storage for the combined request, camera for a camera-only
     * re-request. A denial that still allows a rationale re-requests camera under the same code,
     * so the result comes back here again; granted results do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @
            NonNull int[] grantResults) {
        Activity activity = (Activity) context;
        if (REQUEST_CODE_PERMISSION == requestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // 不授权时，若仍可说明理由则再次申请，否则提示用户手动开启
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                            REQUEST_CODE_PERMISSION);
                } else {
                    // 用户选择了“禁止并不再询问”
                    Toast.makeText(context, "拍照权限被禁用，请在权限管理修改", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the web view has history, back navigates within it; otherwise the default handling
        // applies. In the native branch nothing was loaded, so back goes straight to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps every link inside this web view. Both overloads, one for string urls and one for
     * request objects, reload the target here and return true, so no external app handles it.
     */
    private class DsdWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(String.valueOf(request.getUrl()));
            return true;
        }

    }

    private class DsdWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // 100 means the page has finished, so the progress indicator is hidden; any other
            // value shows it with that percentage.
            if (newProgress == 100) {
                mWebView.setProgressLoading(false, 0);
            } else {
                mWebView.setProgressLoading(true, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Uses the page title as the nav title, then asks the page for shareDetail(). Below API 18
         * the call runs through loadUrl and its result is lost, so no action button is configured.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogUtil.d("title :  " + title);
            LogUtil.d("url  : " + view.getUrl());
            // 设置标题
            mNavigationBar.setNavTitle(title);
            // API 18 及以上使用 evaluateJavascript 回调
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                mWebView.loadUrl("javascript:shareDetail()");
            } else {
                // The value arrives as a JSON literal, so a returned string is wrapped in double
                // quotes, which result strips. The tests below use the quoted value, and "share"
                // is checked before "customer".
                mWebView.evaluateJavascript("javascript:shareDetail()", value -> {
                    LogUtil.d("result : " + value);
                    mNavigationBar.setNavMoreText("");
                    String result = value.replace("\"", "");
                    // Shares result as plain text through a chooser that also uses result as its
                    // title.
                    if (value.contains("share")) {
                        mNavigationBar.setNavMoreText("分享");
                        mNavigationBar.setNavMoreOnClickListener(v -> {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, result);
                            context.startActivity(Intent.createChooser(shareIntent, result));
                        });
                    } else if (value.contains("customer") && !value.contains("manage")) {
                        mNavigationBar.setNavMore("", R.drawable.icon_web_top_client);
                        mNavigationBar.setNavMoreOnClickListener(v -> {
                            view.loadUrl(result);
                        });
                    } else if (value.contains("customer") && value.contains("manage")) {
                        mNavigationBar.setNavMore("", R.drawable.icon_web_top_update);
                        mNavigationBar.setNavMoreOnClickListener(v -> {
                            view.loadUrl(result);
                        });
                    }
                });
            }
        }
    }
}
