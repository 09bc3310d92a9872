/*
 * Tests the AI scanning screen through its picker and the test backend. The first test scans a
 * picture under task "0", where the object is unknown, names it in the rejection dialog, then
 * opens a second screen under task "1" that recognises the same picture by that name and confirms
 * it; the name entered in the first screen is what the second one shows. The second test removes
 * the network before picking and expects the scan never to start. The helpers open a screen with a
 * task extra, return a fixed JPEG through the picker result, and wait for the scan's status texts.
 */
package com.bradero.dsd.mvp.aiscaning;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AiScaningActivityTest extends AppTestBase {

    @Test
    public void unknownObjectIsNamedForTheRewardThenRecognisedAndConfirmed() throws Exception {
        // Caches phone, token and rights as a login would, so the screen finds a session.
        signIn("13800000001", "token-member", "1");
        AiScaningActivity reward = open("0");
        pickAndScan(reward);
        // Nothing is known yet for this picture, so the result shows the unknown name with 0%
        // accuracy.
        assertEquals("名称: 未知物体", text(reward, R.id.tv_aiscan_text_name));
        assertEquals("准确率: 0%", text(reward, R.id.tv_aiscan_text_accuracy));
        reward.findViewById(R.id.btn_aiscaning_result_no).performClick();
        // The dialog is awaited rather than asserted at once because it may appear only after
        // posted work runs.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom frame holds the name field as its first child.
        FrameLayout custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText("齿轮");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(reward::isFinishing);
        // The success toast carries an image view instead of text.
        assertTrue(ShadowToast.getLatestToast().getView() instanceof ImageView);

        AiScaningActivity other = open("1");
        pickAndScan(other);
        assertEquals("名称: 齿轮", text(other, R.id.tv_aiscan_text_name));
        // Unlike the first result, with its space before "0%", this text has no space before
        // "100%", so both assertions pin the exact format.
        assertEquals("准确率:100%", text(other, R.id.tv_aiscan_text_accuracy));
        other.findViewById(R.id.btn_aiscaning_result_ok).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // After confirming, the screen returns to its selection panel and hides the result.
        assertEquals(View.VISIBLE, other.findViewById(R.id.rl_aiscaning_select).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.aiscaning_result).getVisibility());
    }

    @Test
    public void offlinePickLeavesTheAiUnstarted() throws Exception {
        signIn("13800000001", "token-member", "1");
        AiScaningActivity activity = open("0");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        pick(activity);
        // The picker result is handled on this thread, so the toast is checked without waiting.
        assertEquals("网络不正常，AI初始化失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_aiscaning_select).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_aiscaning_start).getVisibility());
    }

    private static AiScaningActivity open(String task) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiScaningActivity.class).putExtra("task", task);
        return Robolectric.buildActivity(AiScaningActivity.class, intent).setup().get();
    }

    /** Picks the same small picture through the picker each time. */
    private static void pick(Activity activity) throws Exception {
        // The same 64×48 JPEG file is rewritten in the app's files directory on each call.
        File file = new File(activity.getFilesDir(), "gear.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Storage and camera permissions are granted before the click so it can go on to the
        // picker.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.findViewById(R.id.btn_aiscaning_open).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result is matched to the picker intent that was started for a result and returns the
        // file's Uri.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The upload waits 2 s for the picture and the result another 10 s; the picture is laid out for capture on the main thread. */
    private static void pickAndScan(Activity activity) throws Exception {
        // A one-element array lets the listener lambda record the thread.
        Thread[] offMain = new Thread[1];
        // Records any layout of the picture view that happens off the main thread; the assertion
        // below expects none once recognition has started.
        activity.findViewById(R.id.iv_aiscaning).addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (Looper.myLooper() != Looper.getMainLooper()) offMain[0] = Thread.currentThread();
        });
        pick(activity);
        waitFor(() -> "正在识别中...".equals(text(activity, R.id.tv_aiscaning_status)));
        assertNull(offMain[0]);
        // The 30 s limit of waitFor covers the 2 s upload wait plus the 10 s result wait.
        waitFor(() -> "识别完成".equals(text(activity, R.id.tv_aiscaning_status)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aiscaning_result).getVisibility());
    }

}
