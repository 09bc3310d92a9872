/*
 * Web screen that loads the URL passed in the "url" extra into the embedded WebView. Its
 * navigation bar goes back through web history and has a share action. The share action fetches an
 * invite code over HTTP on a background thread through getShareCode, then opens a share chooser
 * with request code 500. When the chooser returns, onActivityResult reloads the page. Page
 * progress and titles come back through the Chrome client and update the WebView's progress
 * display and the bar title.
 */
package com.bradero.dsd.ui.web;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.bradero.dsd.R;
import com.bradero.dsd.constant.ApiConfig;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.widget.webview.DsdWebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class DsdShareActivity extends MVPBaseActivity {
    private DsdWebView mWebView;
    private WebSettings mWebSettings ;
    private String url ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        // The bar is set up only when the base activity provides one.
        if (mNavigationBar!=null){
            mNavigationBar.setNavPrevious("",R.drawable.ic_navbar_back);
            mNavigationBar.setNavPreviousOnClickListener(v -> {
                // Mirrors onKeyDown: it steps back through web history first and closes the screen
                // only when no history is left.
                if (mWebView.canGoBack()){
                    mWebView.goBack();
                }else {
                    finish();
                }
            });
            mNavigationBar.setNavMoreText("分享");
            mNavigationBar.setNavMoreOnClickListener(v -> {
                // The catch only covers creating and starting the thread. Exceptions thrown inside
                // run are not caught here.
                try {
                    // getShareCode does network I/O, which Android does not allow on the main
                    // thread, so it runs on a new thread.
                    new Thread(){
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain"); // 纯文本
                            String code = getShareCode();
                            // Null means the request failed, returned a status other than 200, or
                            // had no readable invite_code. Sharing is then abandoned.
                            if (code == null) {
                                ToastUtil.showShortToast("获取邀请码失败，请稍后重试");
                                return;
                            }
                            String share = "https://web.company.example/share?code="+code;
                            String content = getResources().getString(R.string.DsdtShareText) + share;
                            intent.putExtra(Intent.EXTRA_TEXT, content);
                            // Request code 500 is matched in onActivityResult to reload the page.
                            startActivityForResult(Intent.createChooser(intent,content),500);
                        }
                    }.start();
                }catch (Exception e){
                    LogUtil.e(e.toString());
                }
            });
        }
        // Assigned after the listeners are registered. That works because the listeners read
        // mWebView only when clicked, and initWeb needs it set before running.
        mWebView = findViewById(R.id.webview);
        initWeb();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==500){
            mWebView.reload();
        }
    }

    private void initWeb() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The mixed-content and third-party cookie settings are applied only on Lollipop and
        // later. With NEVER_ALLOW, an https page will not load http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebView,true);
        }
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSupportZoom(false);
        // File and content URL access is switched off, so pages cannot read local files through
        // these schemes.
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowContentAccess(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebView.setWebViewClient(new DsdWebViewClient());
        mWebView.setWebChromeClient(new DsdWebChromeClient());
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The URL is loaded last, after both clients are set, so the progress and title callbacks
        // cover the very first load.
        mWebView.loadUrl(url);
    }

    final String getShareCode(){
        InputStream stream = null;
        HttpURLConnection connection = null;
        try {
            // The query is built by concatenating the cached phone value onto the configured
            // share-code URL.
            URL shareCodeUrl = new URL(ApiConfig.DsdShareCodeUrl + "?phone=" + getCacheStr("phone"));
            connection = (HttpURLConnection) shareCodeUrl.openConnection();
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestMethod("GET");
            connection.connect();
            int statusCode = connection.getResponseCode();
            // Only status 200 is parsed. Any other status falls through to the final return null.
            if (statusCode == 200) {
                stream = new BufferedInputStream(connection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line ;
                // readLine drops line breaks, so the lines are joined into one string, which does
                // not change the JSON.
                while ((line = reader.readLine()) != null)
                    buffer.append(line);
                // get throws JSONException when invite_code is absent. The catch below turns that
                // into a null result.
                String inviteCode = new JSONObject(buffer.toString()).get("invite_code").toString();
                LogUtil.d("code : " + inviteCode);
                return inviteCode;
            }
        }catch (Exception e){
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String message = sw.toString();
            System.out.println(message);
            e.printStackTrace();
        } finally {
            // The finally block closes the stream and disconnects on every path, including the
            // successful return above.
            if (stream != null)
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while web history exists. Otherwise the activity's default back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class DsdWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private class DsdWebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the progress display is hidden. Any other value, for example 40, shows it at
            // that value.
            if (newProgress == 100){
                mWebView.setProgressLoading(false,0);
            }else {
                mWebView.setProgressLoading(true,newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtil.d("title :  "+title);
            LogUtil.d("url : "+view.getUrl());
            // A title that contains "http", such as a web address reported as the title, is kept
            // off the bar.
            if(!title.contains("http")){
                mNavigationBar.setNavTitle(title);
            }
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_webview;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter, since this screen has no presenter logic.
        return null;
    }
}
