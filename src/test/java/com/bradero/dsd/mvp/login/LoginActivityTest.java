/*
 * Tests the login screen against the test backend. Before each test the phone-state and storage
 * permissions are granted and a fresh LoginActivity is built. The helpers type into fields, click
 * and then run the main looper, read the loading dialog's hint, wait for toasts, and sign in by
 * returning the class name of the next screen started. The tests cover password and code login, a
 * profile screen for users without a name or image, registration for unknown phones, input checks,
 * a server error message, password masking after switching modes, and closing a progress dialog
 * that was shown twice.
 */
package com.bradero.dsd.mvp.login;

import android.Manifest;
import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.login.register.RegisterActivity;
import com.bradero.dsd.mvp.main.MainActivity;
import com.bradero.dsd.mvp.personadata.PersonDataActivity;
import com.bradero.dsd.utils.cache.ACache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {
    /**
     * Built anew before each test by openLogin.
     */
    private LoginActivity login;

    @Before
    public void openLogin() {
        // The permissions are granted before the activity is built, so they are already held when
        // it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    /**
     * Goes through the base click, which runs the main looper after the click.
     */
    private void click(int id) {
        click(login.findViewById(id));
    }

    /**
     * Expects the latest dialog shown to be the loading dialog holding this hint view.
     */
    private static String loadingText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_loading_hint)).getText().toString();
    }

    private void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Password and code login both submit through the btn_register button; the name of the next
     * screen's class tells where the login led.
     */
    private String signInWith(String phone, String secret) {
        type(login, R.id.edit_login_phone, phone);
        type(login, R.id.editText_code_or_password, secret);
        click(R.id.btn_register);
        return waitForStarted(login).getComponent().getClassName();
    }

    private void askForCode(String phone) {
        // The login-type link switches the screen to code mode before the code is requested.
        click(R.id.tv_login_type);
        type(login, R.id.edit_login_phone, phone);
        click(R.id.btn_login_code);
    }

    private static String sentCode(String phone) {
        // Polls the server's record of the code sent to this phone for the "mobile_login" purpose.
        waitFor(() -> server.smsCode(phone, "mobile_login") != null);
        return server.smsCode(phone, "mobile_login");
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensMain() {
        assertEquals("密码登录", login.getNavigationBar().getNavTitle());
        assertEquals(MainActivity.class.getName(), signInWith("13800000001", "123456"));
        assertEquals("登录成功", loadingText());
        ACache cache = ACache.get(login);
        assertEquals("13800000001", cache.getAsString("phone"));
        assertEquals("1", cache.getAsString("rights"));
        // The title and token come from the server, so only their presence is checked.
        assertNotNull(cache.getAsString("title"));
        assertNotNull(cache.getAsString("token"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginWithoutNameOrImageOpensTheProfile() {
        // The seeded user 13800000002 lacks a name or image, so login opens the profile screen and
        // caches the newUser flag as true.
        assertEquals(PersonDataActivity.class.getName(), signInWith("13800000002", "111111"));
        assertEquals(true, ACache.get(login).getAsObject("newUser"));
    }

    @Test
    public void codeLoginSendsTheCodeAndOpensMain() {
        askForCode("13800000001");
        String code = sentCode("13800000001");
        assertEquals("验证码登录", login.getNavigationBar().getNavTitle());
        // Code mode retitles the screen and hides the forgot-password link.
        assertEquals(View.GONE, login.findViewById(R.id.tv_forget_password).getVisibility());
        waitFor(() -> "发送成功".equals(loadingText()));
        // The countdown number changes every second, so only the fixed ending of the label is
        // checked.
        waitFor(() -> text(R.id.btn_login_code).endsWith("s后可重新发送"));
        assertEquals(MainActivity.class.getName(), signInWith("13800000001", code));
    }

    @Test
    public void codeForAnUnknownPhoneOffersRegistration() {
        askForCode("13900000009");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还未注册,马上去注册吧。", dialog.getContentView().getText().toString());
        // For an unknown phone the send button keeps its first label, so no countdown has started.
        assertEquals("获取验证码", text(R.id.btn_login_code));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(RegisterActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
    }

    @Test
    public void badPhoneAndEmptyFieldsAreRefused() {
        // A ten-digit number is refused before any empty field is checked.
        type(login, R.id.edit_login_phone, "1380000000");
        click(R.id.btn_register);
        assertEquals("填写正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_login_phone, "13800000001");
        click(R.id.btn_register);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        click(R.id.tv_login_type);
        click(R.id.btn_register);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The number starts with 12, so the send button refuses it too, and the server records no
        // code.
        type(login, R.id.edit_login_phone, "12800000001");
        click(R.id.btn_login_code);
        assertEquals("填写正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.smsCode("12800000001", "mobile_login"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        type(login, R.id.edit_login_phone, "13800000001");
        type(login, R.id.editText_code_or_password, "654321");
        click(R.id.btn_register);
        // A wrong password shows the server's message as a toast and starts no screen.
        waitForToast("手机号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void passwordStaysMaskedAfterSwitchingToCodeAndBack() {
        click(R.id.tv_login_type);
        // Two toggles return to password mode, where the field must still mask its text.
        click(R.id.tv_login_type);
        assertEquals("密码登录", login.getNavigationBar().getNavTitle());
        EditText password = login.findViewById(R.id.editText_code_or_password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void progressDialogShownTwiceClosesAtOnce() {
        login.showProgressDialog();
        login.showProgressDialog();
        login.closeProgressDialog();
        // Every dialog shown so far is checked, so a second dialog left open by the second show
        // would fail the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
