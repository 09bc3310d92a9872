/*
 * Exercises the feedback form for a signed-in member. It covers the live character counter capped
 * at 140, the photo grid whose last cell adds pictures until six are shown, submission of text,
 * device fields and photos to the test server, and the refusal of empty text along with the
 * service-number dial. Photos are fed in by answering the captured picker intent with ClipData
 * that points to small PNG files in the cache directory. Grid state is read from each cell's
 * cancel icon, which is GONE only on the add cell. Asynchronous results are checked through
 * waitFor conditions.
 */
package com.bradero.dsd.ui.account.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackActivityTest extends AppTestBase {
    private FeedbackActivity feedback;
    private RecyclerView grid;

    @Before
    public void openFeedback() {
        signIn("13800000001", "token-member", "1");
        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        grid = feedback.findViewById(R.id.feedback_recyclerView);
    }

    private String text(int id) {
        return ((TextView) feedback.findViewById(id)).getText().toString();
    }

    /**
     * A cell counts as the add cell when its cancel icon is GONE; picture cells show the icon so
     * they can be removed.
     */
    private boolean isAddCell(int i) {
        return grid.getChildAt(i).findViewById(R.id.imageView_cancle).getVisibility() == View.GONE;
    }

    /** Taps the add cell and answers the picker with n new pictures. */
    private void pickPhotos(int n) throws Exception {
        // The add cell is taken to be the last child; tapping it starts the picker, and the
        // captured intent is the one the result is delivered to.
        click(grid.getChildAt(grid.getChildCount() - 1));
        Intent picker = shadowOf(feedback).getNextStartedActivity();
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File file = new File(feedback.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The first file creates the ClipData and every later file is appended as an item, so
            // n files arrive as one multi-item result.
            if (clip == null) clip = ClipData.newRawUri(null, Uri.fromFile(file));
            else clip.addItem(new ClipData.Item(Uri.fromFile(file)));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, result);
    }

    @Test
    public void countsTheTextUpTo140Characters() {
        EditText edit = feedback.findViewById(R.id.edit_feedback_context);
        assertEquals("0/140", text(R.id.tv_feedback_limit));
        edit.append("很好用");
        assertEquals("3/140", text(R.id.tv_feedback_limit));
        // 150 more characters on top of the 3 already typed are cut at the limit, so the counter
        // stops at 140/140 and a limit toast appears.
        edit.append(new String(new char[150]).replace('\0', '字'));
        assertEquals("140/140", text(R.id.tv_feedback_limit));
        waitFor(() -> "最多输入140字节".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void submitsTheTextDeviceAndUpToSixPhotos() throws Exception {
        // The operator field of the submission is expected to carry the name the app derives from
        // this SIM operator value.
        shadowOf((TelephonyManager) feedback.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // An empty grid holds only the add cell.
        waitFor(() -> grid.getChildCount() == 1 && isAddCell(0));
        pickPhotos(2);
        // 2 pictures plus the add cell make 3 children, with the add cell at index 2.
        waitFor(() -> grid.getChildCount() == 3 && isAddCell(2));
        pickPhotos(4);
        // 4 more make 6 pictures, which fill all six cells, so the last child is a picture and the
        // add cell is gone.
        waitFor(() -> grid.getChildCount() == 6 && !isAddCell(5));
        click(grid.getChildAt(0).findViewById(R.id.imageView_cancle));
        // Removing the first picture leaves 5, and the add cell comes back at index 5; the
        // submission should therefore carry 5 images.
        waitFor(() -> grid.getChildCount() == 6 && isAddCell(5));

        ((EditText) feedback.findViewById(R.id.edit_feedback_context)).append("希望增加报表导出");
        click(feedback.findViewById(R.id.btn_feedback_submit));
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.feedbacks().get(0);
        assertEquals("希望增加报表导出", sent.get("content").getAsString());
        assertEquals(Build.MODEL, sent.get("model").getAsString());
        assertEquals("Android" + Build.VERSION.RELEASE, sent.get("system").getAsString());
        assertEquals("中国移动", sent.get("operator").getAsString());
        assertEquals(5, sent.getAsJsonArray("images").size());
    }

    @Test
    public void fivePickedPhotosAreDrawnOnTheMainThreadAndSentAsFive() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        waitFor(() -> grid.getChildCount() == 1);
        pickPhotos(5);
        waitFor(() -> grid.getChildCount() == 6 && isAddCell(5));
        ImageView first = grid.getChildAt(0).findViewById(R.id.imageView_new_photo);
        // Waiting for the loaded bitmap first means the recording drawable is swapped in after the
        // load and is not overwritten by it.
        waitFor(() -> first.getDrawable() instanceof BitmapDrawable);
        // A copy-on-write list accepts additions from whatever thread calls draw while the test
        // later iterates it.
        List<Thread> drawers = new CopyOnWriteArrayList<>();
        first.setImageDrawable(new ColorDrawable(Color.RED) {
            @Override
            public void draw(Canvas canvas) {
                drawers.add(Thread.currentThread());
                super.draw(canvas);
            }
        });

        ((EditText) feedback.findViewById(R.id.edit_feedback_context)).append("五张截图");
        click(feedback.findViewById(R.id.btn_feedback_submit));
        waitFor(feedback::isFinishing);
        assertEquals(5, server.feedbacks().get(0).getAsJsonArray("images").size());
        // A non-empty list proves the thumbnail was drawn at least once, so the thread check that
        // follows has something to check.
        assertFalse(drawers.isEmpty());
        for (Thread drawer : drawers) assertSame(Looper.getMainLooper().getThread(), drawer);
    }

    @Test
    public void emptyFeedbackIsRefusedAndTheServiceNumberDialled() {
        // nav_more acts as submit here; with no text it must toast and send nothing to the server.
        click(feedback.findViewById(R.id.nav_more));
        waitFor(() -> "请输入反馈信息".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.feedbacks().isEmpty());
        click(feedback.findViewById(R.id.tv_service_tel));
        Intent dial = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-00000000", dial.getDataString());
    }
}
