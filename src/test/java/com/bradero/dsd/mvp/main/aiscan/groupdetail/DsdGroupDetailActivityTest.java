/*
 * Checks that the group detail screen titles its navigation bar and lists seven cards, each with a
 * background picture and a tip. It also checks that the AI details screen's layout contains a
 * navigation bar.
 */
package com.bradero.dsd.mvp.main.aiscan.groupdetail;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.main.aiscan.details.AiDetailsActivity;
import com.bradero.dsd.widget.NavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DsdGroupDetailActivityTest extends AppTestBase {

    @Test
    public void showsTheSevenCardsEachPictureWithItsTip() {
        DsdGroupDetailActivity activity = Robolectric.buildActivity(DsdGroupDetailActivity.class).setup().get();
        assertEquals("小D成长计划详情", ((NavigationBar) activity.findViewById(R.id.navigationBar)).getNavTitle());
        RecyclerView list = activity.findViewById(R.id.recyclerview_detail);
        assertEquals(7, list.getAdapter().getItemCount());
        // Each position is scrolled to and the list is laid out at 1080 by 1920, so that its view
        // holder exists before it is looked up.
        for (int i = 0; i < 7; i++) {
            list.scrollToPosition(i);
            // Measure specs of 0 mean unspecified mode with size 0.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(i);
            assertNotNull(card.itemView.findViewById(R.id.imageview_detail).getBackground());
            String tip = ((TextView) card.itemView.findViewById(R.id.tv_tip)).getText().toString();
            // The first tip must mention object recognition, the middle ones only need text, and
            // the last must be the closing line exactly. The tip is the failure message.
            assertTrue(tip, i == 0 ? tip.contains("智能识别物体") : !tip.isEmpty());
            if (i == 6) assertEquals("现在，让我们一起陪小D成长吧！", tip);
        }
    }

    @Test
    public void aiDetailsOpensItsLayout() {
        AiDetailsActivity activity = Robolectric.buildActivity(AiDetailsActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.navigationBar));
    }
}
