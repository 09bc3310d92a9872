/*
 * Declares the widgets the reset-password presenter needs from its host beyond BaseViewImpl. Each
 * getter returns the widget itself, so the presenter can read input and toggle visibility
 * directly.
 */
package com.bradero.dsd.mvp.login.resetpassword;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.dsd.mvp.base.BaseViewImpl;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * TODO MVP 重置密码View接口
 */
public interface ResetPasswordImpl extends BaseViewImpl {
    ////////////////////////////TODO required MVP布局所拥有的方法///////////////////////////////////
    EditText getEditPhone();

    EditText getEditCode();

    TextView getSendSMS();

    Button getNextButton();

    GridPasswordView getGridPasswordView();

    TextView getTvInputTip();

    TextView getTvWrongTip();

    TextView getTVResetTip();

    LinearLayout getLLPhone();

    LinearLayout getLLCode();
}
