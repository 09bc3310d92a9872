/*
 * Covers the workspace fragment's app grid for a member, its apply panel for a new user in each
 * review state, and an offline start with retry. find searches inside the fragment tagged
 * "workspaceFragment", and grid lays the list out so its rows exist. startNotJoined writes
 * examine_state and examine_msg before startMain, so the first load already sees them. Reloads
 * come from the swipe listener and two broadcasts, and each check after one waits for the grid or
 * status to change.
 */
package com.bradero.dsd.mvp.main.workspace;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.bradero.dsd.R;
import com.bradero.dsd.model.ActivityContentBean;
import com.bradero.dsd.mvp.login.LoginActivity;
import com.bradero.dsd.mvp.main.MainTestSupport;
import com.bradero.dsd.mvp.main.im.applyjoinus.CompanyOrPersonApplyForJoinUsActivity;
import com.bradero.dsd.mvp.message.MessageActivity;
import com.bradero.dsd.mvp.web.WebActivity;
import com.bradero.dsd.mvp.web.WebAppActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IWorkspaceFragmentTest extends MainTestSupport {

    private <T extends View> T find(int id) {
        return find("workspaceFragment", id);
    }

    /**
     * laidOut is applied on every call, so rows added by a later reload become children before
     * they are counted.
     */
    private RecyclerView grid() {
        return laidOut(find(R.id.recyclerView_workspace_own));
    }

    private String appName(int i) {
        return text(grid().getChildAt(i), R.id.tv_workspace_item_name);
    }

    private void startNotJoined(String examineState, String msg) {
        server.user("13800000002").addProperty("examine_state", examineState);
        server.user("13800000002").addProperty("examine_msg", msg);
        startMain("13800000002", "token-new", "0");
    }

    @Test
    public void joinedShowsOpenedAppsAndOpensThemWithPhoneAndToken() {
        server.user("13800000001").getAsJsonArray("apps").add("a3");
        startMain("13800000001", "token-member", "1");
        // The member has two apps by default, and adding a3 makes three cells.
        waitFor(() -> grid().getChildCount() == 3);
        assertTrue(find(R.id.had_join_us_layout).isShown());
        assertEquals(4, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
        assertEquals("订单管理", appName(0));

        click(grid().getChildAt(0));
        Intent app = started(WebAppActivity.class);
        // WebAppActivity links get from=dsd plus the phone and the bare token, without the "Basic
        // " prefix; the app id and the IWorkspaceFragment flag are passed along.
        assertEquals("http://apps.example/order?from=dsd&phone=13800000001&token=token-member", app.getStringExtra("url"));
        assertEquals("a1", app.getStringExtra("app_id"));
        assertTrue(app.getBooleanExtra("IWorkspaceFragment", false));
        // The third cell, a3, opens in WebActivity instead, also with the bare token.
        click(grid().getChildAt(2));
        assertEquals("https://web.example/app/customer?phone=13800000001&token=token-member",
                started(WebActivity.class).getStringExtra("url"));

        click(find(R.id.nav_more));
        started(MessageActivity.class);
    }

    @Test
    public void pullAndRefreshBroadcastReloadTheApps() {
        startMain("13800000001", "token-member", "1");
        waitFor(() -> grid().getChildCount() == 2);
        server.user("13800000001").getAsJsonArray("apps").add("a4");
        SwipeRefreshLayout swipe = find(R.id.swiperefresh);
        // The pull listener is read from SwipeRefreshLayout's private mListener field and called
        // directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor(() -> grid().getChildCount() == 3);
        assertEquals("库存管理", appName(2));
        server.user("13800000001").getAsJsonArray("apps").remove(0);
        // The "refreshImNativeFragment" broadcast reloads this grid too; with the first app
        // removed, 财务报表 moves to the front.
        broadcast("refreshImNativeFragment");
        waitFor(() -> grid().getChildCount() == 2);
        assertEquals("财务报表", appName(0));
    }

    @Test
    public void notJoinedOffersApplyingWithTheGiftAndTheConsultNumber() {
        startNotJoined("0", "");
        // The gift and the review state come in two replies, in either order; the layout shows
        // once the state reply has replaced the loading view.
        waitFor(() -> find(R.id.image_company_send_dsd).getVisibility() == View.VISIBLE
                && find(R.id.un_join_us_layout).isShown());
        assertFalse(find(R.id.tv_user_status).isShown());

        click(find(R.id.image_person));
        Intent person = started(CompanyOrPersonApplyForJoinUsActivity.class);
        // The person image sends key 0 and an activity content whose getRes is 0; the company
        // image sends key 1.
        assertEquals(0, person.getIntExtra("key", -1));
        assertEquals(0, ((ActivityContentBean) person.getSerializableExtra("activityContent")).getRes());
        click(find(R.id.image_company));
        assertEquals(1, started(CompanyOrPersonApplyForJoinUsActivity.class).getIntExtra("key", -1));

        click(find(R.id.tv_consult));
        // The consult link starts ACTION_DIAL, which only opens the dialer, with the number in the
        // tel: data uri.
        Intent dial = waitForStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-00000000", dial.getDataString());
    }

    @Test
    public void underReviewOnlyTipsInsteadOfApplying() {
        startNotJoined("1", "");
        TextView status = find(R.id.tv_user_status);
        waitFor(() -> status.isShown() && "审核中".contentEquals(status.getText()));
        click(find(R.id.image_person));
        // Under review, each image shows its own refusal dialog, and no activity starts.
        waitForDialog("您的申请正在审核中，暂时无法使用体验版。");
        click(find(R.id.image_company));
        waitForDialog("您的申请正在审核中，请勿重复申请。");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refusedShowsTheReasonAndRefreshesOnStateBroadcast() {
        startNotJoined("2", "营业执照不清晰");
        TextView status = find(R.id.tv_user_status);
        // State "2" shows the refusal message itself. Once the message is cleared and
        // refreshStateData is broadcast, the line falls back to 审核失败.
        waitFor(() -> status.isShown() && "营业执照不清晰".contentEquals(status.getText()));
        server.user("13800000002").addProperty("examine_msg", "");
        broadcast("refreshStateData");
        waitFor(() -> "审核失败".contentEquals(status.getText()));
    }

    @Test
    public void alreadyAMemberAsksToLogInAgain() {
        startNotJoined("3", "");
        // State "3" brings up a dialog asking the user to log in again, and its positive button
        // opens LoginActivity.
        press(waitForDialog("检查到你已经加入智能制造正式版，需要重新登录"), DialogAction.POSITIVE);
        started(LoginActivity.class);
    }

    @Test
    public void offlineShowsNoNetworkAndRetryLoads() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the first load leaves the joined layout hidden; the saved
        // NetworkInfo is put back before the retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        startMain("13800000001", "token-member", "1");
        assertFalse(find(R.id.had_join_us_layout).isShown());
        shadowOf(cm).setActiveNetworkInfo(online);
        // shown returns the status view showing 网络异常, and clicking it triggers the retry.
        click(shown(find(R.id.multiplestatusview), "网络异常"));
        // The main looper is moved on by 800 ms, so work the retry posts with a delay runs before
        // the grid is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        waitFor(() -> grid().getChildCount() == 2);
        assertTrue(find(R.id.had_join_us_layout).isShown());
    }
}
