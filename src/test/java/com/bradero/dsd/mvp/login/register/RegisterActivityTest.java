/*
 * Drives the registration screen under Robolectric by filling its fields, clicking its buttons and
 * reading the latest toast. The results are then checked against the SMS codes and users recorded
 * by `server` and against the `ACache` entries. One test walks a full signup through to the
 * profile screen. One trips each validation in the order the screen checks them. One shows a
 * refusal from the server as a toast.
 */
package com.bradero.dsd.mvp.login.register;

import android.widget.TextView;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.personadata.PersonDataActivity;
import com.bradero.dsd.utils.cache.ACache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RegisterActivityTest extends AppTestBase {
    private RegisterActivity register;

    @Before
    public void openRegister() {
        // `setup()` takes the activity through create, start and resume before each test, so every
        // test starts from a fresh screen.
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Returns the latest toast text after the click, which is still an earlier toast if this click
     * shows none.
     */
    private String clickFor(int id) {
        click(register.findViewById(id));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registrationOpensTheProfile() {
        String phone = "13900000001";
        type(register, R.id.editText_register_phone, phone);
        clickFor(R.id.btn_login_code);
        // The code request is asynchronous, so the test waits until the server holds a signup code
        // for this phone before typing it.
        waitFor(() -> server.smsCode(phone, "signup") != null);
        // The loading dialog's hint changing to the success text shows that the send call has
        // returned.
        waitFor(() -> "发送成功".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_loading_hint)).getText().toString()));
        type(register, R.id.edit_verification_code, server.smsCode(phone, "signup"));
        type(register, R.id.editText_password, "246810");
        clickFor(R.id.btn_register);
        assertEquals(PersonDataActivity.class.getName(), waitForStarted(register).getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Registration must store the typed password on the server, and leave the phone and a
        // `true` newUser flag in the cache.
        assertEquals("246810", server.user(phone).get("password").getAsString());
        assertEquals(phone, ACache.get(register).getAsString("phone"));
        assertEquals(true, ACache.get(register).getAsObject("newUser"));
    }

    @Test
    public void checksRunInOrderBeforeSignup() {
        // Each step fills only the field the previous toast named, which pins the check order:
        // phone present, code present, password present, password of six digits, and phone format
        // last. "23900000001" passes the presence check and only fails the format check once
        // everything else is valid.
        assertEquals("手机号不能为空", clickFor(R.id.btn_register));
        type(register, R.id.editText_register_phone, "23900000001");
        assertEquals("验证码不能为空", clickFor(R.id.btn_register));
        type(register, R.id.edit_verification_code, "1234");
        assertEquals("密码不能为空", clickFor(R.id.btn_register));
        type(register, R.id.editText_password, "12345");
        assertEquals("密码必须是6位数", clickFor(R.id.btn_register));
        type(register, R.id.editText_password, "123456");
        assertEquals("填写正确的手机号", clickFor(R.id.btn_register));
        // Clearing toasts makes the next assertion prove that the code button raised its own
        // format toast rather than leaving the register button's in place.
        ShadowToast.reset();
        assertEquals("填写正确的手机号", clickFor(R.id.btn_login_code));
        // No SMS code and no user may exist for the rejected phone.
        assertNull(server.smsCode("23900000001", "signup"));
        assertNull(server.user("23900000001"));
    }

    @Test
    public void registeredPhoneGetsTheServerMessage() {
        type(register, R.id.editText_register_phone, "13800000001");
        clickFor(R.id.btn_login_code);
        // The server already has a user for 13800000001, so the code request ends in the server's
        // already-registered toast.
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
    }
}
