/*
 * Tests the profile screen that a new user fills in after signing in. Each test types a name and
 * presses save; one also picks a head picture through an ACTION_GET_CONTENT result built from a
 * PNG written to the cache directory. Success is checked on the server's user record, on the
 * ACache entries and on the start of MainActivity; failure cases check the refusal toast or the
 * dialog that lets the user go on without saving.
 */
package com.bradero.dsd.mvp.personadata;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.mvp.main.MainActivity;
import com.bradero.dsd.utils.cache.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PersonDataActivityTest extends AppTestBase {

    private static PersonDataActivity open(String name) {
        PersonDataActivity profile = Robolectric.buildActivity(PersonDataActivity.class).setup().get();
        type(profile, R.id.edit_name, name);
        return profile;
    }

    private static void save(PersonDataActivity profile) {
        click(profile.findViewById(R.id.tv_save_data));
    }

    private static void pickHead(PersonDataActivity profile) throws IOException {
        File file = new File(profile.getCacheDir(), "head.png");
        // Writes a 40×40 red PNG that the result intent will point to.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView head = profile.findViewById(R.id.imageview_head);
        Drawable before = head.getDrawable();
        head.performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The pick counts as done only when the head shows a BitmapDrawable other than the one it
        // showed before the tap.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable && head.getDrawable() != before);
    }

    @Test
    public void profileWithNameAndHeadIsSavedAndOpensMain() throws IOException {
        signIn("13800000002", "token-new", "0");
        // Storage and camera permissions are granted only in the test that uses the head picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        PersonDataActivity profile = open("赵新");
        pickHead(profile);
        save(profile);
        assertEquals(MainActivity.class.getName(), waitForStarted(profile).getComponent().getClassName());
        assertEquals("赵新", server.user("13800000002").get("name").getAsString());
        // The uploaded head shows up on the server as a non-empty image value.
        assertFalse(server.user("13800000002").get("image").getAsString().isEmpty());
        assertEquals("赵新", ACache.get(profile).getAsString("name"));
        // Saving also stores the name and clears the newUser flag in ACache.
        assertEquals(false, ACache.get(profile).getAsObject("newUser"));
    }

    @Test
    public void emptyNameIsRefused() {
        signIn("13800000002", "token-new", "0");
        // An empty name and a name of spaces are both refused, so the check runs on a fresh screen
        // for each.
        for (String name : new String[]{"", "   "}) {
            // Resetting the toast shadow makes sure the assertion sees the toast from this pass,
            // not the one from the previous pass.
            ShadowToast.reset();
            PersonDataActivity profile = open(name);
            save(profile);
            assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(profile).getNextStartedActivity());
        }
    }

    @Test
    public void failedSaveOffersToGoOnLater() {
        // Signing in with this token makes the save fail, and the server name stays empty.
        signIn("13800000002", "token-expired", "0");
        PersonDataActivity profile = open("赵新");
        save(profile);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("暂时无法保存", dialog.getTitleView().getText().toString());
        assertEquals("", server.user("13800000002").get("name").getAsString());
        // The dialog's positive button still moves on to MainActivity even though nothing was
        // saved.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), waitForStarted(profile).getComponent().getClassName());
    }
}
