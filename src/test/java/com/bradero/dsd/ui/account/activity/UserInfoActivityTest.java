/*
 * Tests the profile screen and the two editors it starts for result, with native graphics so
 * bitmaps carry real pixels. Pictures are compared by their centre pixel, using solid squares
 * stored in ACache or written as PNG files. The profile test keeps one controller and restarts it
 * after changing auth_state on the test server, then checks the certification label, its colour,
 * the icon, and whether the row opens the web page. The name and head tests open the editor from
 * the row's for-result intent and save through the server. They then hand a result back to the
 * profile screen and check that it refreshes.
 */
package com.bradero.dsd.ui.account.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.web.WebActivity;
import com.bradero.dsd.utils.cache.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes eraseColor, compress and getPixel work on real pixel data, which
 * every colour comparison here depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoActivityTest extends AppTestBase {

    /**
     * An 8×8 bitmap filled with one colour, so its centre pixel at (4, 4) equals that colour.
     */
    private static Bitmap square(int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Returns 0 while the view holds no BitmapDrawable, so waitFor conditions that compare with an
     * opaque colour keep failing until the picture has loaded.
     */
    private static int shownColor(Activity activity, int id) {
        Drawable drawable = ((ImageView) activity.findViewById(id)).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Taps a row and returns the screen it starts for result. */
    private static ShadowActivity.IntentForResult openRow(UserInfoActivity info, int row, int requestCode) {
        click(info, row);
        ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        return next;
    }

    @Test
    public void showsTheProfileAndTheCertificationState() {
        signIn("13800000002", "token-new", "0");
        ACache.get(RuntimeEnvironment.getApplication()).put("name", "新用户");
        ACache.get(RuntimeEnvironment.getApplication()).put("headImage", square(Color.GREEN));
        // The controller is kept so the same activity can be paused, stopped and restarted after
        // the server data changes.
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity info = controller.get();
        assertEquals("已绑定手机:13800000002", text(info, R.id.tv_account_phone));
        assertEquals("新用户", text(info, R.id.tv_account_name));
        waitFor(() -> shownColor(info, R.id.iv_account_head) == Color.GREEN);
        // The certification label is awaited rather than read at once, because the value is not
        // yet set when setup returns.
        waitFor(() -> "去认证".equals(text(info, R.id.tv_account_certification_state)));
        click(info, R.id.ll_account_certification);
        Intent web = shadowOf(info).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://web.example/user/security/id?phone=13800000002&token=Basic token-new", web.getStringExtra("url"));

        // State 2 is expected to show the rejected label in red and to keep the row opening the
        // web page.
        server.user("13800000002").addProperty("auth_state", 2);
        controller.pause().stop().restart();
        waitFor(() -> "认证未通过".equals(text(info, R.id.tv_account_certification_state)));
        assertEquals(info.getResources().getColor(R.color.red_ffea5f4d),
                ((TextView) info.findViewById(R.id.tv_account_certification_state)).getCurrentTextColor());
        click(info, R.id.ll_account_certification);
        assertEquals(WebActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // The loop covers only states 1 and 3 (step 2). In both cases iv_certification is GONE and
        // tapping the row starts nothing.
        for (int state = 1; state <= 3; state += 2) {
            server.user("13800000002").addProperty("auth_state", state);
            controller.pause().stop().restart();
            // The label is a separate local so the waitFor lambda captures an effectively final
            // value.
            String label = state == 1 ? "认证中" : "已认证";
            waitFor(() -> label.equals(text(info, R.id.tv_account_certification_state)));
            assertEquals(View.GONE, info.findViewById(R.id.iv_certification).getVisibility());
            click(info, R.id.ll_account_certification);
            assertNull(shadowOf(info).getNextStartedActivity());
        }
    }

    @Test
    public void nameScreenRefusesEmptyOrUnchangedNamesAndSavesANewOne() {
        signIn("13800000001", "token-member", "1");
        ACache.get(RuntimeEnvironment.getApplication()).put("name", "张明");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ShadowActivity.IntentForResult started = openRow(info, R.id.ll_account_name, 102);
        UserInfoNameActivity edit = (UserInfoNameActivity) open(started.intent).get();
        EditText field = edit.findViewById(R.id.edit_account_name);
        assertEquals("张明", field.getText().toString());
        click(edit, R.id.btn_account_name_updata);
        waitFor(() -> "名字没有发生改变哦".equals(ShadowToast.getTextOfLatestToast()));
        field.setText("");
        click(edit, R.id.btn_account_name_updata);
        waitFor(() -> "名字没有填写哦".equals(ShadowToast.getTextOfLatestToast()));
        // Whitespace-only text counts as empty. Toasts are reset first because the expected
        // message equals the previous one, and waitFor would otherwise pass on the old toast.
        field.setText("  ");
        ShadowToast.reset();
        click(edit, R.id.btn_account_name_updata);
        waitFor(() -> "名字没有填写哦".equals(ShadowToast.getTextOfLatestToast()));

        // The surrounding spaces are trimmed before saving, as the server's stored name shows.
        field.setText(" 张小明 ");
        click(edit, R.id.btn_account_name_updata);
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张小明", server.user("13800000001").get("name").getAsString());
        // The profile screen must show the new name even when it receives RESULT_CANCELED with no
        // data.
        shadowOf(info).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("张小明", text(info, R.id.tv_account_name));
    }

    @Test
    public void headScreenUploadsThePickedPicture() throws Exception {
        signIn("13800000001", "token-member", "1");
        ACache.get(RuntimeEnvironment.getApplication()).put("headImage", square(Color.GREEN));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ShadowActivity.IntentForResult started = openRow(info, R.id.rl_account_head, 101);
        UserInfoHeadActivity head = (UserInfoHeadActivity) open(started.intent).get();
        // The editor first shows the green head stored in ACache.
        waitFor(() -> shownColor(head, R.id.iv_account_head_info) == Color.GREEN);

        File picked = new File(head.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            square(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(head, R.id.nav_more);
        Intent picker = shadowOf(head).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The GET_CONTENT picker is answered with a file Uri to a blue square.
        shadowOf(head).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The decoded picture reaches the view only after more than a second, as a large one does.
        Thread.sleep(1500);
        waitFor(head::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the upload under the name stored in the user's image field. The test
        // fetches it back and samples its centre, using loose bounds on blue and green rather than
        // an exact match.
        try (InputStream in = new URL(server.url() + "files/" + server.user("13800000001").get("image").getAsString()).openStream()) {
            Bitmap sent = BitmapFactory.decodeStream(in);
            int color = sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2);
            assertTrue(Color.blue(color) > 200 && Color.green(color) < 60);
        }
        // RESULT_OK handed back to the profile screen must make it show the new, blue head.
        shadowOf(info).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> shownColor(info, R.id.iv_account_head) == Color.BLUE);
    }
}
