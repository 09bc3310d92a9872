/*
 * Exposes the login screen's phone field, code-or-password field and its SMS, forget-password and
 * login-type labels, so a presenter can read and update them.
 */
package com.bradero.dsd.mvp.login;

import android.widget.EditText;
import android.widget.TextView;

import com.bradero.dsd.mvp.base.BaseViewImpl;

/**
 * @desc：登录模块的 UI 实现接口
 */
public interface ILoginViewImpl extends BaseViewImpl {

    EditText getEditPhone();

    EditText getEditCodeOrPassword();

    TextView getSendSMS();

    TextView getTvForgetPassword();

    TextView getTvLoginType();

    TextView getTVCodeOrPassword();
}
