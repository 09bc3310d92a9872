/*
 * Tests the light app introduction screen: one test reaches it from the "more" button of a running
 * web app and checks the name, description, monthly price, feature and picture lists, and the
 * service-line dial intent; the other opens it directly for an app without pictures and checks
 * that the preview section is hidden.
 */
package com.bradero.dsd.mvp.main.workspace.lightapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.mvp.web.WebAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LightAppActivityTest extends AppTestBase {

    @Test
    public void introductionShowsTheAppAndDialsTheService() {
        signIn("13800000001", "token-member", "1");
        Intent web = new Intent(Intent.ACTION_VIEW).putExtra("url", "http://apps.example/order?from=dsd")
                .putExtra(Constant.APPSTORE_ID, "a1");
        Activity webApp = Robolectric.buildActivity(WebAppActivity.class, web).setup().get();
        // The "more" button of WebAppActivity starts the introduction screen for the app id it was
        // given.
        webApp.findViewById(R.id.nav_more).performClick();
        Activity intro = open(waitForStarted(webApp)).get();
        // The details load asynchronously, so the test waits for the name before reading the other
        // fields.
        waitFor(() -> text(intro, R.id.tv_lightapp_name).equals("订单管理"));
        assertEquals("订单进度随时掌握", text(intro, R.id.tv_lightapp_des));
        // The price is shown as the amount followed by "DSD每月".
        assertEquals("30DSD每月", text(intro, R.id.tv_lightapp_dsdcost));
        assertEquals(2, count(intro, R.id.recyclerview_app_des));
        assertEquals(2, count(intro, R.id.recyclerview_app_images));

        intro.findViewById(R.id.tv_kefu_phone).performClick();
        // The dial intent is already recorded right after the click, so no waiting is needed.
        Intent dial = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());
    }

    @Test
    public void previewIsHiddenWithoutPictures() {
        signIn("13800000001", "token-member", "1");
        Activity intro = Robolectric.buildActivity(LightAppActivity.class,
                new Intent().putExtra(Constant.APPSTORE_ID, "a4")).setup().get();
        waitFor(() -> text(intro, R.id.tv_lightapp_name).equals("库存管理"));
        assertEquals(View.GONE, intro.findViewById(R.id.tv_preview).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.recyclerview_app_images).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.tv_function).getVisibility());
    }

    private static int count(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }
}
