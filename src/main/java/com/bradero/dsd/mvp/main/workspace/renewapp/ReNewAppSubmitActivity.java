/*
 * Shows a renewal order screen for one app, filled from intent extras, and takes the user through
 * paying for it with a six-digit password. Tapping submit first asks the server whether a payment
 * password exists. If one does, an order is created once and its orderId cached, then a password
 * dialog opens; otherwise the user is offered a web page for setting a password. Confirming the
 * password sends the order id and password to the order API, and the reply either switches the
 * screen to a success panel or opens a balance, wrong-password or toast message. The pay dialog,
 * its GridPasswordView and the latest MaterialDialog are kept in fields so that later dialogs, the
 * back key and onDestroy can reopen or dismiss them.
 */
package com.bradero.dsd.mvp.main.workspace.renewapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.model.AccountBean;
import com.bradero.dsd.model.api.RetrofitApi;
import com.bradero.dsd.model.params.AppOrderUserInfo;
import com.bradero.dsd.mvp.base.BasePresenter;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.mvp.login.resetpassword.ResetPasswordActivity;
import com.bradero.dsd.mvp.main.MainActivity;
import com.bradero.dsd.mvp.web.WebActivity;
import com.bradero.dsd.utils.LogToFileUtils;
import com.bradero.dsd.utils.app.LogUtil;
import com.bradero.dsd.utils.app.ToastUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.utils.string.TimeUtil;
import com.jungly.gridpasswordview.GridPasswordView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 用于续费轻应用，带支付密码输入框
 */
public class ReNewAppSubmitActivity extends MVPBaseActivity {

