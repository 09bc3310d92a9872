/*
 * Checks where the launcher navigates after its splash delay. The targets are the intro on first
 * run, login without a token, main with a token, the profile form for a user flagged as new, and
 * an offer of network settings when offline. launch builds the activity and advances main-looper
 * time by 1600 ms so the delayed decision runs, and next returns the class name of the activity it
 * then started. Tests that must skip the intro set the first-install flag through
 * SharedPreferencesUtils.
 */
package com.bradero.dsd.ui.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.login.LoginActivity;
import com.bradero.dsd.mvp.main.MainActivity;
import com.bradero.dsd.mvp.personadata.PersonDataActivity;
import com.bradero.dsd.ui.intro.IntroActivity;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.cache.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LauncherActivityTest extends AppTestBase {

    private static LauncherActivity launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Idling the main looper for 1600 ms runs work posted with delays up to that time, without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return launcher;
    }

    private static String next(LauncherActivity launcher) {
        return waitForStarted(launcher).getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheIntroWhoseButtonOpensLogin() {
        Intent next = waitForStarted(launch());
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        IntroActivity intro = (IntroActivity) open(next).get();
        // The intro pager holds four pages.
        assertEquals(4, ((ViewPager) intro.findViewById(R.id.pager_intro)).getAdapter().getCount());
        intro.findViewById(R.id.button_intro).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(intro).getComponent().getClassName());
        // A second launch goes straight to login, which shows that completing the intro marks the
        // first run as done.
        assertEquals(LoginActivity.class.getName(), next(launch()));
    }

    @Test
    public void withoutTokenOpensLogin() {
        SharedPreferencesUtils.put("first_install_app", "1");
        assertEquals(LoginActivity.class.getName(), next(launch()));
    }

    @Test
    public void withTokenOpensMainOrTheUnfinishedProfile() {
        SharedPreferencesUtils.put("first_install_app", "1");
        signIn("13800000001", "token-member", "1");
        assertEquals(MainActivity.class.getName(), next(launch()));
        // With the newUser flag set, a stored token leads to the profile form instead of main.
        ACache.get(RuntimeEnvironment.getApplication()).put("newUser", true);
        assertEquals(PersonDataActivity.class.getName(), next(launch()));
    }

    @Test
    public void offlineOffersNetworkSettingsThenGoesOn() {
        SharedPreferencesUtils.put("first_install_app", "1");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the launcher treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        LauncherActivity launcher = launch();
        // While offline nothing is started; a dialog titled with without_network appears instead,
        // and its positive button opens wireless settings.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(launcher.getString(R.string.without_network), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = waitForStarted(launcher);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        // Returning from settings while still offline shows a toast and then goes on to login,
        // since no token is stored.
        shadowOf(launcher).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("检测到您还没连网", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next(launcher));
    }
}
