/*
 * Tests the invite-share web screen. It loads the URL from its url extra into the web view with
 * mixed content never allowed. Its share action looks up the user's invite code before starting a
 * chooser with request code 500, whose ACTION_SEND text is the share string followed by an invite
 * link. After the chooser returns, the page is reloaded once. When the lookup fails for an unknown
 * account, a toast appears and no chooser starts.
 */
package com.bradero.dsd.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.widget.webview.DsdWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DsdShareActivityTest extends AppTestBase {

    @Test
    public void sharesTheInviteLinkWithTheUsersCode() {
        signIn("13800000001", "token-member", "1");
        String url = "https://web.example/friends?username=张明&phone=13800000001&token=Basic token-member";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DsdShareActivity.class).putExtra("url", url);
        DsdShareActivity share = Robolectric.buildActivity(DsdShareActivity.class, intent).setup().get();
        // DsdWebView wraps the platform view; getView returns the WebView so its shadow can report
        // loads and reloads.
        WebView web = (WebView) ((DsdWebView) share.findViewById(R.id.webview)).getView();
        ShadowWebView page = shadowOf(web);
        assertEquals(url, page.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        TextView more = share.findViewById(R.id.nav_more);
        assertEquals("分享", more.getText().toString());
        more.performClick();
        // A one-element array lets the waitFor lambda store the captured intent for use after the
        // wait.
        ShadowActivity.IntentForResult[] chooser = new ShadowActivity.IntentForResult[1];
        // The chooser starts only after the code lookup completes, so the capture is retried
        // inside waitFor.
        waitFor(() -> (chooser[0] = shadowOf(share).getNextStartedActivityForResult()) != null);
        assertEquals(500, chooser[0].requestCode);
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser[0].intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(share.getString(R.string.DsdtShareText) + "https://web.company.example/share?code=DSD8K2",
                send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(share).receiveResult(chooser[0].intent, Activity.RESULT_OK, null);
        // idle lets pending main-thread work run before the reload count is read.
        idle();
        assertEquals(1, page.getReloadInvocations());
    }

    @Test
    public void aFailedInviteCodeLookupSharesNothing() {
        signIn("13900000009", "token-unknown", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DsdShareActivity.class)
                .putExtra("url", "https://web.example/friends?phone=13900000009");
        DsdShareActivity share = Robolectric.buildActivity(DsdShareActivity.class, intent).setup().get();
        share.findViewById(R.id.nav_more).performClick();
        waitFor(() -> "获取邀请码失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(share).getNextStartedActivityForResult());
    }
}
