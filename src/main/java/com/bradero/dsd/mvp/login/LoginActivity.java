/*
 * Hosts the login screen. It creates a LoginPresenter with itself as the view, hands the bound
 * widgets to that presenter through the getters, and turns clicks into presenter actions. onCreate
 * runs the base setup first, then lets the presenter wire view events and request phone-state
 * permission. onDestroy tells the presenter, stops the SMS countdown, and only then runs the base
 * teardown.
 */
package com.bradero.dsd.mvp.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradero.dsd.R;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.SmsTimeUtils;
import com.bradero.dsd.utils.app.KeyBoardUtil;
import com.bradero.dsd.widget.NavigationBar;

/**
 * Desc：登录的入口
 */

public class LoginActivity extends MVPBaseActivity<ILoginViewImpl, LoginPresenter>
        implements ILoginViewImpl {

    @BindView(R.id.edit_login_phone)
    EditText mEditPhone;

    @BindView(R.id.btn_login_code)
    TextView mBtnSmsCode;

    @BindView(R.id.tv_code_or_password)
    TextView mTvCodeOrPassword;

    @BindView(R.id.editText_code_or_password)
    EditText mEditCodeOrPassword;

    @BindView(R.id.tv_forget_password)
    TextView mTvForgetPassword;

    @BindView(R.id.tv_login_type)
    TextView mTvLoginType;

    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both presenter setup calls are skipped when no presenter exists, but the activity is
        // still added to the stack manager.
        if (mPresenter != null) {
            mPresenter.initViewEvent();
            //申请读手机信息权限
            mPresenter.requestPhoneStatePermission();
        }

        getStackManager().addActivity(this);
    }

    @Override
    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    @Override
    public EditText getEditPhone() {
        return mEditPhone;
    }

    @Override
    public EditText getEditCodeOrPassword() {
        return mEditCodeOrPassword;
    }

    @Override
    public TextView getSendSMS() {
        return mBtnSmsCode;
    }

    @Override
    public TextView getTvForgetPassword() {
        return mTvForgetPassword;
    }

    @Override
    public TextView getTvLoginType() {
        return mTvLoginType;
    }

    @Override
    public TextView getTVCodeOrPassword() {
        return mTvCodeOrPassword;
    }

    @OnClick({R.id.btn_register, R.id.ll_login_protocol,
            R.id.btn_login_code, R.id.tv_forget_password, R.id.tv_login_type, R.id.contraintLayout})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.btn_register:
                // Passes this activity plus the navigation bar's title, or an empty string when
                // there is no navigation bar.
                mPresenter.getLogin(LoginActivity.this, mNavigationBar != null ? mNavigationBar.getNavTitle() : "");
                break;

            case R.id.ll_login_protocol:
                mPresenter.getProtocol(LoginActivity.this);
                break;

            case R.id.btn_login_code:
                mPresenter.getSmsCode(LoginActivity.this);
                break;

            case R.id.tv_forget_password: //忘记密码
                // The forget-password screen opens only when the presenter, the label and its text
                // all exist.
                if (mPresenter != null && mTvForgetPassword != null && mTvForgetPassword.getText() != null) {
                    mPresenter.openForgetPasswordActivity();
                }
                break;
            case R.id.tv_login_type:
                if (mPresenter != null && mTvLoginType != null && mTvLoginType.getText() != null) {
                    // Hands over the label's current text, so the presenter chooses which login
                    // mode to reload from what the label shows at the moment of the click.
                    mPresenter.reloadUIByType(mTvLoginType.getText().toString());
                }
                break;
            // A tap on the background layout hides the soft keyboard, using the code-or-password
            // field as the view to close it from.
            case R.id.contraintLayout://收起键盘
                if (mEditCodeOrPassword != null) {
                    KeyBoardUtil.closeKeybord(mEditCodeOrPassword);
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {

        // The presenter is notified first, then the SMS timer is stopped, so that super.onDestroy
        // is the last step.
        if (mPresenter != null) {
            mPresenter.onDestroyed();
        }
        SmsTimeUtils.stopSmsTimer();
        super.onDestroy();
    }
}
