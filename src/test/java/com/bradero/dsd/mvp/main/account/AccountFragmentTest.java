/*
 * Tests the account tab of the main screen. It covers the name and company shown from the cache or
 * the server, and the screen and URL each row opens. It also covers the masked phone and
 * set-password tip for a user with neither a name nor a password. The exit tests check that
 * leaving the experience version updates the server, the cache and the workspace and analysis tabs
 * together, and that a refused exit keeps the row. The private helpers narrow `find` and `text` to
 * the "accountfragment" tag.
 */
package com.bradero.dsd.mvp.main.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradero.dsd.R;
import com.bradero.dsd.mvp.main.MainTestSupport;
import com.bradero.dsd.ui.account.activity.UserInfoActivity;
import com.bradero.dsd.mvp.web.WebActivity;
import com.bradero.dsd.ui.account.activity.FeedbackActivity;
import com.bradero.dsd.ui.account.SettingActivity;
import com.bradero.dsd.ui.web.DsdShareActivity;
import com.bradero.dsd.utils.cache.ACache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountFragmentTest extends MainTestSupport {

    /**
     * Throws if the account fragment does not exist yet, because `tab` then returns null;
     * `openTab` clicks the tab first for this reason.
     */
    private <T extends View> T find(int id) {
        return find("accountfragment", id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private void openTab(String phone, String token, String rights) {
        startMain(phone, token, rights);
        click(view(R.id.main_account));
    }

    @Test
    public void userInfoResultComesBackToTheAccountTab() {
        openTab("13800000001", "token-member", "1");
        // The name reaches the tab asynchronously from the server.
        waitFor(() -> "张明".equals(text(R.id.tv_name)));
        // Switching to another tab and back checks that the row still opens its screen after the
        // tab is hidden and shown again.
        click(view(R.id.main_ai));
        click(view(R.id.main_account));
        click(find(R.id.item_info));
        Intent info = started(UserInfoActivity.class);
        // The new name goes into the cache before RESULT_OK is delivered, so the tab must read the
        // cache again on the result.
        ACache.get(main).put("name", "赵新");
        shadowOf(main).receiveResult(info, Activity.RESULT_OK, null);
        idle();
        assertEquals("赵新", text(R.id.tv_name));
    }

    @Test
    public void showsTheUserAndEachRowOpensItsScreen() {
        // The company title is cached before the main screen starts, and the tab shows it
        // unchanged.
        ACache.get(RuntimeEnvironment.getApplication()).put("title", "星河制造有限公司");
        openTab("13800000001", "token-member", "1");
        waitFor(() -> "张明".equals(text(R.id.tv_name)));
        // The name fetched from the server is also written to the cache.
        assertEquals("张明", ACache.get(main).getAsString("name"));
        assertEquals("星河制造有限公司", text(R.id.tv_account_company_name));
        // With rights "1" the exit-experience row is not shown.
        assertFalse(find(R.id.ll_exit_experience_version).isShown());

        click(find(R.id.item_info));
        started(UserInfoActivity.class);
        click(find(R.id.ll_account_mydsd));
        // The URLs carry the phone and the token prefixed with "Basic "; the friends URL also
        // carries the user's name.
        assertEquals("https://web.iotapp.example/mydsd?phone=13800000001&token=Basic token-member",
                started(WebActivity.class).getStringExtra("url"));
        click(find(R.id.ll_account_friends));
        assertEquals("https://web.iotapp.example/friends?username=张明&phone=13800000001&token=Basic token-member",
                started(DsdShareActivity.class).getStringExtra("url"));
        click(find(R.id.ll_account_feedback));
        started(FeedbackActivity.class);
        click(find(R.id.ll_account_loginout));
        started(SettingActivity.class);
    }

    @Test
    public void cachedNameIsShownAsItIs() {
        // A name already in the cache is shown as soon as the tab opens, with no wait.
        ACache.get(RuntimeEnvironment.getApplication()).put("name", "老张");
        openTab("13800000001", "token-member", "1");
        assertEquals("老张", text(R.id.tv_name));
    }

    @Test
    public void noNameAndNoPasswordShowMaskedPhoneAndTheSetPasswordTip() {
        // This user has no name, so the phone is shown with its middle four digits masked:
        // 13800000002 becomes 138****0002.
        openTab("13800000002", "token-new", "0");
        waitFor(() -> "138****0002".equals(text(R.id.tv_name)));
        // The tip view is checked for null before `isShown`, because it may be absent until the
        // user data loads.
        waitFor(() -> find(R.id.tv_no_password) != null && find(R.id.tv_no_password).isShown());
        click(find(R.id.tv_no_password));
        assertEquals("https://web.iotapp.example/user/security?phone=13800000002&token=Basic token-new",
                started(WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void leavingTheExperienceVersionTurnsWorkspaceAndAnalysisToNotJoined() {
        // Rights "2" show the experience company name and the exit row.
        startMain("13800000003", "token-trial", "2");
        click(view(R.id.main_analysis));
        // The analysis tab is opened first so that its fragment exists when the exit must switch
        // it to the not-joined panel.
        waitFor(() -> find("analysisfragment", R.id.module_analysis_context).isShown());
        click(view(R.id.main_account));
        assertEquals("智能制造体验版", text(R.id.tv_account_company_name));
        assertTrue(find(R.id.ll_exit_experience_version).isShown());

        click(find(R.id.ll_exit_experience_version));
        waitForDialog("您已退出体验版，赶紧去首页申请正式版吧");
        // Exiting sets rights to "0" on the server and in the cache. The account, workspace and
        // analysis tabs then all show their not-joined views.
        assertEquals("0", server.user("13800000003").get("rights").getAsString());
        assertEquals("0", ACache.get(main).getAsString("rights"));
        assertFalse(find(R.id.ll_exit_experience_version).isShown());
        assertEquals("未加入企业", text(R.id.tv_account_company_name));
        assertEquals(View.VISIBLE, find("workspaceFragment", R.id.un_join_us_layout).getVisibility());
        assertEquals(View.GONE, find("workspaceFragment", R.id.had_join_us_layout).getVisibility());
        assertEquals(View.VISIBLE, find("analysisfragment", R.id.module_analysis_no_join).getVisibility());
        assertEquals(View.GONE, find("analysisfragment", R.id.module_analysis_context).getVisibility());
    }

    @Test
    public void refusedExitClosesTheLoadingDialogAndKeepsTheExitRow() {
        // The cache says rights "2", but the server refuses this user's exit with a toast.
        openTab("13800000001", "token-member", "2");
        click(find(R.id.ll_exit_experience_version));
        waitFor(() -> "您不是体验版用户".equals(ShadowToast.getTextOfLatestToast()));
        // No dialog may still be showing the "退出中..." loading text once the refusal arrives.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d.isShowing() && shown(d.getWindow().getDecorView(), "退出中...") != null);
        assertTrue(find(R.id.ll_exit_experience_version).isShown());
    }
}
