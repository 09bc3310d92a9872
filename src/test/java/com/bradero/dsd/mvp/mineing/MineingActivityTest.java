/*
 * Tests the mining screen, where pickable balls float in an AntForestView and each pick is added
 * to a log list. The first test pauses the choreographer and moves the main-looper clock in 50 ms
 * steps, so the ball's removal, the floating "+amount" label, the new log row and the balance
 * change can each be checked at a chosen moment before a refresh brings in a newly added ball. The
 * second checks the single default ball shown to a user without any.
 */
package com.bradero.dsd.mvp.mineing;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.widget.antforest.AntForestView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MineingActivityTest extends AppTestBase {

    @Test
    public void tappedBallFloatsAwayIsPickedAndLoggedAndRefreshBringsNewBalls() {
        MineingActivity activity = open("13800000001", "token-member");
        AntForestView forest = activity.findViewById(R.id.antforest);
        RecyclerView log = activity.findViewById(R.id.recycler_miner);
        // Three balls and three log rows come from the server; the test waits until both are
        // present.
        waitFor(() -> forest.getChildCount() == 3 && log.getAdapter() != null);
        assertEquals(3, log.getAdapter().getItemCount());
        TextView ball = (TextView) forest.getChildAt(0);
        assertEquals("1.25DSD", ball.getText().toString());

        // With the choreographer paused, the tap's animation moves only as play advances the
        // clock.
        ShadowChoreographer.setPaused(true);
        ball.performClick();
        // After 800 ms the tapped ball is gone, leaving 2, and its "+1.25DSD" label floats in the
        // animation layer.
        play(800);
        assertEquals(2, forest.getChildCount());
        FrameLayout floating = activity.findViewById(R.id.fl_miner_assets_anim);
        assertEquals("+1.25DSD", ((TextView) floating.getChildAt(0)).getText().toString());
        playUntil(() -> log.getAdapter().getItemCount() == 4);
        // Measuring and laying out the log by hand creates the view holder for position 0, where
        // the newest pick is shown with a space before "DSD".
        log.measure(0, 0);
        log.layout(0, 0, 1080, 1920);
        TextView newest = log.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_mineing_dsd);
        assertEquals("1.25 DSD", newest.getText().toString());
        // 500 + 1.25 = 501.25; toPlainString gives the digits as stored.
        assertEquals("501.25", server.user("13800000001").get("balance").getAsBigDecimal().toPlainString());
        // Another 1100 ms, 1900 ms after the tap in all, and the floating label has been removed.
        play(1100);
        assertEquals(0, floating.getChildCount());

        JsonObject mined = new JsonObject();
        mined.addProperty("id", "b9");
        mined.addProperty("val", "3.00");
        server.user("13800000001").getAsJsonArray("balls").add(mined);
        // After the refresh the two balls that are left plus the new one make 3, and the new ball
        // comes last at index 2.
        activity.requestDataRefresh();
        playUntil(() -> forest.getChildCount() == 3);
        assertEquals("3.00DSD", ((TextView) forest.getChildAt(2)).getText().toString());
    }

    @Test
    public void noBallsShowTheDefaultBallThatCannotBePicked() {
        MineingActivity activity = open("13800000003", "token-trial");
        AntForestView forest = activity.findViewById(R.id.antforest);
        waitFor(() -> forest.getChildCount() == 1);
        // A user without balls sees one default ball with no click listener, and the log gets no
        // adapter at all.
        assertEquals("挖矿中", ((TextView) forest.getChildAt(0)).getText().toString());
        assertFalse(forest.getChildAt(0).hasOnClickListeners());
        assertNull(((RecyclerView) activity.findViewById(R.id.recycler_miner)).getAdapter());
    }

    /** With the choreographer paused, animations and layout passes run only as the clock moves. */
    private static void play(int millis) {
        // The clock moves in 50 ms steps, so play(800) runs 16 steps and any other value is
        // rounded up to the next multiple of 50.
        for (int t = 0; t < millis; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void playUntil(BooleanSupplier condition) {
        // Each check first advances the clock by 50 ms, because with the choreographer paused
        // waiting alone would not move the animations.
        waitFor(() -> {
            play(50);
            return condition.getAsBoolean();
        });
    }

    private static MineingActivity open(String phone, String token) {
        signIn(phone, token, "1");
        return Robolectric.buildActivity(MineingActivity.class).setup().get();
    }
}
