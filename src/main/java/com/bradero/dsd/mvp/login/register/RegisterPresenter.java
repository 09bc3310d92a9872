/*
 * Drives the registration flow for the screen described by RegisterViewImpl. initViewEvent must
 * run first: it caches the widgets, sets up the navigation bar, schedules the keyboard to open and
 * watches the password length. getSmsCode and goRegister then read those cached widgets and
 * validate the input. They send requests through RetrofitApi on an IO thread and handle replies on
 * the main thread, with a loading dialog and the SMS countdown around them. After a successful
 * sign-up, the reply's token and profile data are stored in ACache and the next screen opens.
 */
package com.bradero.dsd.mvp.login.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.SignUpBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.model.params.SmsInfo;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.mvp.main.MainActivity;
import com.bradero.dsd.mvp.personadata.PersonDataActivity;
import com.bradero.dsd.utils.RegisterTimeUtils;
import com.bradero.dsd.utils.app.KeyBoardUtil;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.utils.string.StringUtils;
import com.bradero.dsd.widget.dialog.LoadingDialog;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 *   用户注册Presenter
 * </pre>
 * @see BasePresenter
 * @see RegisterViewImpl
 */

public class RegisterPresenter extends BasePresenter<RegisterViewImpl> {
    private Gson gson;
    private Context context;
    private EditText mEditPhone, mEditCode, mEditPassword;
    private TextView mSendSMS;
    /**
     * Timer and task for opening the keyboard after a delay; mTimer later also holds the timer
     * that leaves the screen after registering. onDestroyed cancels both and sets them to null.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Token lifetime passed to ACache.put. It evaluates to 604800 (60 * 60 * 24 * 7).
     */
    private static int ACACHE_TIME_OUT = 60 * 60 * 24 * 7;
    private RegisterViewImpl registerView;

    public RegisterPresenter(Context context) {
        this.context = context;
    }