    @BindView(R.id.ll_submit_head)
    LinearLayout llSubmitHead;
    @BindView(R.id.ll_submit_content)
    LinearLayout llSubmitContent;
    @BindView(R.id.imageView_renew_submit_icon)
    ImageView imageVieIcon;
    @BindView(R.id.tv_reNewApp_name)
    TextView tvReNewAppName;
    @BindView(R.id.tv_reNewApp_money)
    TextView tvReNewAppMoney;
    @BindView(R.id.tv_reNewApp_vip_date)
    TextView tvReNewAppVipDate;
    @BindView(R.id.ll_submit_success_content)
    LinearLayout lLSubmitSuccess;
    @BindView(R.id.tv_pay_success_money)
    TextView tvPaySuccessMoney;
    @BindView(R.id.btn_submit_finish)
    Button btnSubmitFinish;
    /**
     * Static, so one value is shared by every instance of this activity. It is the dialog that the
     * cancel button, the retry action of the wrong-password prompt, the back key and destroyDialog
     * all dismiss or reopen.
     */
    private static AlertDialog payMoneyDialog;
    /**
     * Set each time showPayDialog inflates the dialog layout. payMoney and the retry action read
     * and clear it, so neither may run before showPayDialog has run at least once.
     */
    GridPasswordView gridPasswordView;
    /**
     * Filled from intent extras in initData. appId is sent when the order is created, and appDsd
     * is the price text used in the order panel, the pay dialog and the success panel.
     */
    private String appId;
    private String appIcon;
    private String appName;
    private String appDsd;
    /**
     * The most recently built prompt and its builder. Each show...Dialog method overwrites both,
     * so destroyDialog only dismisses the latest prompt.
     */
    private MaterialDialog mMaterialDialog;
    private MaterialDialog.Builder mBuilder;
    /**
     * Stays empty until an order call succeeds. Once set, submitOrder skips creating a new order
     * and only reopens the pay dialog, so repeated submit taps reuse one order.
     */
    private String orderId;
    /**
     * The password check, order and payment requests, disposed in onDestroy so no reply reaches a
     * destroyed screen.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_renewapp_submit;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with StackManager so the finish button on the success panel can bring
        // MainActivity back through it. The navigation bar is configured only when the base class
        // supplies one.
        StackManager.getStackManager().addActivity(this);
        if (mNavigationBar != null) {
            mNavigationBar.setNavTitle("智能制造");
            mNavigationBar.setNavPrevious("", R.drawable.ic_navbar_back);
            mNavigationBar.setNavPreviousOnClickListener(v -> ReNewAppSubmitActivity.this.finish());
            mNavigationBar.setNavBackgroundColor(getResources().getColor(R.color.black_2));
        }
        initData();
    }

    /**
     * Any exception here, such as an absent view, is only printed, which can leave the order panel
     * partly filled.
     */
    private void initData() {
        try {
            appId = getIntent().getStringExtra(Constant.APPSTORE_ID);
            appIcon = getIntent().getStringExtra(Constant.APPSTORE_ICON);
            appName = getIntent().getStringExtra(Constant.APPSTORE_NAME);
            appDsd = getIntent().getStringExtra(Constant.APPSTORE_DSD);
            // Concatenating with an empty string keeps the argument a String even when the icon
            // extra is absent. icon_default is shown while loading, on error and on fallback.
            Glide.with(ReNewAppSubmitActivity.this)
                    .load("" + appIcon)
                    .asBitmap()
                    .error(R.drawable.icon_default)
                    .placeholder(R.drawable.icon_default)
                    .fallback(R.drawable.icon_default)
                    .into(imageVieIcon);

            tvReNewAppName.setText(appName);
            tvReNewAppMoney.setText(getString(R.string.pay_money, appDsd));
            //续费从当前开始计算
            String date = TimeUtil.getCurrentTime("yyyy-MM-dd");
            // The period text is today's date in yyyy-MM-dd form, a hyphen, then whatever
            // getAfterThreeMonth returns for a null argument.
            String afterThreeMonth = TimeUtil.getAfterThreeMonth(null);
            tvReNewAppVipDate.setText( date+ "-" +afterThreeMonth);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reached through the generated binding, which wraps the submit button in a debouncing
     * listener.
     */
    @OnClick({R.id.btn_submit_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit_order:
                //查看用户是否有设置过交易密码
                checkUserIfHavePassword();
                break;
            default:
                break;
        }
    }

    /**
     * 检测用户是否有支付密码
     */
    private void checkUserIfHavePassword() {
        try {
            // Only a state of "1" counts as having a password. Any other state, an empty state or
            // a null body leads to the set-password prompt. A request error, or an exception while
            // building the call, falls through to submitOrder, so the order flow goes on without
            // the check.
            requests.add(RetrofitApi.apiService().getUserPasswordExistApi(ACache.get(this).getAsString("token"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        if (bean != null && !TextUtils.isEmpty(bean.getState())) {
                            //如果用户设置过交易密码，提交订单并呼出支付的dialog
                            if ("1".equals(bean.getState())) {
                                submitOrder();
                            } else {
                                showWithoutPasswordDialog();
                            }
                        } else {
                            //如果用户没有设置过支付密码
                            showWithoutPasswordDialog();
                        }
                    }, error -> {
                        //检测失败时仍然提交订单
                        submitOrder();
                        LogUtil.e("支付检测检测用户是否有密码的错误信息是：" + error.getMessage());
                        LogToFileUtils.write("支付检测检测用户是否有密码的错误信息是：" + error.getMessage());
                    }));
        } catch (Exception e) {
            //检测失败时仍然提交订单
            submitOrder();
            LogUtil.e("支付检测检测用户是否有密码的错误信息是：" + e);
            LogToFileUtils.write("支付检测检测用户是否有密码的错误信息是：" + e);
        }

    }


    private void submitOrder() {
        try {
            // An order is created only when no orderId is cached. The progress dialog covers only
            // the network call. A non-zero res shows the server errmsg and a failed request the
            // error; both leave orderId empty and open no pay dialog, so the next tap tries to
            // create the order again.
            if (TextUtils.isEmpty(orderId)) {
                //提交订单
                showProgressDialog();
                requests.add(RetrofitApi.apiService()
                        .getLightAppSubmitApi(ACache.get(ReNewAppSubmitActivity.this).getAsString("token"), appId, getRequestBody(orderUserInfo(), Constant.HTTP_CONTENT_TYPE_APPLICATION_JSON))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {
                            closeProgressDialog();
                            if (bean.getRes() == 0) {
                                orderId = bean.getOrderId();
                                showPayDialog();
                            } else {
                                ToastUtil.showLongToastCenter(bean.getErrmsg());
                            }
                        }, error -> {
                            closeProgressDialog();
                            loadError(error, "系统开小差了 (^-^)");
                        }));
            } else {
                showPayDialog();
            }
        } catch (Exception e) {
            loadError(null, "暂时不能支付");
        }
    }

    /**
     * 订单携带的使用人员，续费时为空
     */
    protected AppOrderUserInfo orderUserInfo() {
        return new AppOrderUserInfo();
    }

    /**
     * Builds a new non-cancelable dialog on every call and replaces both payMoneyDialog and
     * gridPasswordView. Both tv_sure_pay and btn_pay_money run payMoney, while cancel only
     * dismisses. The focus request is posted with a 100 ms delay, so it runs after show() at the
     * end of this method.
     */
    public void showPayDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ReNewAppSubmitActivity.this);

            builder.setCancelable(false);

            View view = View.inflate(ReNewAppSubmitActivity.this, R.layout.dialog_pay, null);
            builder.setView(view);

            gridPasswordView = view.findViewById(R.id.gridPasswordView_pay);
            gridPasswordView.postDelayed(new MyRunnable(gridPasswordView), 100);

