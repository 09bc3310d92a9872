package com.bradero.dsd.mvp.main.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradero.dsd.R;
import com.bradero.dsd.mvp.main.MainTestSupport;
import com.bradero.dsd.mvp.mineing.MineingActivity;
import com.bradero.dsd.mvp.web.WebActivity;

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
        waitFor(() -> "1.25".contentEquals(today.getText()));
        assertEquals("4.25", ((TextView) find(R.id.tv_miner_dsd_total)).getText().toString());
        RecyclerView miners = laidOut(find(R.id.recyclerview_miner));
        assertEquals(3, miners.getChildCount());
        assertEquals("pad-01", text(miners.getChildAt(0), R.id.tv_item_miner_number));

        click(miners.getChildAt(0));
        started(MineingActivity.class);
        click(miners.getChildAt(1));
        assertEquals("该矿机已失效,请重新开启矿机", ShadowToast.getTextOfLatestToast());

        TextView connect = find(R.id.nav_more);
        assertEquals("连接矿机", connect.getText().toString());
        click(connect);
        assertTrue(started(WebActivity.class).getStringExtra("url")
                .endsWith("/mymine/create?phone=13800000001&token=Basic token-member"));
    }

    @Test
    public void noMinersShowsTheNoDevicePanel() {
        startMain("13800000002", "token-new", "0");
        click(view(R.id.main_miner));
        waitFor(() -> shown(find(R.id.multiplestatusview), "你还没有矿机") != null);
        assertEquals("0.0", ((TextView) find(R.id.tv_miner_dsd_today)).getText().toString());
        assertNotNull(shown(find(R.id.multiplestatusview), "点击右上角「连接矿机」添加"));
    }
}