    public void initViewEvent() {
        registerView = getView();
        // With no attached view the widgets stay null. Later calls to getSmsCode or goRegister
        // then throw inside their try blocks and end in the error handling there.
        if (registerView == null) return;
        mNavigationBar = registerView.getNavigationBar();
        mEditPhone = registerView.getEditPhone();
        mEditCode = registerView.getEditCode();
        mEditPassword = registerView.getEditPassword();
        mSendSMS = registerView.getSendSMS();

        ((MVPBaseActivity) context).setNavigationBarDefaultState("注册", R.drawable.ic_navbar_back, "",
                Color.BLACK, -1);
        // The back button on the navigation bar closes the hosting activity.
        mNavigationBar.setNavPreviousOnClickListener(v -> ((MVPBaseActivity) context).finish());

        // Opens the keyboard on the phone field 500 ms after setup. The task runs on the Timer's
        // own thread, and onDestroyed cancels it if the screen closes first.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                KeyBoardUtil.openKeybord(mEditPhone);
            }
        };
        mTimer.schedule(mTimerTask, 500);

        mEditPassword.addTextChangedListener(new TextWatcher() {
            CharSequence input;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text object seen before each edit. beforeTextChanged always runs
                // before onTextChanged, so input is set when it is read.
                input = s;

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Closing the keyboard at length 6 matches the six-character minimum that
                // goRegister enforces.
                if (input.length() == 6) {
                    KeyBoardUtil.closeKeybord(mEditPassword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    public void getSmsCode(Context context) {
        try {

            // Only a number accepted by StringUtils.isMobileNumber starts the countdown and the
            // request. Any other input just shows a toast.
            if (StringUtils.isMobileNumber(mEditPhone.getText().toString().trim())) {
                RegisterTimeUtils.check(1, false);
                // The countdown starts before the request is sent, so it runs while the call is
                // pending. The error path stops it again so the user can request another code.
                RegisterTimeUtils.startCountdown(mSendSMS);
                LoadingDialog.showDialog(context, "正在发送...").show();
                RetrofitApi.apiService().getSmsCodeApi(getRequestBody(new SmsInfo(mEditPhone.getText().toString().trim(), "signup"),
                        Constant.HTTP_CONTENT_TYPE_APPLICATION_JSON))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(code -> {
                            // This reply's res is compared as the number 0. On success, focus
                            // moves to the code field and its hint is cleared. Otherwise the
                            // server's errmsg is shown.
                            if (code.getRes() == 0) {
                                LoadingDialog.setMseeage("发送成功");
                                if (mEditCode != null) {
                                    KeyBoardUtil.getKeyboardFocus(mEditCode);
                                    KeyBoardUtil.openKeybord(mEditCode);
                                    mEditCode.setHint("");
                                }
                            }else {
                                ToastUtil.showShortToastCenter(code.getErrmsg());
                            }

                        }, e -> {
                            RegisterTimeUtils.stopSmsTimer();
                            loadError(e, "获取验证码失败");
                        });
                // The dismissal is requested with 1500 right after subscribing, so it does not
                // wait for the reply. The success branch only changes the dialog's message.
                LoadingDialog.dismiss(1500);
            } else {
                ToastUtil.showShortToastCenter("填写正确的手机号");
            }
        } catch (Exception e) {
            LoadingDialog.dismiss(0);
            loadError(e, "获取验证码失败");
        }

    }

    public void goRegister(Context context) {
        try {
            KeyBoardUtil.closeKeybord(mEditPhone);

            String phone = mEditPhone.getText().toString().trim();
            String smsCode = mEditCode.getText().toString().trim();
            String password = mEditPassword.getText().toString().trim();

            // The checks run in a fixed order and stop at the first failure, moving focus to that
            // field: empty phone, empty code, empty password, then password length, with the
            // mobile-format check last. For example, a filled phone and code with password 12345
            // stop at the length check, because 5 < 6.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showLongToastCenter("手机号不能为空");
                KeyBoardUtil.getKeyboardFocus(mEditPhone);
                return;
            }

            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.showLongToastCenter("验证码不能为空");
                KeyBoardUtil.getKeyboardFocus(mEditCode);
                return;
            }
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showLongToastCenter("密码不能为空");
                KeyBoardUtil.getKeyboardFocus(mEditPassword);
                return;
            }
            if (password.length() < 6) {
                ToastUtil.showLongToastCenter("密码必须是6位数");
                KeyBoardUtil.getKeyboardFocus(mEditPassword);
                return;
            }
            if (StringUtils.isMobileNumber(phone)) {
                LoadingDialog.showDialog(context, "正在注册中...").show();
                RetrofitApi.apiService().getRegisterApi(getRequestBody(new SignUpBean(phone, password, smsCode),
                        Constant.HTTP_CONTENT_TYPE_APPLICATION_JSON)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(code -> {
                            // This reply's res is compared as the string "0". On success, phone,
                            // rights and title are cached without a timeout argument, and the JWT
                            // is cached with ACACHE_TIME_OUT.
                            if ("0".equals(code.getRes())) {
                                ToastUtil.showShortToastCenter("注册成功");
                                ACache.get(context).put("phone",phone);
                                ACache.get(context).put("rights", code.getRights());
                                ACache.get(context).put("title", code.getTitle());
                                ACache.get(context).put("token", code.getJwt(), ACACHE_TIME_OUT);
                                LogUtil.e("注册后拿到的TOKEN");

                                //推送账户绑定
                                pushMessage(phone);

                                // Runs after 1000 ms on the Timer's thread. If the reply lacks a
                                // name or an image, the user goes to PersonDataActivity with the
                                // token as an extra, and newUser is set to true. Otherwise the
                                // user goes to MainActivity. In both cases this activity is then
                                // pushed to StackManager. The timer is held in mTimer, so
                                // onDestroyed cancels it and its thread with the screen.
                                mTimer = new Timer();
                                mTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if (TextUtils.isEmpty(code.getName()) || TextUtils.isEmpty(code.getImage())) {
                                            ACache.get(context).put("newUser", true);
                                            Intent intent = new Intent(context, PersonDataActivity.class);
                                              intent.putExtra("token", code.getJwt());
                                            context.startActivity(intent);


                                        } else {
                                            Intent intent = new Intent(context, MainActivity.class);
                                            context.startActivity(intent);
                                        }
                                        StackManager.getStackManager().pushActivity((Activity) context);
                                    }
                                }, 1000);
                            } else {
                                ToastUtil.showShortToastCenter(code.getErrmsg());
                            }
                            // Both success replies and server-error replies stop the countdown and
                            // close the dialog at once.
                            RegisterTimeUtils.stopSmsTimer();
                            LoadingDialog.dismiss(0);
                        }, e -> {
                            // A failed request also stops the countdown and closes the dialog
                            // before the error is reported.
                            RegisterTimeUtils.stopSmsTimer();
                            LoadingDialog.dismiss(0);
                            loadError(e, "注册失败");
                        });
            } else {
                ToastUtil.showShortToastCenter("填写正确的手机号");
            }
        } catch (Exception e) {
            LoadingDialog.dismiss(0);
            loadError(e, "注册失败");
        }
    }

    /**
     * Binds the phone number as the push account. The result is only logged and never changes the
     * registration outcome.
     */
    private void pushMessage(String phone) {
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
        LogUtil.e("push ID :  " + DsdApplication.getPushService(DsdApplication.getAppContext()).getDeviceId());
    }


    /**
     * The null checks make repeated calls do nothing. Cancelling the Timer stops the pending
     * keyboard task if it has not run yet.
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
    }
}
