/*
 * Hosts the reset-password screen and hands every bound widget to ResetPasswordPresenter through
 * the ResetPasswordImpl getters. Clicks, the back key and destruction are all forwarded to that
 * presenter. The getters return the @BindView fields, so they only hold views once binding has
 * run.
 */
package com.bradero.dsd.mvp.login.resetpassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradero.dsd.R;
import com.bradero.dsd.mvp.base.MVPBaseActivity;
import com.bradero.dsd.utils.app.KeyBoardUtil;
import com.bradero.dsd.widget.NavigationBar;
import com.jungly.gridpasswordview.GridPasswordView;

public class ResetPasswordActivity extends MVPBaseActivity<ResetPasswordImpl, ResetPasswordPresenter> implements ResetPasswordImpl {

    @BindView(R.id.tv_reset_tip)
    TextView tvResetTip;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.editText_register_phone)
    EditText editTextPhone;
    @BindView(R.id.ll_code_or_password)
    LinearLayout llCode;
    @BindView(R.id.editText_code)
    EditText editTextCode;
    @BindView(R.id.btn_login_code)
    TextView btnLoginCode;
    @BindView(R.id.gridPasswordView)
    GridPasswordView gridPasswordView;
    @BindView(R.id.tv_input_tip)
    TextView tvInputTip;
    @BindView(R.id.tv_wrong_tip)
    TextView tvWrongTip;
    @BindView(R.id.btn_next)
    Button btnNext;

    @Override
    protected int provideContentViewId() {
        return R.layout.ui_activity_reset_password;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base setup has already happened. initViewEvent reads
        // every widget through the getters below and returns early if the presenter has no view
        // attached.
        if (mPresenter != null) {
            mPresenter.initViewEvent();
        }
    }

    @Override
    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    //TODO MVP 重置密码Presenter实现类
    @Override
    protected ResetPasswordPresenter createPresenter() {
        // The activity itself is the Context. The presenter later casts it to MVPBaseActivity and
        // Activity, so it works only with an activity host.
        return new ResetPasswordPresenter(ResetPasswordActivity.this);
    }

    @Override
    public EditText getEditPhone() {
        return editTextPhone;
    }

    @Override
    public EditText getEditCode() {
        return editTextCode;
    }

    @Override
    public TextView getSendSMS() {
        return btnLoginCode;
    }

    @Override
    public Button getNextButton() {
        return btnNext;
    }

    @Override
    public GridPasswordView getGridPasswordView() {
        return gridPasswordView;
    }

    @Override
    public TextView getTvInputTip() {
        return tvInputTip;
    }

    @Override
    public TextView getTvWrongTip() {
        return tvWrongTip;
    }

    @Override
    public TextView getTVResetTip() {
        return tvResetTip;
    }

    @Override
    public LinearLayout getLLPhone() {
        return llPhone;
    }

    @Override
    public LinearLayout getLLCode() {
        return llCode;
    }

    /**
     * navigationBar is bound here but has no case below. Its back arrow is handled by the listener
     * the presenter sets in initViewEvent.
     */
    @OnClick({R.id.contraintLayout_reset, R.id.navigationBar, R.id.btn_login_code, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login_code:
                mPresenter.getSmsCode(this);
                break;
            case R.id.btn_next:
                mPresenter.goNextFirst();
                break;
            // Tapping the background layout hides the keyboard, and only when the code field is
            // bound.
            case R.id.contraintLayout_reset: {
                if (editTextCode != null)
                    KeyBoardUtil.closeKeybord(editTextCode);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // super.onKeyDown always runs first. For a back press, if nothing is entered the key is
        // reported as handled (true). If there is input, the exit confirmation opens and false is
        // returned. Other keys, or a missing presenter, return false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mPresenter != null) {
                if (!mPresenter.isShowTipDialog()) {
                    return true;
                } else {
                    mPresenter.showFinishTipDialog();
                }
                return false;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Presenter cleanup runs before super.onDestroy, so timers, the grid listener and the
        // shared password are cleared first.
        if (mPresenter != null)
            mPresenter.onDestroyed();
        super.onDestroy();
    }
}
