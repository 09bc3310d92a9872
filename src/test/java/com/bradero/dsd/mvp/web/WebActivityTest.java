/*
 * Tests WebActivity and WebAppActivity without a real page: the test calls the chrome client and
 * the last evaluateJavascript callback itself to report a title and the reply to shareDetail().
 * The checks cover how the title is chosen, how the reply turns the "more" button into a share or
 * customer link, back navigation through page history, file chooser answers, the refresh broadcast
 * sent when a page opened from the workspace closes, and the light app button of WebAppActivity.
 */
package com.bradero.dsd.mvp.web;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.main.workspace.lightapp.LightAppActivity;
import com.bradero.dsd.widget.webview.DsdWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTestBase {
    private static final String URL = "https://web.example/mydsd?phone=13800000001";

    /**
     * Extras come in key, value pairs; an odd count makes the loop read past the end of the array.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", URL);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static WebView page(Activity activity) {
        // DsdWebView wraps the platform WebView that the shadow calls act on.
        return (WebView) ((DsdWebView) activity.findViewById(R.id.webview)).getView();
    }

    private static ShadowWebView shadowPage(Activity activity) {
        return shadowOf(page(activity));
    }

    /** The page reports its title, then answers the shareDetail() call. */
    private static void pageLoaded(Activity activity, String title, String shareDetail) {
        shadowPage(activity).getWebChromeClient().onReceivedTitle(page(activity), title);
        // The reply is given as JavaScript returns it: "null" when there is nothing to share, or a
        // JSON string in quotes.
        shadowPage(activity).getLastEvaluatedJavascriptCallback().onReceiveValue(shareDetail);
        idle();
    }

    private static TextView nav(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void loadsThePageAndShowsItsTitle() {
        WebActivity web = start(WebActivity.class).get();
        assertEquals(URL, shadowPage(web).getLastLoadedUrl());
        pageLoaded(web, "我的DSD", "null");
        assertEquals("我的DSD", nav(web, R.id.nav_title).getText().toString());
        // With a "null" reply the "more" button stays hidden.
        assertEquals(View.GONE, nav(web, R.id.nav_more).getVisibility());
        // A title that is only the page's address does not replace the title already shown.
        pageLoaded(web, "https://web.example/mydsd", "null");
        assertEquals("我的DSD", nav(web, R.id.nav_title).getText().toString());

        // A title extra wins over the title the page reports.
        WebActivity titled = start(WebActivity.class, "title", "用户协议").get();
        pageLoaded(titled, "terms", "null");
        assertEquals("用户协议", nav(titled, R.id.nav_title).getText().toString());
    }

    @Test
    public void shareDetailTurnsIntoShareOrCustomerButtons() {
        WebActivity web = start(WebActivity.class).get();
        // The quoted reply is unquoted; a plain link turns the button into "分享", which starts a
        // chooser wrapping ACTION_SEND with the link as text.
        pageLoaded(web, "邀请好友", "\"https://web.example/share?code=DSD8K2\"");
        assertEquals("分享", nav(web, R.id.nav_more).getText().toString());
        click(nav(web, R.id.nav_more));
        Intent chooser = shadowOf(web).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://web.example/share?code=DSD8K2", send.getStringExtra(Intent.EXTRA_TEXT));

        for (String target : new String[]{"https://web.example/customer/add", "https://web.example/customer/manage"}) {
            // The customer add and manage links instead give a visible button with no text, and it
            // loads the link in the same web view.
            pageLoaded(web, "客户", "\"" + target + "\"");
            assertEquals("", nav(web, R.id.nav_more).getText().toString());
            assertEquals(View.VISIBLE, nav(web, R.id.nav_more).getVisibility());
            click(nav(web, R.id.nav_more));
            assertEquals(target, shadowPage(web).getLastLoadedUrl());
        }
    }

    @Test
    public void backGoesThroughThePageHistoryBeforeClosing() {
        WebActivity web = start(WebActivity.class).get();
        // While the page can go back, both the navigation button and the back key go back one
        // page, which makes 2 calls, and the screen stays open; once it cannot, the button
        // finishes the screen.
        shadowPage(web).setCanGoBack(true);
        click(nav(web, R.id.nav_previous));
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, shadowPage(web).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowPage(web).setCanGoBack(false);
        click(nav(web, R.id.nav_previous));
        assertTrue(web.isFinishing());
    }

    @Test
    public void fileChooserAnswersWithThePickedFileOrNothing() {
        WebActivity web = start(WebActivity.class).get();
        List<Uri[]> answers = new ArrayList<>();
        // The first pass picks item 1 and answers RESULT_OK; the second picks item 0 and cancels,
        // so the file callback gets the photo's Uri in an array and then null.
        for (int item = 1; item >= 0; item--) {
            // The file chooser params are null; the list of three choices comes from the screen,
            // not from the page.
            shadowPage(web).getWebChromeClient().onShowFileChooser(page(web), answers::add, null);
            idle();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            int chosen = item;
            waitFor(() -> dialog.getRecyclerView().getChildCount() == 3);
            click(dialog.getRecyclerView().getChildAt(chosen));
            ShadowActivity.IntentForResult next = shadowOf(web).getNextStartedActivityForResult();
            // Item 1 starts its activity with request code 273 and item 0 with 272.
            assertEquals(item == 1 ? 273 : 272, next.requestCode);
            File photo = new File(web.getCacheDir(), "photo.jpg");
            shadowOf(web).receiveResult(next.intent, item == 1 ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    new Intent().setData(Uri.fromFile(photo)));
        }
        assertArrayEquals(new Uri[]{Uri.fromFile(new File(web.getCacheDir(), "photo.jpg"))}, answers.get(0));
        assertNull(answers.get(1));
    }

    @Test
    public void closingAPageOpenedFromTheWorkspaceRefreshesIt() {
        List<String> results = new ArrayList<>();
        // Records the result extra of each refresh broadcast sent to MainActivity.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra("result"));
            }
        }, new IntentFilter("com.bradero.dsd.mvp.main.MainActivity.Refresh"));
        // A page opened without the workspace extra sends nothing when it is destroyed.
        start(WebActivity.class).pause().stop().destroy();
        assertTrue(results.isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", URL).putExtra("IWorkspaceFragment", true);
        Robolectric.buildActivity(WebActivity.class, intent).setup().pause().stop().destroy();
        // LocalBroadcastManager hands broadcasts out on the main looper, so it is idled before the
        // result is read.
        idle();
        assertEquals("refreshImNativeFragment", results.get(0));
    }

    @Test
    public void webAppIconOpensTheLightAppPage() {
        WebAppActivity app = start(WebAppActivity.class, "title", "订单管理", "app_id", "a1").get();
        assertEquals(URL, shadowPage(app).getLastLoadedUrl());
        // Like the message page, the web app never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page(app).getSettings().getMixedContentMode());
        assertEquals("订单管理", nav(app, R.id.nav_title).getText().toString());
        // The "more" button opens the light app introduction and passes on the app id it was
        // started with.
        click(nav(app, R.id.nav_more));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LightAppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a1", next.getStringExtra("app_id"));
        // The shadow WebView cannot go back by default, so the previous button closes the screen
        // at once.
        click(nav(app, R.id.nav_previous));
        assertTrue(app.isFinishing());
    }
}
