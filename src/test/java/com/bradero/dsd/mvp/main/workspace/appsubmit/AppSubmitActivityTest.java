/*
 * Robolectric tests of buying and renewing an app with DSD: choosing users on the add screen,
 * submitting the order, and paying through a password dialog. Each test signs a user in, builds
 * the submit screen from an intent carrying the app id, name, icon and price, presses the order
 * button, and then drives either the pay dialog or the MaterialDialog that follows it. Results are
 * read from views, from started intents, and from the balances and app lists that `server` holds.
 * The helpers run in a fixed order: payDialog submits and waits for the dialog with the password
 * grid, enter types into it and presses pay, and materialDialog waits for the next message dialog
 * and checks its text.
 */
package com.bradero.dsd.mvp.main.workspace.appsubmit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.mvp.login.resetpassword.ResetPasswordActivity;
import com.bradero.dsd.mvp.main.MainActivity;
import com.bradero.dsd.mvp.main.workspace.appadd.AppAddActivity;
import com.bradero.dsd.mvp.main.workspace.renewapp.ReNewAppSubmitActivity;
import com.bradero.dsd.mvp.web.WebActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppSubmitActivityTest extends AppTestBase {

    @Test
    public void paidOrderOpensTheAppForTheChosenUsers() {
        // The third signIn argument is "1" in every test except the one that expects the prompt to
        // set a pay password, which passes "0".
        signIn("13800000001", "token-member", "1");
        // MainActivity is built first so the end of the test can show that finishing the flow
        // closes the add and submit screens but leaves main running.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = new Intent().putExtra(Constant.APPSTORE_ID, "a3").putExtra(Constant.APPSTORE_NAME, "客户管理")
                .putExtra(Constant.APPSTORE_ICON, "").putExtra(Constant.APPSTORE_DES, "客户资料集中管理")
                .putExtra(Constant.APPSTORE_DSD, "20");
        Activity add = Robolectric.buildActivity(AppAddActivity.class, intent).setup().get();
        RecyclerView choices = add.findViewById(R.id.recyclerview_app_admin);
        // The admin choices arrive asynchronously, so the test waits for both rows before tapping
        // the second one.
        waitFor(() -> choices.getChildCount() == 2);
        choices.getChildAt(1).performClick();
        add.findViewById(R.id.btn_app_next).performClick();
        // The submit screen is built from the intent the add screen started, so it gets the
        // description extra, which renewIntent never sets.
        Activity submit = open(waitForStarted(add)).get();
        assertEquals("客户资料集中管理", text(submit, R.id.tv_app_des));
        assertEquals(2, ((RecyclerView) submit.findViewById(R.id.rv_app_users)).getAdapter().getItemCount());

        pay(submit, "654321");
        waitFor(() -> submit.findViewById(R.id.ll_submit_success_content).getVisibility() == View.VISIBLE);
        assertEquals("20DSD", text(submit, R.id.tv_pay_success_money));
        // This user still holds 500 when no payment goes through (see the password test), so the
        // 20 DSD price leaves 500 - 20 = 480.
        assertEquals(480, server.user("13800000001").get("balance").getAsInt());
        // The app id is added to the app list of a user chosen on the add screen, not to the
        // payer's.
        assertTrue(server.user("13800000004").getAsJsonArray("apps").contains(new JsonPrimitive("a3")));
        submit.findViewById(R.id.btn_submit_finish).performClick();
        assertTrue(submit.isFinishing() && add.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void shortOrWrongPasswordIsRefused() {
        signIn("13800000001", "token-member", "1");
        Activity renew = renew("a1", "30");
        // Five digits are refused before any request: a toast asks for six, and the pay dialog
        // stays open for another try.
        pay(renew, "12345");
        assertEquals("请输入6位数密码", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        enter(ShadowDialog.getLatestDialog(), "111111");
        MaterialDialog wrong = materialDialog("密码错误");
        // The negative button of the wrong-password dialog returns to the pay dialog with its
        // password field cleared.
        wrong.getActionButton(DialogAction.NEGATIVE).performClick();
        Dialog payDialog = ShadowDialog.getLatestDialog();
        assertTrue(payDialog.isShowing());
        assertEquals("", password(payDialog).getText().toString());
        enter(payDialog, "000000");
        // The positive button of the same dialog leads to the reset-password screen instead.
        materialDialog("密码错误").getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), waitForStarted(renew).getComponent().getClassName());
        // Neither wrong password charged anything.
        assertEquals(500, server.user("13800000001").get("balance").getAsInt());
    }

    @Test
    public void notEnoughDsdOffersTheServiceLine() {
        signIn("13800000004", "token-staff", "1");
        Activity renew = renew("a3", "20");
        // This user cannot cover the 20 DSD price, so the reply is a message dialog whose positive
        // button starts ACTION_DIAL and the success panel stays hidden.
        pay(renew, "111111");
        materialDialog("DSD不足，若有需要请联系客服：0000- 11111111").getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = waitForStarted(renew);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getDataString());
        assertEquals(View.GONE, renew.findViewById(R.id.ll_submit_success_content).getVisibility());
    }

    @Test
    public void withoutPayPasswordLeadsToTheSecurityPage() {
        signIn("13800000002", "token-new", "0");
        Activity renew = renew("a1", "30");
        // With no pay password the order button shows the set-password tip at once and no pay
        // dialog appears; its positive button opens WebActivity with the user's phone and a "Basic
        // " token in the url.
        renew.findViewById(R.id.btn_submit_order).performClick();
        materialDialog(renew.getString(R.string.setpassword_tip)).getActionButton(DialogAction.POSITIVE).performClick();
        Intent web = waitForStarted(renew);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://web.company.example/user/security?phone=13800000002&token=Basic token-new", web.getStringExtra("url"));
    }

    @Test
    public void failedOrderOpensNoPayDialog() {
        signIn("13800000001", "token-member", "1");
        // An app the stand-in cannot price fails the order request.
        for (JsonElement app : ReflectionHelpers.<JsonObject>getField(server, "data").getAsJsonArray("apps"))
            if ("a1".equals(app.getAsJsonObject().get("id").getAsString())) app.getAsJsonObject().add("dsd", new JsonArray());
        Activity renew = renew("a1", "30");
        renew.findViewById(R.id.btn_submit_order).performClick();
        waitFor(() -> "系统开小差了 (^-^)".equals(ShadowToast.getTextOfLatestToast()));
        // Only dialogs holding the password grid count: other dialogs may have been shown, but
        // none of them may be a pay dialog that is still showing.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d.isShowing() && d.findViewById(R.id.gridPasswordView_pay) != null);
    }

    @Test
    public void leavingWhilePayingDropsTheReply() {
        signIn("13800000001", "token-member", "1");
        ActivityController<ReNewAppSubmitActivity> controller = Robolectric.buildActivity(ReNewAppSubmitActivity.class, renewIntent("a1", "30")).setup();
        Activity renew = controller.get();
        Dialog payDialog = payDialog(renew);
        // Entering the password and destroying the screen both happen while the test holds the
        // monitor of `server`.
        synchronized (server) { // the stand-in answers only once the screen is gone
            enter(payDialog, "654321");
            controller.pause().stop().destroy();
        }
        // Waiting on wall-clock time gives the late reply 1.5 s to arrive after the screen is
        // gone, and the success panel must still be hidden afterwards.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, renew.findViewById(R.id.ll_submit_success_content).getVisibility());
    }

    /**
     * Carries no description extra; only the add screen passes one on.
     */
    private static Intent renewIntent(String appId, String dsd) {
        return new Intent().putExtra(Constant.APPSTORE_ID, appId).putExtra(Constant.APPSTORE_ICON, "")
                .putExtra(Constant.APPSTORE_NAME, "轻应用").putExtra(Constant.APPSTORE_DSD, dsd);
    }

    private static Activity renew(String appId, String dsd) {
        return Robolectric.buildActivity(ReNewAppSubmitActivity.class, renewIntent(appId, dsd)).setup().get();
    }

    /** Submits the order, waits for the pay dialog and pays with the password. */
    private static void pay(Activity activity, String password) {
        enter(payDialog(activity), password);
    }

    private static Dialog payDialog(Activity activity) {
        activity.findViewById(R.id.btn_submit_order).performClick();
        // The latest dialog must also contain the password grid, because a message dialog can be
        // the latest one while the order request is still running.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.gridPasswordView_pay) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void enter(Dialog payDialog, String password) {
        password(payDialog).setText(password);
        payDialog.findViewById(R.id.btn_pay_money).performClick();
    }

    private static EditText password(Dialog payDialog) {
        // The password grid keeps its editable field as child 1, so text is set there rather than
        // on the grid itself.
        return (EditText) ((ViewGroup) payDialog.findViewById(R.id.gridPasswordView_pay)).getChildAt(1);
    }

    private static MaterialDialog materialDialog(String content) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Fails the test as soon as the dialog shows different content, so each call also checks
        // which outcome the server reply produced.
        assertEquals(content, dialog.getContentView().getText().toString());
        return dialog;
    }

}
