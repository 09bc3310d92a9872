/*
 * Tests the analysis tab in three cases: rights "0", a member, and seeded company data emptied
 * before startup. The figures come from the server's "c1" company analysis data, whose order,
 * finance, store, product and material sections each hold weekly and monthly parts. Without
 * joining, the tab shows a join panel whose tap reloads it. A member sees each section filled in,
 * and emptied sections switch to their no-data panels. Tapping the weekly pie chart shows the
 * tapped slice's share as a toast.
 */
package com.bradero.dsd.mvp.main.analysis;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bradero.dsd.R;
import com.bradero.dsd.mvp.main.MainTestSupport;
import com.bradero.dsd.utils.cache.ACache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AnalysisFragmentTest extends MainTestSupport {

    private <T extends View> T find(int id) {
        return find("analysisfragment", id);
    }

    private String text(int id) {
        return text(tab("analysisfragment").getView(), id);
    }

    @Test
    public void notJoinedShowsTheJoinPanelWhoseTapReloads() {
        // With rights "0" only the join panel shows.
        startMain("13800000002", "token-new", "0");
        click(view(R.id.main_analysis));
        assertTrue(find(R.id.module_analysis_no_join).isShown());
        assertFalse(find(R.id.module_analysis_context).isShown());
        // Rights are raised on both the server and the cache before the panel tap, which reloads
        // the tab's data.
        server.user("13800000002").addProperty("rights", "2");
        ACache.get(main).put("rights", "2");
        click(find(R.id.module_analysis_no_join));
        waitFor(() -> "¥ 12,000.00".equals(text(R.id.tv_analysis_order_week_sale_total)));
        assertFalse(find(R.id.module_analysis_no_join).isShown());
        // After the reload, the weekly order no-data view shows beside the weekly total, and the
        // store, product and material sections stay gone.
        assertTrue(find(R.id.tv_analysis_order_week_no_data).isShown());
        // A negative change is shown with its minus sign, and the finance line switches to the
        // decrease wording.
        assertEquals("-3.2%", text(R.id.tv_analysis_order_month_sale_change));
        assertEquals("5月收入比上月减少", text(R.id.tv_analysis_finance_mouth));
        for (int id : new int[]{R.id.ll_analysis_store, R.id.ll_analysis_product, R.id.ll_analysis_material})
            assertEquals(View.GONE, find(id).getVisibility());
    }

    @Test
    public void joinedShowsEverySectionAndSliceTapsTellTheShare() {
        startMain("13800000001", "token-member", "1");
        click(view(R.id.main_analysis));
        waitFor(() -> "¥ 82,300.00".equals(text(R.id.tv_analysis_order_week_sale_total)));
        assertEquals("张明", text(R.id.tv_analysis_order_week_name));
        assertEquals("5月", text(R.id.tv_analysis_order_month));
        assertEquals("12.5%", text(R.id.tv_analysis_order_month_sale_change));
        assertEquals("5月收入比上月增长", text(R.id.tv_analysis_finance_mouth));
        // The finance difference has an explicit plus sign and thousands separators. The material
        // costs below are printed as plain floats, such as "22001.0".
        assertEquals("¥ +42,300.00", text(R.id.tv_analysis_finance_num));
        assertEquals(3, laidOut(find(R.id.recyclerview_analysis_finance)).getChildCount());
        assertEquals("5月产品出库TOP3", text(R.id.tv_analysis_store_mouth));
        RecyclerView storeWeek = laidOut(find(R.id.recyclerview_analysis_store_week));
        // The second row of the weekly store list is the semi-finished goods row with a count of
        // 120.
        assertEquals("半成品:", text(storeWeek.getChildAt(1), R.id.tv_common_content));
        assertEquals("120件", text(storeWeek.getChildAt(1), R.id.tv_common_num));
        assertEquals("5月产品生产TOP3", text(R.id.tv_analysis_product_mouth));
        assertEquals("5月采购TOP3", text(R.id.tv_analysis_material_mouth));
        assertEquals("¥ 22001.0", text(R.id.tv_analysis_material_cost_week));
        assertEquals("¥ 87300.0", text(R.id.tv_analysis_material_cost_mouth));

        PieChartView week = find(R.id.chart_analysis_week);
        // The weekly pie has 3 slices and the monthly material pie has 4.
        assertEquals(3, week.getPieChartData().getValues().size());
        assertEquals(4, ((PieChartView) find(R.id.material_chart_analysis_mouth)).getPieChartData().getValues().size());
        List<String> shares = new ArrayList<>();
        // Every slice's value is turned into a possible toast, so the test need not know which
        // slice lies under the tap.
        for (SliceValue v : week.getPieChartData().getValues()) shares.add("详细比例: " + v.getValue() + "%");
        // The tap lands at 90% of the width and half the height, with the up event 50 ms after the
        // down.
        float x = week.getWidth() * 0.9f, y = week.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        week.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // `idle()` runs the tasks the touch posted, so that the toast is shown before it is read.
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast(), shares.contains(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptySectionsShowTheirNoDataPanels() {
        // Removing the order sales keys and emptying the finance list and each weekly and monthly
        // array puts every section into its no-data state before the tab loads.
        JsonObject a = serverData().getAsJsonObject("companies").getAsJsonObject("c1").getAsJsonObject("analysis");
        a.getAsJsonObject("order").remove("w_sales");
        a.getAsJsonObject("order").remove("m_sales");
        a.getAsJsonObject("finance").add("list", new JsonArray());
        for (String s : new String[]{"store", "product", "material"}) {
            a.getAsJsonObject(s).add("w", new JsonArray());
            a.getAsJsonObject(s).add("m", new JsonArray());
        }
        startMain("13800000001", "token-member", "1");
        click(view(R.id.main_analysis));
        waitFor(() -> find(R.id.module_order_week_nodata).isShown());
        for (int id : new int[]{R.id.module_order_mouth_nodata, R.id.ll_finance_module_noData,
                R.id.ll_store_module_week_noData, R.id.ll_store_module_month_noData, R.id.ll_product_module_week_noData,
                R.id.ll_product_module_month_noData, R.id.ll_material_module_week_noData, R.id.ll_material_module_month_noData})
            assertTrue(find(id).isShown());
        // Each of these data views must be hidden once its section is empty.
        for (int id : new int[]{R.id.module_order_week_data, R.id.module_order_mouth_data, R.id.module_finance_data,
                R.id.recyclerview_analysis_store_week, R.id.module_material_week_data, R.id.module_material_mouth_data})
            assertFalse(find(id).isShown());
    }
}
