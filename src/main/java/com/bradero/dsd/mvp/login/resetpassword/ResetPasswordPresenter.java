/*
 * Drives a two-step password reset. First the phone number and SMS code are checked with the
 * server. Then a six-digit password is typed twice in a GridPasswordView and sent. initViewEvent
 * must run first, because it caches every widget that the other methods use. goNextFirst's success
 * swaps the layout to the grid, whose listener compares the two entries and calls resetPassword.
 * The first entry lives in the static password field, which isShowTipDialog reads and onDestroyed
 * clears.
 */
package com.bradero.dsd.mvp.login.resetpassword;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.BaseStatusCode;
import com.bradero.dsd.model.ResetBean;
import com.bradero.dsd.model.ResetVerfiyBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.model.params.SmsInfo;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.mvp.login.register.RegisterActivity;
import com.bradero.dsd.utils.ResetSmsTimeUtils;
import com.bradero.dsd.utils.app.AppUtil;
import com.bradero.dsd.utils.app.KeyBoardUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.utils.string.StringUtils;
import com.bradero.dsd.widget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.jungly.gridpasswordview.GridPasswordView;
import com.zhihu.matisse.compress.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * TODO MVP 重置密码Presenter实现类
 */

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordImpl> {
    private ResetPasswordImpl resetPasswordView;//View接口类
    private EditText mEditPhone, mEditCode;
    private TextView mSendSMS;
    private Button mBtnNext;
    private TextView tvInputTip, tvWrongTip;
    private TextView tvResetTip;//重置提示
    private LinearLayout llPhone;
    private LinearLayout llCode;
    private GridPasswordView gridPasswordView;
    /**
     * The hosting activity, cast to MVPBaseActivity or Activity for navigation setup, finishing
     * and StackManager.
     */
    private Context mContext;
    private Gson gson;
    /**
     * Holds the first password entry, or null while the first entry is still pending. Being
     * static, it is shared by every presenter instance and outlives this one until onDestroyed
     * resets it.
     */
    private static String password;
    /**
     * Used once, to open the keyboard on the phone field after setup; onDestroyed cancels it.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    public ResetPasswordPresenter(Context context) {
        this.mContext = context;
    }

    public void initViewEvent() {
        // Returns early when no view is attached, leaving every cached widget null. The other
        // methods assume these fields were filled.
        resetPasswordView = getView();
        if (resetPasswordView == null) {  //warning MVP View接口类方式 resetPasswordView 不能为空。
            return;
        }
        mNavigationBar = resetPasswordView.getNavigationBar();
        tvResetTip = resetPasswordView.getTVResetTip();
        llPhone = resetPasswordView.getLLPhone();
        mEditPhone = resetPasswordView.getEditPhone();
        llCode = resetPasswordView.getLLCode();
        mEditCode = resetPasswordView.getEditCode();
        mSendSMS = resetPasswordView.getSendSMS();
        mBtnNext = resetPasswordView.getNextButton();
        gridPasswordView = resetPasswordView.getGridPasswordView();
        tvInputTip = resetPasswordView.getTvInputTip();
        tvWrongTip = resetPasswordView.getTvWrongTip();
        //TODO 初始化导航
        ((MVPBaseActivity) mContext).setNavigationBarDefaultState("忘记密码", R.drawable.ic_navbar_back, "", Color.BLACK, Color.WHITE);
        // The navigation back arrow follows the same rule as the back key. With input it asks for
        // confirmation; otherwise it closes the keyboard and finishes.
        mNavigationBar.setNavPreviousOnClickListener(v -> {
            if (isShowTipDialog()){
                showFinishTipDialog();
            }else {
                KeyBoardUtil.closeKeybord(mEditPhone);
                ((MVPBaseActivity) mContext).finish();
            }

        });
        gridPasswordView.setOnPasswordChangedListener(listener);
        mTimer = new Timer();
        // The task runs on the Timer's own background thread, not the main thread, 500 ms after
        // scheduling.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                KeyBoardUtil.openKeybord(mEditPhone);
            }
        };
        mTimer.schedule(mTimerTask, 500);
    }

    /**
     * Created with the presenter, before initViewEvent attaches it to the grid; onDestroyed sets
     * it to null.
     */
    private GridPasswordListener listener = new GridPasswordListener(this);

    /**
     * Static with a weak reference, so the grid view holding this listener does not keep the
     * presenter alive.
     */
    private static class GridPasswordListener implements GridPasswordView.OnPasswordChangedListener {
        private final WeakReference<ResetPasswordPresenter> mPresenter;

        public GridPasswordListener(ResetPasswordPresenter presenter) {
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void onTextChanged(String psw) {

        }

        @Override
        public void onInputFinish(String psw) {
            // Two-entry confirmation. Example: a first entry of 123456 is stored in password and
            // the grid is cleared for the repeat. A second 123456 matches and calls resetPassword.
            // A second 654321 clears the grid, shows the mismatch tip and sets password back to
            // null, so the next entry counts as first again. The mBtnNext check passes only after
            // initViewEvent cached the widgets.
            if (null == password) {
                if (mPresenter.get().mBtnNext != null) {
                    mPresenter.get().tvWrongTip.setVisibility(View.GONE);
                    mPresenter.get().gridPasswordView.clearPassword();
                    mPresenter.get().tvInputTip.setText("再次填写以确认");
                    password = psw;
                }
            } else {
                if (password.equals(psw)) {
                    if (mPresenter.get().mBtnNext != null) {
                        mPresenter.get().resetPassword();
                    }
                } else {
                    mPresenter.get().tvInputTip.setText("输入新的6位数密码");
                    mPresenter.get().gridPasswordView.clearPassword();
                    mPresenter.get().tvWrongTip.setVisibility(View.VISIBLE);
                    password = null;
                }
            }
        }
    }


    /**
     * 通过反射调用 forceInputViewGetFocus，让 gridPasswordView 的输入框获取焦点
     */
    static void setObjectFunction(Object object) {
        // getDeclaredMethod finds only methods declared on the object's exact runtime class, not
        // inherited ones. setAccessible lets a private method be called. Any failure is printed,
        // and focus is simply not forced.
        Class clazz = object.getClass();
        Method method = null;
        try {
            method = clazz.getDeclaredMethod("forceInputViewGetFocus");
            method.setAccessible(true);
            method.invoke(object);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 延迟让 gridPasswordView 获取焦点
     */
    static class MyRunnable implements Runnable {
        /**
         * Weak, so a runnable still queued on the view does not keep the view from being
         * collected.
         */
        private final WeakReference<GridPasswordView> passwordViewWeakReference;

        MyRunnable(GridPasswordView passwordView) {
            passwordViewWeakReference = new WeakReference<>(passwordView);
        }

        @Override
        public void run() {
            setObjectFunction(passwordViewWeakReference.get());
        }
    }

    /**
     * TODO 获取验证码
     */
    @SuppressLint("CheckResult")
    protected void getSmsCode(final Context context) {
        try {
            // Nothing is sent unless the trimmed phone passes StringUtils.isMobileNumber;
            // otherwise a toast asks for a valid number.
            if (StringUtils.isMobileNumber(mEditPhone.getText().toString().trim())) {
                ResetSmsTimeUtils.check(1, false);
                // The countdown starts before the request. A not-registered reply or a network
                // error stops it.
                ResetSmsTimeUtils.startCountdown(mSendSMS);// 倒计时
                LoadingDialog.showDialog(context, "正在发送...").show();
                RetrofitApi.apiService()
                        .getSmsCodeApi(getRequestBody(new SmsInfo(mEditPhone.getText().toString().trim(), "forget"), Constant.HTTP_CONTENT_TYPE_APPLICATION_JSON))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseStatusCode>() {
                                       @Override
                                       public void accept(@NonNull BaseStatusCode code) throws Exception {
                                           // res 0 means the code was sent, so focus and the
                                           // keyboard move to the code field. A message containing
                                           // 未注册 offers the registration screen, and any other
                                           // message is toasted.
                                           if (code.getRes() == 0) {
                                               LoadingDialog.setMseeage("发送成功");
                                               if (mEditCode != null) {
                                                   KeyBoardUtil.getKeyboardFocus(mEditCode);
                                                   KeyBoardUtil.openKeybord(mEditCode);
                                                   mEditCode.setHint("");
                                               }
                                           } else if (code.getErrmsg().contains("未注册")) {
                                               KeyBoardUtil.closeKeybord(mEditPhone);
                                               ResetSmsTimeUtils.stopSmsTimer();
                                               showRegisterDialog();
                                           } else {
                                               ToastUtil.showShortToastCenter(code.getErrmsg());
                                           }
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(@NonNull Throwable throwable) throws Exception {
                                           ResetSmsTimeUtils.stopSmsTimer();
                                           loadError(throwable, "获取验证码失败");
                                       }

                                   }
                        );
                // This runs right after subscribing, not in a callback, so the dismissal is
                // requested before any reply arrives.
                LoadingDialog.dismiss(1500);
            } else {
                ToastUtil.showShortToastCenter("填写正确的手机号");
            }
        } catch (Exception e) {
            LoadingDialog.dismiss(0);
            loadError(e, "获取验证码失败");
        }
    }


    /**
     * TODO 校验验证码 第一步
     */
    @SuppressLint("CheckResult")
    protected void goNextFirst() {
        try {
            KeyBoardUtil.closeKeybord(mEditPhone);
            String phone = mEditPhone.getText().toString().trim();
            String code = mEditCode.getText().toString().trim();
            AppUtil.getIMEI(mContext);

            /**
             * TODO 判断手机号格式
             */
            if (!StringUtils.isMobileNumber(phone)) {
                KeyBoardUtil.openKeybord(mEditPhone);
                ToastUtil.showLongToastCenter("手机号输入有误");
                return;
            }

            /**
             * TODO 判断验证码为空
             */
            if (StringUtil.isEmpty(code)) {
                KeyBoardUtil.openKeybord(mEditCode);
                ToastUtil.showLongToastCenter("请输入验证码");
                return;
            }
            LoadingDialog.setMseeage("检查中...");
            // The server checks the phone and code pair. Only res 0 moves on to the password step;
            // any other reply keeps this step and toasts its message.
            RetrofitApi.apiService()
                    .getResetVerifyApi(getRequestBody(new ResetVerfiyBean(phone, code),
                            Constant.HTTP_CONTENT_TYPE_APPLICATION_JSON))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseStatusCode>() {
                        @Override
                        public void accept(@NonNull BaseStatusCode result) throws Exception {
                            LoadingDialog.dismiss(0);
                            if (result.getRes() == 0) {
                                reloadUIByRequestResetSuccess();
                            } else {
                                ToastUtil.showShortToastCenter(result.getErrmsg());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // A network error also stops the SMS countdown started by getSmsCode.
                            ResetSmsTimeUtils.stopSmsTimer();
                            LoadingDialog.dismiss(0);
                            loadError(throwable, "暂时不能修改");
                        }
                    });
        } catch (Exception ex) {
            LoadingDialog.dismiss(0);
            loadError(ex, "暂时不能修改");
        }
    }


    @SuppressLint("CheckResult")
    protected void resetPassword() {
        try {
            String phone = mEditPhone.getText().toString().trim();
            LoadingDialog.showDialog(mContext, "正在重置...").show();
            // Sends the phone field with the confirmed static password; this is reached only from
            // the grid listener after both entries matched.
            RetrofitApi.apiService().getResetApi(getRequestBody(new ResetBean(phone, password),
                    Constant.HTTP_CONTENT_TYPE_APPLICATION_JSON))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BaseStatusCode>() {
                        @Override
                        public void accept(@NonNull BaseStatusCode result) throws Exception {
                            LoadingDialog.dismiss(0);
                            if (result.getRes() == 0) {
                                ToastUtil.showLongToastCenter("重置密码成功");
                                // On success the activity is handed to StackManager.pushActivity;
                                // this method itself does not finish it.
                                StackManager.getStackManager().pushActivity((Activity) mContext);
                            } else {
                                ToastUtil.showShortToastCenter(result.getErrmsg());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable e) throws Exception {
                            ResetSmsTimeUtils.stopSmsTimer();
                            LoadingDialog.dismiss(0);
                            loadError(e, "重置密码失败");
                        }
                    });
        } catch (Exception ex) {
            LoadingDialog.dismiss(0);
            loadError(ex, "重置密码失败");
        }
    }

    private void showRegisterDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext);
        builder.titleGravity(GravityEnum.CENTER);
        builder.titleColor(Color.parseColor("#000000"));
        builder.contentColor(Color.parseColor("#000000"));
        builder.positiveText("好的");
        builder.onPositive((dialog, which) -> openRegisterActivity());
        builder.positiveColor(mContext.getResources().getColor(R.color.blue_1));
        builder.negativeText("暂不");
        builder.negativeColor(mContext.getResources().getColor(R.color.text_color_gray2));
        // The builder gets empty content, and the real message is written into the built dialog's
        // content view afterwards.
        builder.content("");
        MaterialDialog dialog = builder.build();
        TextView tvRemind = dialog.getContentView();
        tvRemind.setText("您还未注册,马上去注册吧。");
        dialog.show();
    }

    /**
     * TODO 请求重置成功,修改界面
     */
    private void reloadUIByRequestResetSuccess() {
        try {
            //TODO 隐藏布局
            tvResetTip.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            llCode.setVisibility(View.GONE);
            mSendSMS.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.GONE);
            //TODO 显示输入密码布局
            tvInputTip.setVisibility(View.VISIBLE);
            gridPasswordView.setVisibility(View.VISIBLE);
            // Focus is forced 100 ms later through MyRunnable, after the grid has been made
            // visible. It reaches forceInputViewGetFocus by reflection.
            gridPasswordView.postDelayed(new MyRunnable(gridPasswordView), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openRegisterActivity() {
        Intent intent = new Intent(mContext, RegisterActivity.class);
        mContext.startActivity(intent);
    }


    public boolean isShowTipDialog() {
        // True when the phone field has any text or a first password entry is stored. Example: an
        // empty phone field with password null gives false, so back exits without a prompt.
        return (mEditPhone !=null && !TextUtils.isEmpty(mEditPhone.getText()))|| (password != null);
    }

    public void showFinishTipDialog() {
        // Outside touches cannot cancel this dialog, so the user must choose. Confirm finishes the
        // activity and drops the entered data; cancel just closes the dialog.
        new MaterialDialog.Builder(mContext)
                .title("你还没完成重置操作")
                .content("退出后数据不会保存 ")
                .positiveText(R.string.sure)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ((Activity)mContext).finish();
                    }
                })
                .negativeText(R.string.negative)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //TODO 界面退出，移除相关引用
    protected void onDestroyed() {
        // Stops the SMS countdown, cancels the keyboard timer if it has not fired yet, and
        // detaches the grid listener.
        ResetSmsTimeUtils.stopSmsTimer();//停止计时器
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (gridPasswordView!=null){
            gridPasswordView.setOnPasswordChangedListener(null);
        }
        listener = null;
        // password is static, so without this the next reset screen would treat its first entry as
        // the confirmation.
        password = null;
    }
}
