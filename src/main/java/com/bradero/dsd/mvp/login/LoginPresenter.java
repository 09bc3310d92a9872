/*
 * Drives the phone login screen in two modes, SMS code and password, with the navigation bar title
 * ("验证码登录" or "密码登录") marking which mode is active. initViewEvent must run first once the view is
 * attached: it caches the widgets that getSmsCode, getLogin and the mode-switching methods later
 * read, and wires the register link and a keyboard-closing text watcher. getSmsCode and getLogin
 * validate the phone field, show the shared LoadingDialog, call the Retrofit service on the io
 * scheduler and handle the reply on the main thread. A successful login caches the phone, rights,
 * title and token, binds the phone as the push account, and after one second opens the next screen
 * and finishes the login activity. Delayed keyboard work and navigation share mTimer and
 * mTimerTask, which onDestroyed cancels.
 */
package com.bradero.dsd.mvp.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.push.CommonCallback;
import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.model.params.SmsInfo;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.mvp.login.register.RegisterActivity;
import com.bradero.dsd.mvp.login.resetpassword.ResetPasswordActivity;
import com.bradero.dsd.mvp.main.MainActivity;
import com.bradero.dsd.mvp.personadata.PersonDataActivity;
import com.bradero.dsd.mvp.web.WebActivity;
import com.bradero.dsd.utils.SmsTimeUtils;
import com.bradero.dsd.utils.app.AppUtil;
import com.bradero.dsd.utils.app.KeyBoardUtil;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.glide.Transcoding;
import com.bradero.dsd.utils.string.StringUtils;
import com.bradero.dsd.widget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.compress.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

public class LoginPresenter extends BasePresenter<ILoginViewImpl> {
    private Gson gson;
    private Context context;
    /**
     * 60*60*24*7 = 604800, seven days when counted in seconds; it is used only as the cache
     * lifetime of the stored token, while phone, rights and title are cached without one.
     */
    private static int ACACHE_TIME_OUT = 60 * 60 * 24 * 7;
    /**
     * Reassigned by each delayed action (keyboard focus, post-login navigation), so only the most
     * recent timer can still be reached for cancelling.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    private TextView mSendSMS;

    EditText mEditPhone;
    private EditText mEditCodeOrPassword;
    private TextView tvCodeOrPassword;
    private TextView mTvForgetPassword;

    /**
     * Set from getView() in initViewEvent and getProtocol; the other methods use the cached widget
     * fields instead and rely on initViewEvent having filled them.
     */
    private ILoginViewImpl iLoginView;
    private TextView mTvLoginType;

    /**
     * The context is later cast to Activity and to MVPBaseActivity, so it must be the hosting
     * activity, not an application context.
     */
    public LoginPresenter(Context context) {
        this.context = context;
    }