            TextView tv_sure_pay = view.findViewById(R.id.tv_sure_pay);
            tv_sure_pay.setOnClickListener(v -> {
                payMoney();
            });
            TextView tv_cancel_pay = view.findViewById(R.id.tv_cancel_pay);
            tv_cancel_pay.setOnClickListener(v -> {
                payMoneyDialog.dismiss();
            });

            ((TextView) view.findViewById(R.id.tv_pay_num)).setText(getString(R.string.pay_money, appDsd));
            //支付
            Button btn_pay_money = view.findViewById(R.id.btn_pay_money);
            btn_pay_money.setOnClickListener(v -> {
                payMoney();
            });

            payMoneyDialog = builder.create();
            // Returning false means the listener consumes no key and leaves every key to the
            // dialog's default handling.
            payMoneyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return false;
                }
            });
            payMoneyDialog.show();
        } catch (Exception e) {
            loadError(null, "系统开小差了 (^-^)");
        }
    }

    /**
     * 弹出dsd太少的提示dialog
     */
    private void showMoneyNotEnoughDialog() {
        // The positive action opens the dialer with a fixed number. The message text is put into
        // the built dialog's content view after build, replacing the empty content given to the
        // builder.
        mBuilder = new MaterialDialog.Builder(this);
        mBuilder.titleGravity(GravityEnum.CENTER);
        mBuilder.titleColor(getResources().getColor(R.color.text_color_black2));
        mBuilder.contentColor(Color.parseColor("#000000"));
        mBuilder.positiveText(R.string.connect_rightnow);
        mBuilder.positiveColor(getResources().getColor(R.color.blue_5fc4fd));
        mBuilder.negativeText("暂不");
        mBuilder.negativeColor(getResources().getColor(R.color.text_color_gray2));
        mBuilder.onPositive((materialDialog, dialogAction) -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-00000000"));
            startActivity(intent);
        });
        mBuilder.content("");
        mMaterialDialog = mBuilder.build();
        mMaterialDialog.getContentView().setText("DSD不足，若有需要请联系客服：0000- 11111111");
        mMaterialDialog.show();
    }

    /**
     * 弹出用户没有设置过支付密码的dialog
     */
    private void showWithoutPasswordDialog() {
        // The positive action runs setPassword. The negative action only closes the prompt, so no
        // order is created on that path.
        mBuilder = new MaterialDialog.Builder(this);
        mBuilder.titleGravity(GravityEnum.CENTER);
        mBuilder.titleColor(getResources().getColor(R.color.text_color_black2));
        mBuilder.contentColor(Color.parseColor("#000000"));
        mBuilder.positiveText(R.string.set_password);
        mBuilder.positiveColor(getResources().getColor(R.color.blue_5fc4fd));
        mBuilder.negativeText("暂不");
        mBuilder.negativeColor(getResources().getColor(R.color.text_color_gray2));
        mBuilder.onPositive((materialDialog, dialogAction) -> {
            setPassword();
        });
        mBuilder.content("");
        mMaterialDialog = mBuilder.build();
        mMaterialDialog.getContentView().setText(R.string.setpassword_tip);
        mMaterialDialog.show();
    }


    /**
     * 设置交易密码
     */
    private void setPassword() {
        // Opens WebActivity with a url that carries the cached phone and token as query values.
        // The token is prefixed with "Basic " and neither value is URL-encoded.
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "https://web.company.example/user/security?phone=" + ACache.get(this).getAsString("phone") + "&token=Basic " + ACache.get(this).getAsString("token"));
        startActivity(intent);
    }

    /**
     * 输入完密码后支付
     */
    private void payMoney() {
        // Only a password of exactly six characters is sent. For example, five digits show the
        // six-digit toast and leave the dialog open. With a valid length the pay dialog is
        // dismissed before the request, so only the progress dialog is on screen.
        if (!TextUtils.isEmpty(gridPasswordView.getPassWord()) && gridPasswordView.getPassWord().length() == 6) {
            payMoneyDialog.dismiss();
            showProgressDialog().setText("支付中…");
            requests.add(RetrofitApi.apiService()
                    .getLightAppOrderApi(ACache.get(this).getAsString("token"), getRequestBody(new AccountBean("app", orderId, gridPasswordView.getPassWord()), Constant.HTTP_CONTENT_TYPE_APPLICATION_JSON))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(code -> {
                        closeProgressDialog();
                        // res 0 means payment succeeded. For res 1 the errcode selects the balance
                        // prompt or the wrong-password prompt, and any other errcode shows errmsg.
                        // Any other res value only closes the progress dialog.
                        if (code.getRes() == 0) {
                            reloadSuccessUI();
                        } else if (1 == code.getRes()) {
                            if ("dsd_not_enough".equals(code.getErrcode())) {
                                //dsd不足
                                showMoneyNotEnoughDialog();
                            } else if ("invalid_password".equals(code.getErrcode())) {
                                //密码错误
                                showWrongPasswordDialog();
                            } else {
                                ToastUtil.showLongToastCenter(code.getErrmsg());
                            }
                        }
                    }, e -> {
                        closeProgressDialog();
                        loadError(e, "系统开小差了 (^-^)");
                    }));
        } else {
            ToastUtil.showLongToastCenter("请输入6位数密码");
        }
    }

    /**
     * 显示密码错误的dialog
     */
    private void showWrongPasswordDialog() {
        // Retry reopens the same stored pay dialog, clears the entered digits and requests focus
        // again after 150 ms. Forgot password opens ResetPasswordActivity instead.
        mBuilder = new MaterialDialog.Builder(this);
        mBuilder.titleGravity(GravityEnum.CENTER);
        mBuilder.titleColor(getResources().getColor(R.color.text_color_black2));
        mBuilder.contentColor(Color.parseColor("#000000"));
        mBuilder.positiveText("忘记密码");
        mBuilder.positiveColor(getResources().getColor(R.color.blue_5fc4fd));
        mBuilder.negativeText("重试");
        mBuilder.negativeColor(getResources().getColor(R.color.blue_5fc4fd));
        mBuilder.onPositive((materialDialog, dialogAction) -> {
            startActivity(new Intent(ReNewAppSubmitActivity.this, ResetPasswordActivity.class));
        });
        mBuilder.onNegative((materialDialog, dialogAction) -> {
            payMoneyDialog.show();
            gridPasswordView.clearPassword();
            gridPasswordView.postDelayed(new MyRunnable(gridPasswordView), 150);
        });
        mBuilder.content("");
        mMaterialDialog = mBuilder.build();
        mMaterialDialog.getContentView().setText("密码错误");
        mMaterialDialog.show();
    }

    /**
     * Hides both order panels and shows the success panel with the same price text. Its finish
     * button asks StackManager to bring MainActivity to the top.
     */
    private void reloadSuccessUI() {
        llSubmitHead.setVisibility(View.GONE);
        llSubmitContent.setVisibility(View.GONE);
        lLSubmitSuccess.setVisibility(View.VISIBLE);

        tvPaySuccessMoney.setText(getString(R.string.pay_money, appDsd));

        btnSubmitFinish.setOnClickListener(v->{
            StackManager.getStackManager().pushTopActivitys(MainActivity.class);
        });
    }

    /**
     * 用于让密码输入框获得焦点
     */
    static class MyRunnable implements Runnable {

        /**
         * Only a weak reference is held, so a pending focus request does not keep the view of a
         * dismissed dialog reachable.
         */
        private final WeakReference<GridPasswordView> passwordViewWeakReference;

        MyRunnable(GridPasswordView view) {
            this.passwordViewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void run() {

            // Runs on the main thread, because it is posted through the view itself.
            setObjectFunction(passwordViewWeakReference.get());
        }
    }


    /**
     * 通过反射执行某个方法,强制输入框获得焦点
     */
    static void setObjectFunction(Object obj) {
        // getDeclaredMethod searches only the runtime class itself, not its superclasses, so the
        // method must be declared there. setAccessible allows a private method to be called. Any
        // reflection failure is only printed and leaves focus unchanged.
        Method method;
        try {
            method = obj.getClass().getDeclaredMethod("forceInputViewGetFocus");      //执行obj中名称为forceInputViewGetFocus方法
            method.setAccessible(true);
            method.invoke(obj);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass sees the key first. A back press then closes the pay dialog if it is
        // showing. false is returned on every path, so the result from super is not passed on.
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {//监控返回键
            //支付框显示的时候，按返回键关闭支付框
            if (payMoneyDialog != null && payMoneyDialog.isShowing()) {
                payMoneyDialog.dismiss();
            }
            return false;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Pending requests are dropped and dialogs dismissed before super.onDestroy runs.
        requests.dispose();
        destroyDialog();
        super.onDestroy();
    }

    /**
     * 停止对话框,关闭
     */
    private void destroyDialog() {
        // The finally block releases the MaterialDialog and builder even if dismissing the pay
        // dialog threw. Setting the static payMoneyDialog to null removes the reference that every
        // instance shares.
        try {
            if (payMoneyDialog != null) {
                payMoneyDialog.dismiss();
                payMoneyDialog = null;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {

            try {
                if (mMaterialDialog != null) {
                    mMaterialDialog.dismiss();
                    mMaterialDialog = null;
                }
                mBuilder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
