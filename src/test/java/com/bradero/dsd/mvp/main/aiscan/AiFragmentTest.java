/*
 * Tests the AI tab: the ranking label, the learning-task and ranking lists, and the clickable link
 * in the introduction text. It also checks the screens that the link and a task row open. The
 * second test enlarges the server's seeded ranking before startup to check that the label caps
 * large positions at 99+.
 */
package com.bradero.dsd.mvp.main.aiscan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bradero.dsd.R;
import com.bradero.dsd.mvp.check.CheckActivity;
import com.bradero.dsd.mvp.main.MainTestSupport;
import com.bradero.dsd.mvp.main.aiscan.groupdetail.DsdGroupDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AiFragmentTest extends MainTestSupport {

    private <T extends View> T find(int id) {
        return find("aifragment", id);
    }

    private void openTab() {
        startMain("13800000001", "token-member", "1");
        click(view(R.id.main_ai));
    }

    @Test
    public void showsTasksAndRankingAndOpensTheirScreens() {
        openTab();
        TextView ranking = find(R.id.tv_ai_ranking);
        // The ranking text arrives asynchronously; `contentEquals` compares it as a
        // `CharSequence`.
        waitFor(() -> "你的当前排名: 3".contentEquals(ranking.getText()));
        // `laidOut` measures the list at full length so that each row exists as a child view.
        RecyclerView tasks = laidOut(find(R.id.learning_recyclerView));
        assertEquals("零件识别", text(tasks.getChildAt(0), R.id.btn_state));
        RecyclerView rank = laidOut(find(R.id.ranking_recyclerView));
        // The ranking shows five rows, and the signed-in user's name is in the third.
        assertEquals(5, rank.getChildCount());
        assertEquals("张明", text(rank.getChildAt(2), R.id.tv_aiscan_username));

        TextView intro = find(R.id.tv_introduce);
        Spanned text = (Spanned) intro.getText();
        // The first clickable span must cover exactly the "查看详情" text, and the first foreground
        // span must use the `blue_5fc4fd` colour.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("查看详情", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        assertEquals(main.getResources().getColor(R.color.blue_5fc4fd),
                text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        // Calling the span's `onClick` directly must start the group detail screen.
        link.onClick(intro);
        started(DsdGroupDetailActivity.class);

        // A task row opens `CheckActivity` with the task name and its id "t1" as extras.
        click(tasks.getChildAt(0));
        Intent check = started(CheckActivity.class);
        assertEquals("零件识别", check.getStringExtra("task"));
        assertEquals("t1", check.getStringExtra("id"));
    }

    @Test
    public void rankingBeyondNinetyNineShowsNinetyNinePlus() {
        // Adding 100 entries with count 50 each to the seeded rank array moves the user's position
        // past 99.
        JsonArray rank = serverData().getAsJsonObject("ai").getAsJsonArray("rank");
        for (int i = 0; i < 100; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("name", "学员" + i);
            p.addProperty("image", "head");
            p.addProperty("count", 50);
            rank.add(p);
        }
        openTab();
        TextView ranking = find(R.id.tv_ai_ranking);
        waitFor(() -> "你的当前排名: 99+".contentEquals(ranking.getText()));
    }
}