    public void initViewEvent() {
        iLoginView = getView();
        // Returns before any widget is cached, which leaves every widget field null for later
        // calls.
        if (iLoginView == null)
            return;
        mNavigationBar = iLoginView.getNavigationBar();
        mEditPhone = iLoginView.getEditPhone();
        tvCodeOrPassword = iLoginView.getTVCodeOrPassword();
        mEditCodeOrPassword = iLoginView.getEditCodeOrPassword();
        mSendSMS = iLoginView.getSendSMS();
        mTvForgetPassword = iLoginView.getTvForgetPassword();
        mTvLoginType = iLoginView.getTvLoginType();
        ((MVPBaseActivity) context).setNavigationBarDefaultState("密码登录", -1, "注册", context.getResources().getColor(R.color.black_3), -1);
        mNavigationBar.setNavMoreOnClickListener(v -> openRegisterActivity());

        RxPermissions rxPermissions = new RxPermissions((Activity) context);

        // The keyboard opens on the phone field after 500 ms only when both permissions are
        // already granted; otherwise requestPhoneStatePermission handles focus after the user
        // answers.
        if (rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE) && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    KeyBoardUtil.openKeybord(mEditPhone);
                }
            };
            mTimer.schedule(mTimerTask, 500);
        }
        mEditCodeOrPassword.addTextChangedListener(new TextWatcher() {
            // Holds the sequence passed to beforeTextChanged; onTextChanged measures this value,
            // not its own s argument.
            CharSequence input;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                input = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyboard closes when that length is 6 in password mode or 4 in code mode;
                // any other length or title leaves it open.
                if ((input.length() == 6 && ("密码登录".equals(mNavigationBar.getNavTitle())))
                        || (input.length() == 4 && "验证码登录".equals(mNavigationBar.getNavTitle()))) {
                    KeyBoardUtil.closeKeybord(mEditCodeOrPassword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void openForgetPasswordActivity() {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        context.startActivity(intent);
    }

    private void openRegisterActivity() {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    public void getSmsCode(Context context) {
        try {
            // The phone is checked before the countdown starts, so an invalid number only shows a
            // toast and starts no countdown or request.
            if (StringUtils.isMobileNumber(mEditPhone.getText().toString().trim())) {
                SmsTimeUtils.check(1, false);
                SmsTimeUtils.startCountdown(mSendSMS);
                LoadingDialog.showDialog(context, "正在发送...").show();
                // The request body is an SmsInfo holding the trimmed phone and the purpose
                // "mobile_login", sent with the JSON content type.
                RetrofitApi.apiService().getSmsCodeApi(getRequestBody(new SmsInfo(mEditPhone.getText().toString().trim(), "mobile_login")
                        , Constant.HTTP_CONTENT_TYPE_APPLICATION_JSON))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(smsCode -> {
                            // res 0 means the code was sent: the code field gets focus and the
                            // keyboard, its hint is cleared, and the dialog stays for one second
                            // showing "发送成功".
                            if (smsCode.getRes() == 0) {
                                LoadingDialog.setMseeage("发送成功");
                                if (mEditCodeOrPassword != null) {
                                    KeyBoardUtil.getKeyboardFocus(mEditCodeOrPassword);
                                    KeyBoardUtil.openKeybord(mEditCodeOrPassword);
                                    mEditCodeOrPassword.setHint("");
                                }

                                LoadingDialog.dismiss(1000);
                            } else {
                                LoadingDialog.dismiss(0);
                                // An error message containing "未注册" (not registered) brings up the
                                // register dialog and stops the countdown; any other error is only
                                // toasted, and the countdown keeps running.
                                if (smsCode.getErrmsg().contains("未注册")) {
                                    showRegisterDialog();
                                    KeyBoardUtil.closeKeybord(mEditPhone);
                                    SmsTimeUtils.stopSmsTimer();
                                } else {
                                    ToastUtil.showShortToastCenter(smsCode.getErrmsg());
                                }

                            }

                        }, throwable -> {
                            // Failures stop the countdown, close the dialog and report through
                            // loadError with a fixed fallback text.
                            SmsTimeUtils.stopSmsTimer();
                            LoadingDialog.dismiss(0);
                            loadError(throwable, "获取验证码失败");
                        });
            } else {
                ToastUtil.showShortToastCenter("填写正确的手机号");
            }
        } catch (Exception e) {
            // Errors thrown while building or subscribing only close the dialog and report; a
            // countdown that has already started is not stopped here.
            LoadingDialog.dismiss(0);
            loadError(e, "获取验证码失败");
        }
    }

    public void getLogin(Context context, String loginType) {
        // loginType decides which credential is sent, while the empty-password prompt below takes
        // its wording from the navigation title.
        if (StringUtil.isEmpty(loginType))
            return;
        try {
            KeyBoardUtil.closeKeybord(mEditPhone);
            String phone = mEditPhone.getText().toString().trim();
            String password = mEditCodeOrPassword.getText().toString().trim();
            String deviceNumber = AppUtil.getIMEI(context);
            StringBuilder builder = new StringBuilder();
            // 0 marks password login and 1 marks code login; the value picks which of the two
            // request arguments carries the builder text.
            int loginStyle = 0;
            if (!StringUtils.isMobileNumber(phone)) {
                ToastUtil.showShortToastCenter("填写正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(password)) {
                if ("密码登录".equals(mNavigationBar.getNavTitle())) {
                    ToastUtil.showShortToastCenter("请输入密码");
                } else ToastUtil.showShortToastCenter("请输入验证码");
                return;
            }
            LoadingDialog.showDialog(context, "正在登录中...").show();
            // Password mode sends phone and password together: phone P and password X become
            // "P:X", which is then replaced in place by its Transcoding.getEncodeStr form. Code
            // mode sends the typed code unchanged.
            if ("密码登录".equals(loginType)) {
                builder.append(phone);
                builder.append(":");
                builder.append(password);
                builder.replace(0, builder.length(), Transcoding.getEncodeStr(builder.toString()));
                loginStyle = 0;
            } else {
                builder.append(password);
                loginStyle = 1;
            }

            // The first argument carries the encoded credential only for password login, and the
            // third carries the code only for code login; the unused one is an empty string. Phone
            // and device number are sent in both modes.
            RetrofitApi.apiService().getLoginApi(loginStyle == 0 ? builder.toString() : "", phone,
                    loginStyle == 0 ? "" : builder.toString(), deviceNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(code -> {
                        // A res of "0" means success; only the token gets the seven-day cache
                        // lifetime.
                        if ("0".equals(code.getRes())) {
                            LoadingDialog.setMseeage("登录成功");
                            ACache.get(context).put("phone", phone);
                            ACache.get(context).put("rights", code.getRights());
                            ACache.get(context).put("title", code.getTitle());
                            ACache.get(context).put("token", code.getJwt(), ACACHE_TIME_OUT);
                            pushMessage(phone);
                            // The 1 s delay keeps "登录成功" visible before navigating. A user with
                            // both a name and an avatar goes to MainActivity. Otherwise the user
                            // goes to PersonDataActivity with the token, and "newUser" is stored
                            // as true. The login activity is finished in both cases. The timer is
                            // held in mTimer, so onDestroyed cancels it if the screen closes first.
                            mTimer = new Timer();
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(code.getName()) && !TextUtils.isEmpty(code.getImage())) {
                                        context.startActivity(new Intent(context, MainActivity.class));
                                    } else {
                                        ACache.get(context).put("newUser", true);
                                        Intent intent = new Intent(context, PersonDataActivity.class);
                                        intent.putExtra("token", code.getJwt());
                                        context.startActivity(intent);
                                    }
                                    ((Activity) context).finish();
                                }
                            }, 1000);
                        } else {
                            // On a failed login the dialog closes at once; on success it stays
                            // open with "登录成功" until the activity finishes.
                            ToastUtil.showShortToastCenter(code.getErrmsg());
                            LoadingDialog.dismiss(0);
                        }
                        // The SMS countdown is stopped after any reply, success or error.
                        SmsTimeUtils.stopSmsTimer();
                    }, throwable -> {
                        SmsTimeUtils.stopSmsTimer();
                        LoadingDialog.dismiss(0);
                        loadError(throwable, "登录失败");
                    });
        } catch (Exception e) {
            LoadingDialog.dismiss(0);
            loadError(e, "登录失败");
        }
    }

    private void pushMessage(String phone) {
        // Binds the phone number as the account of the application-wide push service, reached
        // through the application context rather than the activity; success and failure are only
        // logged.
        DsdApplication.getPushService(DsdApplication.getAppContext()).bindAccount(phone, new CommonCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("bindAccount ok: " + result);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtil.e("bindAccount : filed !!" + errorMessage);
            }
        });
        // The device id is read right after bindAccount is issued, not inside its callback.
        LogUtil.e("push ID :  " + DsdApplication.getPushService(DsdApplication.getAppContext()).getDeviceId());
    }

    private void showRegisterDialog() {
        // Two buttons: "好的" opens registration, while "暂不" has no handler attached.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.titleGravity(GravityEnum.CENTER);
        builder.titleColor(Color.parseColor("#000000"));
        builder.contentColor(Color.parseColor("#000000"));
        builder.positiveText("好的");
        builder.onPositive((dialog, which) -> openRegisterActivity());
        builder.positiveColor(context.getResources().getColor(R.color.blue_1));
        builder.negativeText("暂不");
        builder.negativeColor(context.getResources().getColor(R.color.text_color_gray2));
        // An empty content is given before build, and the real message is then written straight
        // onto the built dialog's content view.
        builder.content("");
        MaterialDialog mDialog = builder.build();
        TextView contentView = mDialog.getContentView();
        contentView.setText("您还未注册,马上去注册吧。");
        mDialog.show();
    }

    protected void requestPhoneStatePermission() {
        try {
            // requestEach emits one result per requested permission; only the READ_PHONE_STATE
            // result is acted on, and the storage result is ignored.
            new RxPermissions((Activity) context)
                    .requestEach(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(permission -> {
                        if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                            if (permission.granted) {
                                // On grant the phone field loses focus and gets it back through
                                // KeyBoardUtil after 500 ms, again held in mTimer so onDestroyed
                                // can cancel it.
                                mEditPhone.clearFocus();
                                mTimer = new Timer();
                                mTimerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        KeyBoardUtil.getKeyboardFocus(mEditPhone);
                                    }
                                };
                                mTimer.schedule(mTimerTask, 500);
                            } else {
                                // A plain denial shows a toast and asks again after 2000 ms,
                                // repeating for as long as the user denies without choosing never
                                // ask again; a permanent denial only tells the user to grant the
                                // permission in settings.
                                if (permission.shouldShowRequestPermissionRationale) {
                                    Toast.makeText(context, "Android6.0以上版本如果不给予权限可能导致登录失败", Toast.LENGTH_LONG).show();
                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            requestPhoneStatePermission();
                                        }
                                    }, 2000);
                                } else {
                                    Toast.makeText(context, "没有得到获取IMEI码的权限，如果登录失败请到设置中给与权限", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Failures such as the context not being an Activity are only printed.
            e.printStackTrace();
        }
    }

    public void getProtocol(Context context) {
        iLoginView = getView();
        // The web page with the protocol title opens only while a view is attached; the url is a
        // fixed static page.
        if (iLoginView != null) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("url", "http://static.example/static/terms_warning.html");
            intent.putExtra("title", context.getString(R.string.dsd_peotocol_title));
            context.startActivity(intent);
        }
    }

    /**
     * Password mode: the input type is 0x12, number class plus the number-password variation
     * (0x10), as the layout's numberPassword, so the digits are masked. The SMS
     * button is hidden, the forgot-password link is shown, and the title "密码登录" sets the mode.
     */
    protected void setPasswordLoginView() {
        // The toggle label names the other mode, offering the switch to code login.
        if (mTvLoginType != null)
            mTvLoginType.setText(context.getString(R.string.login_by_verification_code));
        // The field text is kept here, unlike in setCodeLoginView, which clears it.
        if (mEditCodeOrPassword != null) {
            mEditCodeOrPassword.setHint(context.getString(R.string.login_fillin_password));
            mEditCodeOrPassword.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }
        if (mSendSMS != null) {
            mSendSMS.setVisibility(View.GONE);
        }
        if (tvCodeOrPassword != null) {
            tvCodeOrPassword.setText("密    码");
        }
        if (mTvForgetPassword != null) {
            mTvForgetPassword.setVisibility(View.VISIBLE);
        }
        ((MVPBaseActivity) context).setNavigationBarDefaultState("密码登录", -1, "注册", Color.BLACK, -1);
    }

    protected void setCodeLoginView() {
        if (mTvLoginType != null)
            mTvLoginType.setText(context.getString(R.string.login_by_password));
        if (mEditCodeOrPassword != null) {
            // Clearing the field means a typed password never carries over into code mode, and
            // plain TYPE_CLASS_NUMBER shows the digits unmasked.
            mEditCodeOrPassword.setText("");
            mEditCodeOrPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEditCodeOrPassword.setHint(context.getString(R.string.login_fillin_code));
        }
        if (mSendSMS != null) {
            mSendSMS.setVisibility(View.VISIBLE);
        }
        if (tvCodeOrPassword != null) {
            tvCodeOrPassword.setText(context.getString(R.string.verification_code));
        }
        if (mTvForgetPassword != null) {
            mTvForgetPassword.setVisibility(View.GONE);
        }
        ((MVPBaseActivity) context).setNavigationBarDefaultState("验证码登录", -1, "注册", Color.BLACK, -1);
    }

    protected void reloadUIByType(String type) {
        if (TextUtils.isEmpty(type))
            return;
        // Only the two exact title strings switch the UI; any other non-empty value changes
        // nothing.
        if ("验证码登录".equals(type)) {
            setCodeLoginView();
        } else if ("密码登录".equals(type)) {
            setPasswordLoginView();
        }
    }

    /**
     * Cancels only the latest mTimer and mTimerTask, the navigation timer of a successful login
     * included. The retry timer created inline in requestPhoneStatePermission is not held, so it
     * is not cancelled here.
     */
    protected void onDestroyed() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // The shared LoadingDialog is closed here as well, so a dialog left open by a pending
        // request is dismissed along with the screen.
        LoadingDialog.dismiss(0);
    }
}
