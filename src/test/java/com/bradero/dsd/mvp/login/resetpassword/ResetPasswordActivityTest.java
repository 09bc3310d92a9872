/*
 * Exercises the password-reset screen. A phone and its SMS code are verified first. A grid
 * password view then takes the new password twice, and a tip text tells which entry is expected
 * next. A successful reset shows a toast and finishes the screen, and a fresh login screen then
 * accepts the new password. Other tests cover the checks that stop the flow before the password
 * step, and the dialog that sends an unregistered phone to registration.
 */
package com.bradero.dsd.mvp.login.resetpassword;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.login.LoginActivity;
import com.bradero.dsd.mvp.login.register.RegisterActivity;
import com.bradero.dsd.mvp.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResetPasswordActivityTest extends AppTestBase {
    private ActivityController<ResetPasswordActivity> controller;
    private ResetPasswordActivity reset;

    @Before
    public void openReset() {
        // The controller is kept so that `closeReset` can destroy each test's activity.
        controller = Robolectric.buildActivity(ResetPasswordActivity.class).setup();
        reset = controller.get();
    }

    @After
    public void closeReset() {
        controller.destroy();
    }

    private String clickFor(int id) {
        click(reset.findViewById(id));
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sets the text of the grid view's second child, cast to `EditText`, and returns the tip the
     * screen shows after that entry, so each step's next prompt can be asserted.
     */
    private String enter(String psw) {
        ((EditText) ((ViewGroup) reset.findViewById(R.id.gridPasswordView)).getChildAt(1)).setText(psw);
        return ((TextView) reset.findViewById(R.id.tv_input_tip)).getText().toString();
    }

    /**
     * Shared first step: requests a code with the "forget" purpose, waits until the server has
     * issued it, types it and presses next.
     */
    private void verify(String phone) {
        type(reset, R.id.editText_register_phone, phone);
        clickFor(R.id.btn_login_code);
        waitFor(() -> server.smsCode(phone, "forget") != null);
        type(reset, R.id.editText_code, server.smsCode(phone, "forget"));
        clickFor(R.id.btn_next);
    }

    @Test
    public void resetPasswordThenItLogsIn() {
        verify("13800000001");
        // The grid appears only once the asynchronous verification returns, and at that point the
        // phone section is gone.
        waitFor(() -> reset.findViewById(R.id.gridPasswordView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reset.findViewById(R.id.ll_phone).getVisibility());
        // The first entry asks for confirmation. A mismatching second entry returns to the first
        // prompt and shows the wrong tip. A new first entry asks again, and the matching second
        // entry submits.
        assertEquals("再次填写以确认", enter("111111"));
        assertEquals("输入新的6位数密码", enter("222222"));
        assertEquals(View.VISIBLE, reset.findViewById(R.id.tv_wrong_tip).getVisibility());
        assertEquals("再次填写以确认", enter("135790"));
        enter("135790");
        waitFor(() -> "重置密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reset.isFinishing());

        // Both permissions are granted to the application before the login screen is built, so its
        // login runs with them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_login_phone, "13800000001");
        type(login, R.id.editText_code_or_password, "135790");
        // On the login screen, the button with the `btn_register` id is the one that logs in.
        // Reaching `MainActivity` with "135790" proves the reset stored the new password.
        click(login.findViewById(R.id.btn_register));
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void badPhoneEmptyOrWrongCodeStopTheReset() {
        // Ten digits: the next button and the code button each reject the phone with their own
        // toast.
        type(reset, R.id.editText_register_phone, "1380000001");
        assertEquals("手机号输入有误", clickFor(R.id.btn_next));
        assertEquals("填写正确的手机号", clickFor(R.id.btn_login_code));
        type(reset, R.id.editText_register_phone, "13800000001");
        // With a valid phone, an empty code is refused with a toast.
        assertEquals("请输入验证码", clickFor(R.id.btn_next));
        // A code the server never issued brings back the server's wrong-code toast, and the
        // password grid stays hidden.
        type(reset, R.id.editText_code, "99999");
        clickFor(R.id.btn_next);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, reset.findViewById(R.id.gridPasswordView).getVisibility());
    }

    @Test
    public void codeForAnUnknownPhoneOffersRegistration() {
        // The server has no user for this phone, so the code request ends in a `MaterialDialog`
        // instead of a code.
        type(reset, R.id.editText_register_phone, "13900000009");
        clickFor(R.id.btn_login_code);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还未注册,马上去注册吧。", dialog.getContentView().getText().toString());
        // Accepting the dialog's positive action starts the registration screen.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(RegisterActivity.class.getName(), waitForStarted(reset).getComponent().getClassName());
    }
}
