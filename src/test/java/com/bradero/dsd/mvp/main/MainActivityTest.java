/*
 * Tests the main screen's tab bar, its survival across recreation, the back-key confirmation, the
 * update check, and the local broadcasts it reacts to, all through the helpers of
 * `MainTestSupport`. `TABS` and `TAGS` are parallel arrays: the tab button at an index shows the
 * fragment found under the tag at the same index. Results that depend on the server arrive
 * asynchronously, so tests wait on dialogs, toasts or text. The expired-login test counts every
 * matching dialog shown so far to check that each tab raises its own.
 */
package com.bradero.dsd.mvp.main;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradero.dsd.DsdApplication;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.login.LoginActivity;
import com.bradero.dsd.ui.account.SettingActivity;
import com.bradero.dsd.utils.cache.ACache;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends MainTestSupport {
    /**
     * Kept in the same order as `TAGS`; the loops rely on index i pairing a button with its
     * fragment.
     */
    private static final int[] TABS = {R.id.main_im, R.id.main_analysis, R.id.main_ai, R.id.main_miner, R.id.main_account};
    private static final String EXPIRED = "检测到你登录信息已过期，需要重新登录";
    private static final String[] TAGS = {"workspaceFragment", "analysisfragment", "aifragment", "minerfragment", "accountfragment"};

    @Test
    public void eachTabShowsItsFragmentAndKeepsIt() {
        startMain("13800000001", "token-member", "1");
        // After each click exactly one button is selected and exactly one fragment is visible, the
        // paired one. A fragment not created yet counts as hidden, because `tab` returns null for
        // it.
        for (int i = 0; i < TABS.length; i++) {
            click(view(TABS[i]));
            for (int j = 0; j < TABS.length; j++) {
                assertEquals(i == j, view(TABS[j]).isSelected());
                assertEquals(i == j, tab(TAGS[j]) != null && tab(TAGS[j]).isVisible());
            }
        }
        // Clicking the workspace tab again must keep the same fragment instance visible.
        Fragment workspace = tab(TAGS[0]);
        click(view(R.id.main_im));
        assertSame(workspace, tab(TAGS[0]));
        assertTrue(workspace.isVisible());
    }

    @Test
    public void rotationKeepsTheChosenTabAndThePushAccount() {
        signIn("13800000001", "token-member", "1");
        // The controller is kept so that `recreate()` can rebuild this activity as on a
        // configuration change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The push account is bound before recreation, and its private `account` field is read
        // afterwards to prove it survives.
        DsdApplication.getPushService(main).bindAccount("13800000001", null);
        click(view(R.id.main_analysis));
        // `recreate()` yields a new activity instance, so `main` is reassigned before views are
        // read again.
        main = controller.recreate().get();
        idle();
        assertTrue(view(R.id.main_analysis).isSelected());
        assertFalse(view(R.id.main_im).isSelected());
        assertTrue(tab(TAGS[1]).isVisible());
        assertFalse(tab(TAGS[0]).isVisible());
        assertEquals("13800000001", ReflectionHelpers.getField(DsdApplication.getPushService(main), "account"));
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        startMain("13800000001", "token-member", "1");
        // A single ACTION_DOWN back key event is dispatched here.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = waitForDialog("确认退出DSD");
        // The negative button closes the dialog and keeps the activity. A second back press
        // followed by the positive button finishes it.
        press(ask, DialogAction.NEGATIVE);
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(waitForDialog("确认退出DSD"), DialogAction.POSITIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateCheckOffersANewerVersionElseSaysUpToDate() {
        startMain("13800000001", "token-member", "1");
        // With the server's default update data, the first start reports that the app is up to
        // date.
        waitForDialog("已是最新版本");
        // Setting a `latestVersionCode` of 2 on the server makes the next `MainActivity` offer
        // version 1.1 in its dialog.
        server.update = JsonParser.parseString("{\"latestVersion\":\"1.1\",\"latestVersionCode\":2,"
                + "\"url\":\"https://download.example/dsd-1.1.apk\",\"releaseNotes\":[\"修复问题\"]}").getAsJsonObject();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForDialog("发现新版本 1.1");
    }

    @Test
    public void reLoginBroadcastClearsTheCacheAndOpensLogin() {
        startMain("13800000001", "token-member", "1");
        click(view(R.id.main_account));
        // The account tab's logout row opens `SettingActivity`, giving a second screen that the
        // broadcast must also finish.
        click(find("accountfragment", R.id.ll_account_loginout));
        SettingActivity setting = (SettingActivity) open(started(SettingActivity.class)).get();
        // The refresh action carrying "showTipAndReLogin" must start login, clear the cached token
        // and finish both screens.
        broadcast("showTipAndReLogin");
        started(LoginActivity.class);
        assertNull(ACache.get(main).getAsString("token"));
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void joinBroadcastSwitchesWorkspaceAndAnalysisToTheExperienceVersion() {
        // Rights are raised on the server while the cache still holds "0", so the join broadcast
        // has new rights to pick up.
        server.user("13800000002").addProperty("rights", "2");
        startMain("13800000002", "token-new", "0");
        click(view(R.id.main_analysis));
        // After the join broadcast: a dialog, rights "2" in the cache, the workspace switched to
        // its joined layout, and the analysis figures loaded.
        broadcast("join");
        waitForDialog("您已加入体验版");
        assertEquals("2", ACache.get(main).getAsString("rights"));
        assertEquals(View.VISIBLE, find(TAGS[0], R.id.had_join_us_layout).getVisibility());
        waitFor(() -> "¥ 12,000.00".equals(text(tab(TAGS[1]).getView(), R.id.tv_analysis_order_week_sale_total)));
    }

    @Test
    public void expiredTokenOnEveryTabAsksToLogInAgain() {
        // The server rejects "token-gone", so loading the first tab raises one expired dialog.
        startMain("13800000001", "token-gone", "1");
        waitFor(() -> expiredDialogs() == 1);
        int[] tabs = {R.id.main_analysis, R.id.main_ai, R.id.main_account, R.id.main_miner};
        // `shown = i + 2` because one dialog was counted before the loop, so after the four other
        // tabs at least 5 have been shown.
        for (int i = 0; i < tabs.length; i++) {
            int shown = i + 2;
            click(view(tabs[i]));
            waitFor(() -> expiredDialogs() >= shown);
        }
        // Confirming an expired dialog leads to `LoginActivity`.
        press(waitForDialog(EXPIRED), DialogAction.POSITIVE);
        started(LoginActivity.class);
    }

    /**
     * Counts every dialog shown so far, dismissed ones included, whose title is the expired
     * message. Only `MaterialDialog`s are checked, since the title view is read through them.
     */
    private static int expiredDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof MaterialDialog && EXPIRED.contentEquals(((MaterialDialog) d).getTitleView().getText())) n++;
        return n;
    }
}
