/*
 * Tests the tagging and upload screen. open signs in, writes a picture, builds three tags from
 * JSON and launches the screen with a type. The first test toggles tags, moves to the upload
 * stage, opens and closes the help dialog and uploads; the second uses type "t9", which the server
 * refuses; the third uploads while offline and retries once the network is back. The server is
 * reset before each test, so the user's xd_count starts from the same value: refused uploads leave
 * it at 8 and an accepted one brings it to 9.
 */
package com.bradero.dsd.mvp.check.step;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.model.AiScanUplodTypeBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckStepActivityTest extends AppTestBase {

    @Test
    public void taggedBoxedPictureIsUploadedAndTheFlowCloses() throws Exception {
        CheckStepActivity activity = open("t1");
        TextView status = activity.findViewById(R.id.tv_check_status);
        TextView next = activity.findViewById(R.id.nav_more);
        TagFlowLayout tags = activity.findViewById(R.id.tagflow);
        assertEquals("给图片打标签", status.getText().toString());
        // Each of the three tags is one child view, and the next button stays hidden until a tag
        // is chosen.
        assertEquals(3, tags.getChildCount());
        assertEquals(View.GONE, next.getVisibility());
        tags.getChildAt(0).performClick();
        // Choosing a tag puts its name in the status line and shows the next button.
        assertEquals("螺丝", status.getText().toString());
        assertEquals("下一步", next.getText().toString());
        // Clicking the chosen tag again clears the choice, bringing back the prompt and hiding the
        // button.
        tags.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.img_to_tag), status.getText().toString());
        assertEquals(View.GONE, next.getVisibility());

        tags.getChildAt(1).performClick();
        // Next moves to the upload stage: the tags are hidden, the help link shows and the button
        // reads as upload.
        next.performClick();
        assertEquals("上传", next.getText().toString());
        assertEquals(View.GONE, tags.getVisibility());
        View help = activity.findViewById(R.id.tv_check_help);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        // The help link shows a dialog whose cancel button dismisses it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_check_help_cancel).performClick();
        assertFalse(dialog.isShowing());

        // The second click on the same button starts the upload, and the screen finishes once it
        // is accepted.
        next.performClick();
        waitFor(activity::isFinishing);
        // The success toast carries an image view instead of text.
        assertTrue(ShadowToast.getLatestToast().getView() instanceof ImageView);
        // The upload counts against the signed-in user, whose xd_count rises from 8 to 9.
        assertEquals(9, server.user("13800000001").get("xd_count").getAsInt());
    }

    @Test
    public void refusedUploadClosesTheFlowWithTheToast() throws Exception {
        CheckStepActivity activity = open("t9");
        TextView next = activity.findViewById(R.id.nav_more);
        ((TagFlowLayout) activity.findViewById(R.id.tagflow)).getChildAt(0).performClick();
        // The first click moves to the upload stage and the second sends the upload.
        next.performClick();
        next.performClick();
        waitFor(activity::isFinishing);
        // The server's refusal shows its error toast, closes the screen and leaves the count at 8.
        assertEquals("系统开小差了 ^-^", ShadowToast.getTextOfLatestToast());
        assertEquals(8, server.user("13800000001").get("xd_count").getAsInt());
    }

    @Test
    public void offlineUploadIsRetriedOnceOnline() throws Exception {
        CheckStepActivity activity = open("t1");
        TextView next = activity.findViewById(R.id.nav_more);
        ((TagFlowLayout) activity.findViewById(R.id.tagflow)).getChildAt(0).performClick();
        next.performClick();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after going offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, the click is refused at once with a toast, and the button stays on upload.
        next.performClick();
        assertEquals("请检查网络是否正常 ~ ", ShadowToast.getTextOfLatestToast());
        assertEquals("上传", next.getText().toString());
        shadowOf(cm).setActiveNetworkInfo(online);
        next.performClick();
        // The uploading status is shown as soon as the click is made, before the reply arrives.
        assertEquals("正在上传标记图片...", ((TextView) activity.findViewById(R.id.tv_check_status)).getText().toString());
        waitFor(activity::isFinishing);
        assertEquals(9, server.user("13800000001").get("xd_count").getAsInt());
    }

    private static CheckStepActivity open(String type) throws Exception {
        signIn("13800000001", "token-member", "1");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "part.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Gson's fromJson parses leniently, which lets the JSON use single quotes; the anonymous
        // TypeToken keeps the list's element type.
        ArrayList<AiScanUplodTypeBean.TagsBean> tags = new Gson().fromJson(
                "[{'id':'1','name':'螺丝'},{'id':'2','name':'螺母'},{'id':'3','name':'垫片'}]",
                new TypeToken<ArrayList<AiScanUplodTypeBean.TagsBean>>() { }.getType());
        // The tags go in as a serialisable ArrayList, and the image as the picture's path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckStepActivity.class)
                .putExtra("tags", tags).putExtra("type", type).putExtra("image", file.getPath());
        return Robolectric.buildActivity(CheckStepActivity.class, intent).setup().get();
    }
}
