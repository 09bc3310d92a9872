/*
 * Shows the app version and offers two actions: opening the password page in a web screen, and
 * logging out after a confirmation dialog. Logout unbinds the push alias, wipes the file, ACache
 * and web storage caches, signs the analytics profile off, opens the login screen and closes every
 * activity the stack manager tracks.
 */
package com.bradero.dsd.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.push.CommonCallback;
import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.mvp.login.LoginActivity;
import com.bradero.dsd.mvp.web.WebActivity;
import com.bradero.dsd.utils.app.AppUtil;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.cache.FileCacheUtil;
import com.tencent.smtt.sdk.WebStorage;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends MVPBaseActivity {
    @BindView(R.id.ll_setting_pwd)
    LinearLayout mSettingPwd;
    @BindView(R.id.ll_setting_loginout)
    LinearLayout mSettingLoginout;
    @BindView(R.id.tv_setting_version)
    TextView tvSettingVersion;

    /**
     * No presenter is used; this screen calls its helpers directly.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_account_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registered with the stack manager so that exitAllActivitys during logout also closes
        // this screen.
        getStackManager().addActivity(this);
        tvSettingVersion.setText("Demo智能制造 v" + AppUtil.getAppVersion(this));
        // The navigation bar may be absent, so it is configured only when present; its back button
        // just finishes this activity.
        if (mNavigationBar != null) {
            mNavigationBar.setNavTitle("设置");
            mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);

            mNavigationBar.setNavPreviousOnClickListener(
                    v -> finish()
            );
        }

    }

    /**
     * One handler serves both rows; the view id picks the action, and any other id does nothing.
     */
    @OnClick({R.id.ll_setting_pwd, R.id.ll_setting_loginout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_setting_pwd:
                setPassWord();
                break;
            case R.id.ll_setting_loginout:
                loginOut();
                break;

        }
    }

    private void setPassWord() {
        Intent intent = new Intent(this, WebActivity.class);
        // Phone and token are read from ACache and appended as query parameters, with the token
        // prefixed by "Basic ".
        intent.putExtra("url", "https://web.company.example/user/security?phone=" + ACache.get(this).getAsString("phone") + "&token=" + "Basic " + ACache.get(this).getAsString("token"));
        startActivity(intent);
    }

    private void loginOut() {

        // Nothing is cleared until the positive button is pressed; the negative button only
        // dismisses the dialog.
        new MaterialDialog.Builder(this)
                .title(R.string.login_out)
                .content(R.string.login_out_content)
                .positiveText(R.string.sure)
                .onPositive((dialog, which) -> {
                    //解绑推送别名
                    unbindPushMessage();
                    //清除缓存文件
                    FileCacheUtil.cleanCustomCache(getFilesDir().getAbsolutePath() + "cache/");
                    FileCacheUtil.cleanInternalCache(SettingActivity.this);
                    // 清除ACache缓存
                    ACache.get(this).clear();
                    // 清除X5 webView 本地缓存
                    WebStorage.getInstance().deleteAllData();
                    // Logs only whether a token survived the clear, masking its value, as a check
                    // that ACache.clear removed it.
                    LogUtil.d("清缓存后token : " + (ACache.get(this).getAsString("token") == null ? "null" : "***"));
                    // umeng logout
                    MobclickAgent.onProfileSignOff();
                    //跳转到登录页面
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                    // The login activity is started before the stack is closed, so the app still
                    // has a screen to show once every tracked activity finishes.
                    getStackManager().exitAllActivitys();
                })
                .negativeText(R.string.negative)
                .onNegative((dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * 阿里推送解綁別名
     */
    private void unbindPushMessage() {
        // The unbind is asynchronous and its success or failure is only logged, so logout goes on
        // to wipe the caches without waiting for the result.
        DsdApplication.getPushService(DsdApplication.getAppContext()).unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("unbindAccount ok: " + result);

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtil.e("bindAccount : filed !!" + errorMessage);
            }
        });
    }
}
