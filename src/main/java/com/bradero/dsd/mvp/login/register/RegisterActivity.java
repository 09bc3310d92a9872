/*
 * Hosts the registration screen. It hands its phone, verification code and password fields and its
 * send-code button to RegisterPresenter through RegisterViewImpl, and it forwards taps to that
 * presenter. onCreate lets the presenter wire up the view events. onDestroy stops the presenter's
 * timer and the SMS countdown before the activity goes away.
 */
package com.bradero.dsd.mvp.login.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradero.dsd.R;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.RegisterTimeUtils;
import com.bradero.dsd.utils.app.KeyBoardUtil;
import com.bradero.dsd.widget.NavigationBar;

/**
 * <Pre>
 *   用户注册界面
 * </Pre>
 */

public class RegisterActivity extends MVPBaseActivity<RegisterViewImpl, RegisterPresenter> implements RegisterViewImpl {


    @BindView(R.id.editText_register_phone)
    EditText mEditPhone;
    @BindView(R.id.editText_password)
    EditText mEditPassword;
    @BindView(R.id.edit_verification_code)
    EditText mEditCode;
    @BindView(R.id.btn_login_code)
    TextView mBtnSmsCode;

    @Override
    protected RegisterPresenter createPresenter() {
        // The presenter keeps this activity as its Context. It casts it to MVPBaseActivity and
        // Activity, and it starts new screens from it.
        return new RegisterPresenter(this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_register;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViewEvent reads the widgets through the getters below, so they must already be bound
        // when it runs. If there is no presenter, the null check skips the wiring.
        if (mPresenter != null) {
            mPresenter.initViewEvent();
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
    public EditText getEditCode() {
        return mEditCode;
    }

    @Override
    public TextView getSendSMS() {
        return mBtnSmsCode;
    }

    @Override
    public EditText getEditPassword() {
        return mEditPassword;
    }

    @OnClick({R.id.btn_login_code, R.id.btn_register, R.id.contraintLayout, R.id.tv_forget_password,
            R.id.tv_login_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login_code:
                mPresenter.getSmsCode(this);
                break;
            case R.id.btn_register:
                mPresenter.goRegister(this);
                break;
            case R.id.contraintLayout:
                if (mEditCode != null) {
                    KeyBoardUtil.closeKeybord(mEditCode);
                }
                break;
            case R.id.tv_forget_password:
                // The forgot-password link and the login-type link both just close this screen and
                // return to the previous one on the back stack.
                finish();
                break;
            case R.id.tv_login_type:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the presenter's keyboard timer and stops the SMS countdown before
        // super.onDestroy runs.
        if (mPresenter != null) {
            mPresenter.onDestroyed();
        }
        RegisterTimeUtils.stopSmsTimer();
        super.onDestroy();
    }
}
