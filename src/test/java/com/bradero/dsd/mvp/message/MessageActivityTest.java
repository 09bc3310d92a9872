/*
 * Tests the message list and NotificationActivity. The list adapter holds one item per day, each
 * with its own messages, so `shown` adds up the messages across days; scrolling to the bottom
 * requests the next page. The tests check pages of seven up to the last page, that each day's
 * inner list keeps a single divider after rows are recycled, the empty state, and that a message
 * opens either a native detail view or a web page depending on whether it has a url. A last test
 * opens a push popup directly from its title and summary extras.
 */
package com.bradero.dsd.mvp.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.adapter.MessagePushAdapter;
import com.bradero.dsd.widget.webview.DsdWebView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends AppTestBase {

    private static RecyclerView openMessages(String phone, String token) {
        signIn(phone, token, "1");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Running 500 ms of main-looper time lets the first page request and its delayed UI work
        // complete before the list is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return messages.findViewById(R.id.recyclerview_message);
    }

    private static int shown(RecyclerView list) {
        MessagePushAdapter adapter = (MessagePushAdapter) list.getAdapter();
        int count = 0;
        // Before the first page arrives the adapter is null and the count is 0.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) count += adapter.getItem(i).getList().size();
        return count;
    }

    private static void scrollDown(RecyclerView list) {
        // One large scroll reaches the end of whatever is loaded, which triggers the request for
        // the next page.
        list.scrollBy(0, 100000);
        idle();
    }

    /** Taps the n-th message of the first day and opens the screen it starts. */
    private static NotificationActivity openRow(RecyclerView list, int n) {
        // Only the first day row is used, and n counts messages inside that day's inner list.
        RecyclerView day = list.getChildAt(0).findViewById(R.id.recyclerview_message_content);
        day.getChildAt(n).performClick();
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        return (NotificationActivity) open(next).get();
    }

    @Test
    public void loadsSevenMessagesAPageUpToTheLastPage() {
        RecyclerView list = openMessages("13800000001", "token-member");
        // Seven messages fit on a page; the data set holds ten, so the second page adds 3 and
        // gives 10.
        waitFor(() -> shown(list) == 7);
        scrollDown(list);
        waitFor(() -> shown(list) == 10);

        JsonObject older = new JsonObject();
        older.addProperty("time", 1500000000000L);
        older.addProperty("title", "旧消息");
        server.messages().add(older);
        // requests now run at once, so a page past the last would show before the idle ends
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            scrollDown(list);
        } finally {
            // reset clears every RxJava plugin hook, so the scheduler change cannot leak into
            // later tests even if the scroll throws.
            RxJavaPlugins.reset();
        }
        // After the last page the list makes no further request, so the added older message never
        // shows.
        assertEquals(10, shown(list));
    }

    @Test
    public void scrollingBackKeepsOneDividerBetweenADaysMessages() {
        for (int i = 1; i <= 10; i++) {
            JsonObject older = new JsonObject();
            // Each added message is i days (i × 86 400 000 ms) older than the base time, so ten
            // separate days are added and 20 messages load in pages of 7, 14 and 20.
            older.addProperty("time", 1556775000000L - i * 86400000L);
            older.addProperty("title", "旧消息" + i);
            server.messages().add(older);
        }
        RecyclerView list = openMessages("13800000001", "token-member");
        waitFor(() -> shown(list) == 7);
        scrollDown(list);
        waitFor(() -> shown(list) == 14);
        scrollDown(list);
        waitFor(() -> shown(list) == 20);
        // Forty steps of 300 px scroll back up through the rows, so day views are recycled and
        // rebound; each rebinding must leave exactly one divider decoration on the inner list.
        for (int step = 0; step < 40; step++) {
            list.scrollBy(0, -300);
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView day = list.getChildAt(i).findViewById(R.id.recyclerview_message_content);
                assertEquals(1, day.getItemDecorationCount());
            }
        }
    }

    @Test
    public void noMessagesShowTheEmptyView() {
        while (server.messages().size() > 0) server.messages().remove(0);
        RecyclerView list = openMessages("13800000002", "token-new");
        View loading = ((Activity) list.getContext()).findViewById(R.id.progressbar_loading);
        // Once loading ends with nothing to show, the list itself is hidden.
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, shown(list));
    }

    @Test
    public void aMessageWithoutUrlShowsItsDetailAndOneWithUrlItsPage() {
        RecyclerView list = openMessages("13800000001", "token-member");
        waitFor(() -> shown(list) == 7);
        // The second message of the first day has no url, so the native detail panel is shown and
        // the web view is hidden.
        NotificationActivity detail = openRow(list, 1);
        assertEquals("信息详情", text(detail, R.id.nav_title));
        assertEquals(View.GONE, detail.findViewById(R.id.webview).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_notification_detail).getVisibility());
        assertEquals("AI取证", text(detail, R.id.tv_message_author));
        assertEquals("AI取证奖励", text(detail, R.id.tv_message_result));
        assertEquals("您标记的图片已通过审核，获得0.5DSD", text(detail, R.id.tv_message_reason));
        // The expected time is formatted in the default time zone, the same way the screen formats
        // it.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1557123000000L)),
                text(detail, R.id.tv_operator_date));
        waitFor(() -> ((ImageView) detail.findViewById(R.id.iv_content)).getDrawable() != null);

        // The third message has a url; the page loads it with the signed-in token appended, and
        // mixed content is never allowed.
        NotificationActivity page = openRow(list, 2);
        assertEquals(View.GONE, page.findViewById(R.id.ll_notification_detail).getVisibility());
        WebView web = (WebView) ((DsdWebView) page.findViewById(R.id.webview)).getView();
        assertEquals("https://portal.example/order/detail?id=1001&token=token-member", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void thePushPopupTakesTheNoticeTitle() {
        signIn("13800000001", "token-member", "1");
        // A push popup only carries title and summary extras, and the title goes into the
        // navigation bar.
        Intent popup = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
                .putExtra("title", "新订单").putExtra("summary", "客户华东机电下单齿轮箱20台");
        NotificationActivity notice = Robolectric.buildActivity(NotificationActivity.class, popup).setup().get();
        assertEquals("新订单", text(notice, R.id.nav_title));
        notice.findViewById(R.id.nav_previous).performClick();
        assertTrue(notice.isFinishing());
    }
}
