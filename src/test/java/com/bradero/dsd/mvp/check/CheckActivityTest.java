/*
 * Tests the check task screen. The test opens it for task id "t1", waits for the description
 * loaded from the backend, and checks the title taken from the intent extra and the single sample
 * shown in both the banner and the image list. It then grants permissions, presses next, answers
 * the content picker with a file Uri, and checks the extras of the step screen that starts.
 */
package com.bradero.dsd.mvp.check;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.check.step.CheckStepActivity;
import com.bradero.dsd.widget.NavigationBar;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CheckActivityTest extends AppTestBase {

    @Test
    public void taskShowsItsSamplesAndHandsThePickedPictureToTheStep() throws Exception {
        signIn("13800000001", "token-member", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckActivity.class)
                .putExtra("task", "零件识别").putExtra("id", "t1");
        CheckActivity activity = Robolectric.buildActivity(CheckActivity.class, intent).setup().get();
        TextView desc = activity.findViewById(R.id.tv_check_type);
        // The description comes from a server reply, so it is polled; contentEquals compares it
        // with the CharSequence directly.
        waitFor(() -> "拍摄单个零件，选择它的名称".contentEquals(desc.getText()));
        assertEquals("零件识别", ((NavigationBar) activity.findViewById(R.id.navigationBar)).getNavTitle());
        Banner banner = activity.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, whose adapter holds one page here.
        assertEquals(1, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerview_images)).getAdapter().getItemCount());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.findViewById(R.id.btn_check_next).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The next button opens a content picker, not the camera.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picture = picture();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The step screen is started while the picker result is handled, so it is read without
        // waiting.
        Intent step = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckStepActivity.class.getName(), step.getComponent().getClassName());
        // The task id passed in as "id" is handed on as "type".
        assertEquals("t1", step.getStringExtra("type"));
        assertEquals(picture.getPath(), step.getStringExtra("image"));
        // The step screen receives three tags as a serialised list.
        assertEquals(3, ((List<?>) step.getSerializableExtra("tags")).size());
    }

    /**
     * Writes a 64×48 JPEG into the app's files directory, overwriting any earlier file.
     */
    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "part.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
