/*
 * Drives the settings screen under Robolectric for a signed-in member. It checks the version label
 * and that the password row starts the web page with phone and token in its URL. It also checks
 * the logout confirmation: cancelling keeps everything, while confirming wipes the cached
 * credentials and files, starts login and finishes every screen tracked by StackManager. Each test
 * gets a fresh activity from the @Before step, built after signIn so that setup can read the
 * stored credentials.
 */
package com.bradero.dsd.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.login.LoginActivity;
import com.bradero.dsd.mvp.web.WebActivity;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.stack.StackManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends AppTestBase {
    private SettingActivity setting;

    @Before
    public void openSetting() {
        // signIn must come before the activity is built because the screen reads phone and token
        // while it sets up; the URL expected below is made from these same values.
        signIn("13800000001", "token-member", "1");
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Each call clicks the logout row again and takes the latest dialog, so the second call in the
     * logout test gets a new dialog rather than the dismissed one.
     */
    private MaterialDialog logoutDialog() {
        click(setting.findViewById(R.id.ll_setting_loginout));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheVersionAndOpensThePasswordPage() {
        assertEquals("Demo智能制造 v1.0", ((TextView) setting.findViewById(R.id.tv_setting_version)).getText().toString());
        setting.findViewById(R.id.ll_setting_pwd).performClick();
        Intent next = waitForStarted(setting);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The URL carries the signed-in phone and the token with a Basic prefix, both taken from
        // the values given to signIn.
        assertEquals("https://web.company.example/user/security?phone=13800000001&token=Basic token-member",
                next.getStringExtra("url"));
    }

    @Test
    public void logoutClearsTheCachesAndClosesEveryScreen() throws Exception {
        // A second activity registered with StackManager lets the test check that logout also
        // finishes screens other than settings.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        StackManager.getStackManager().addActivity(other);
        File cached = new File(setting.getCacheDir(), "page.tmp");
        // The path is joined without a separator, so the directory name is the files directory's
        // path followed directly by cache/; mkdirs creates it so both cached files exist before
        // logout.
        File webCached = new File(setting.getFilesDir().getAbsolutePath() + "cache/", "page.tmp");
        webCached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile() && webCached.createNewFile());

        // Cancelling must leave the token stored and the screen open; a new dialog is then opened
        // to test confirming.
        logoutDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("token-member", ACache.get(setting).getAsString("token"));
        assertFalse(setting.isFinishing());

        // Confirming removes token and phone, deletes both files, starts login, and finishes both
        // tracked activities.
        logoutDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(ACache.get(setting).getAsString("token"));
        assertNull(ACache.get(setting).getAsString("phone"));
        assertFalse(cached.exists() || webCached.exists());
        assertEquals(LoginActivity.class.getName(), waitForStarted(setting).getComponent().getClassName());
        assertTrue(setting.isFinishing() && other.isFinishing());
    }
}
