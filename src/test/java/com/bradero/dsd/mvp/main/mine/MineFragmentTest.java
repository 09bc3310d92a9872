/*
 * Checks the miner tab of the main activity. It covers income figures and miner rows for the
 * member, the status dot on rows recycled while scrolling, and the empty panel for a user with no
 * miners. find looks views up inside the fragment tagged "minerfragment". The scroll test rewrites
 * the server's miner list before startMain, so the first load already has 30 rows.
 */
package com.bradero.dsd.mvp.main.mine;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.dsd.R;
import com.bradero.dsd.mvp.main.MainTestSupport;
import com.bradero.dsd.mvp.mineing.MineingActivity;
import com.bradero.dsd.mvp.web.WebActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MineFragmentTest extends MainTestSupport {

    private <T extends View> T find(int id) {
        return find("minerfragment", id);
    }

    @Test
    public void showsIncomeAndMinersAndOpensOnlyAPad() {
        startMain("13800000001", "token-member", "1");
        click(view(R.id.main_miner));
        TextView today = find(R.id.tv_miner_dsd_today);
        // Today's income arrives after the tab opens, so it is the wait point; the total and the
        // list are read only after it.
        waitFor(() -> "1.25".contentEquals(today.getText()));
        assertEquals("4.25", ((TextView) find(R.id.tv_miner_dsd_total)).getText().toString());
        // laidOut gives the list a size so its rows exist as children; three rows means all three
        // server miners are bound.
        RecyclerView miners = laidOut(find(R.id.recyclerview_miner));
        assertEquals(3, miners.getChildCount());
        assertEquals("pad-01", text(miners.getChildAt(0), R.id.tv_item_miner_number));

        // The first miner opens MineingActivity, while clicking the second only shows the
        // invalid-miner toast.
        click(miners.getChildAt(0));
        started(MineingActivity.class);
        click(miners.getChildAt(1));
        assertEquals("该矿机已失效,请重新开启矿机", ShadowToast.getTextOfLatestToast());

        TextView connect = find(R.id.nav_more);
        assertEquals("连接矿机", connect.getText().toString());
        click(connect);
        // The connect button opens a web page whose url ends in the create path with the phone and
        // the "Basic "-prefixed token.
        assertTrue(started(WebActivity.class).getStringExtra("url")
                .endsWith("/mymine/create?phone=13800000001&token=Basic token-member"));
    }

    @Test
    public void scrolledRowsShowTheirOwnMinersStatus() {
        String[] states = {"1", "0", "-1"};
        JsonObject user = server.user("13800000001");
        JsonArray miners = new JsonArray();
        for (int i = 0; i < 30; i++) {
            // Each row copies the second stored miner and overrides its name and state. The name
            // starts with the state, so a row tells which dot it should show; for example, i = 4
            // gives "0/4" with state "0".
            JsonObject miner = user.getAsJsonArray("miners").get(1).getAsJsonObject().deepCopy();
            miner.addProperty("mine_name", states[i % 3] + "/" + i);
            miner.addProperty("state", states[i % 3]);
            miners.add(miner);
        }
        user.add("miners", miners);
        startMain("13800000001", "token-member", "1");
        click(view(R.id.main_miner));
        RecyclerView list = find(R.id.recyclerview_miner);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 30);
        // A 1080×400 size holds only a few rows, so scrolling forces rows to be recycled and
        // rebound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        // Twenty steps of 150 px move 3000 px, and after each step every visible row is checked
        // against its own name.
        for (int step = 0; step < 20; step++) {
            list.scrollBy(0, 150);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                String state = text(row, R.id.tv_item_miner_number).split("/")[0];
                // "1" expects 0xFF30CBA6, "0" expects 0xFFA1A1A1 and "-1" expects no dot, which
                // dot reports as 0. A row keeping an older row's state fails with its name as the
                // message.
                int expected = "1".equals(state) ? 0xFF30CBA6 : "0".equals(state) ? 0xFFA1A1A1 : 0;
                assertEquals(text(row, R.id.tv_item_miner_number), expected, dot(row));
            }
        }
    }

    /** The color of the status dot a row shows (its image over its background), 0 for none. */
    private static int dot(View row) {
        ImageView status = row.findViewById(R.id.iv_item_miner_status);
        // The image wins over the background, and whichever is set is read as a GradientDrawable's
        // default color.
        Drawable shown = status.getDrawable() != null ? status.getDrawable() : status.getBackground();
        return shown == null ? 0 : ((GradientDrawable) shown).getColor().getDefaultColor();
    }

    @Test
    public void noMinersShowsTheNoDevicePanel() {
        startMain("13800000002", "token-new", "0");
        click(view(R.id.main_miner));
        // The panel text loads after the tab opens, so the wait is on it; the income then reads
        // "0.0".
        waitFor(() -> shown(find(R.id.multiplestatusview), "你还没有矿机") != null);
        assertEquals("0.0", ((TextView) find(R.id.tv_miner_dsd_today)).getText().toString());
        assertNotNull(shown(find(R.id.multiplestatusview), "点击右上角「连接矿机」添加"));
    }
}
