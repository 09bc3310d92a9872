/*
 * Drives the native IM dashboard fragment against the server's user records, once for a member
 * signed in with "1" and once for a new user signed in with "0". host attaches a fresh fragment to
 * a bare FragmentActivity, and item, text, next and started read cards, cells and launched intents
 * from its view. Server records are edited mid-test and the swipe listener is fired by hand, so
 * each check after a refresh relies on the waitFor before it.
 */
package com.bradero.dsd.mvp.main.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.main.im.applyjoinus.CompanyOrPersonApplyForJoinUsActivity;
import com.bradero.dsd.mvp.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import lecho.lib.hellocharts.view.PieChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ImNativeFragmentTest extends AppTestBase {

    @Test
    public void joinedShowsTheDashboardAndOpensEachPage() {
        signIn("13800000001", "token-member", "1");
        View root = host();
        // The dashboard fills in asynchronously, and the finished count is the signal that the
        // reply has been bound, so every later read waits on it.
        waitFor(() -> text(root, R.id.chart_finish).equals("已完成:96"));
        assertEquals("待完成:32", text(root, R.id.chart_no_finish));
        // The first slice is 270 because 96 done out of 96 + 32 = 128 is 0.75, and 0.75 of 360 is
        // 270; the 0.01 delta absorbs float rounding.
        assertEquals(270f, ((PieChartView) root.findViewById(R.id.chart)).getPieChartData().getValues().get(0).getValue(), 0.01f);
        assertEquals("¥356,800.00", text(root, R.id.item_order_total_money));
        assertEquals("¥76,355.20", text(root, R.id.item_financial_return));
        assertEquals("64人", text(item(root, "客户"), 0));
        assertEquals("1,240", text(item(root, "库存管理"), 0));
        assertEquals("320台", text(item(root, "生产"), 0));
        assertEquals("钢板", text(item(root, "物料"), 1));
        assertEquals("2人", text(item(root, "角色管理"), 0));

        root.findViewById(R.id.item_order).performClick();
        // Dashboard links carry the phone and the token with a "Basic " prefix and open in
        // WebActivity.
        assertEquals("https://web.example/txl/order?phone=13800000001&token=Basic token-member", started(root));
        item(root, "库存管理").performClick();
        assertEquals("https://web.example/txl/store?phone=13800000001&token=Basic token-member", started(root));

        // Setting rights to "0" on this user makes the role card fall from 2人 to 1人 once the data
        // is refreshed.
        server.user("13800000004").addProperty("rights", "0");
        // The listener is read from SwipeRefreshLayout's private mListener field and called
        // directly, so the reload runs without simulating a drag.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(root.findViewById(R.id.swiperefresh), "mListener").onRefresh();
        waitFor(() -> text(item(root, "角色管理"), 0).equals("1人"));
    }

    @Test
    public void notJoinedOffersTheApplicationUnlessOneIsUnderReview() {
        signIn("13800000002", "token-new", "0");
        View root = host();
        // A hidden status line means the review state has arrived with nothing under review; only
        // then are the two layouts checked.
        waitFor(() -> root.findViewById(R.id.tv_user_status).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.un_join_us_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.had_join_us_layout).getVisibility());
        root.findViewById(R.id.image_company).performClick();
        Intent apply = next(root);
        assertEquals(CompanyOrPersonApplyForJoinUsActivity.class.getName(), apply.getComponent().getClassName());
        // Key 1 asks for the company application; the person image sends 0.
        assertEquals(1, apply.getIntExtra("key", -1));

        server.user("13800000002").addProperty("examine_state", "1");
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(root.findViewById(R.id.swiperefresh), "mListener").onRefresh();
        waitFor(() -> text(root, R.id.tv_user_status).equals("审核中"));
        root.findViewById(R.id.image_person).performClick();
        // A null intent proves the click started nothing; the reason shows in the latest dialog's
        // md_content view instead.
        assertNull(next(root));
        assertEquals("您的申请正在审核中，暂时无法使用体验版。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.md_content)).getText().toString());
    }

    /** Adds the fragment to a plain host, as nothing in the app does, and returns its view. */
    private static View host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImNativeFragment fragment = new ImNativeFragment();
        // commitNow runs the transaction at once, so getView already returns the inflated layout.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** The card of the dashboard with the given title. */
    private static ViewGroup item(View root, String title) {
        ViewGroup joined = root.findViewById(R.id.had_join_us_layout);
        for (int i = 0; i < joined.getChildCount(); i++) {
            TextView titleView = joined.getChildAt(i).findViewById(R.id.im_native_item_title);
            // Children without a title view are skipped, and the first exact title match wins.
            if (titleView != null && title.equals(titleView.getText().toString())) return (ViewGroup) joined.getChildAt(i);
        }
        throw new AssertionError(title);
    }

    /** The value (col 0) or label (col 1) of the card's first cell. */
    private static String text(ViewGroup item, int col) {
        // The path is grid, first row, first cell, so only a card's top-left cell can be read.
        ViewGroup cell = (ViewGroup) ((ViewGroup) ((ViewGroup) item.findViewById(R.id.im_native_item_grid)).getChildAt(0)).getChildAt(0);
        return ((TextView) cell.getChildAt(col)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The fragment's context is its host activity, whose shadow reports the fragment's launches;
     * each call consumes one intent.
     */
    private static Intent next(View root) {
        return shadowOf((Activity) root.getContext()).getNextStartedActivity();
    }

    private static String started(View root) {
        Intent intent = next(root);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }
}
