/*
 * Lists the widgets RegisterPresenter reads from the registration screen, in addition to those
 * BaseViewImpl provides.
 */
package com.bradero.dsd.mvp.login.register;

import android.widget.EditText;
import android.widget.TextView;

import com.bradero.dsd.mvp.base.BaseViewImpl;

/**
 * <pre>
 *   用户注册View层
 * </pre>
 */

public interface RegisterViewImpl extends BaseViewImpl {

    EditText getEditPhone();
    EditText getEditCode();
    EditText getEditPassword();
    TextView getSendSMS();
}
