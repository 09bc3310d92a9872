/*
 * Walks the company application from the not-joined dashboard through the chooser and the detail
 * form into review, and checks the form's validation and its camera-result path. fill types the
 * text fields and drives the industry dialog and the three-level address popup; pickPhoto grants
 * permissions, catches the picker intent and feeds back a file made by photo; shown waits until
 * the card displays it. Results are read back from the server's user record (examine_state and
 * application) and from the main activity's status text.
 */
package com.bradero.dsd.mvp.main.im.applyjoinus;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.R;
import com.bradero.dsd.constant.Constant;
import com.bradero.dsd.mvp.main.MainActivity;
import com.bradero.dsd.widget.layout.CompanyApplyItemView;
import com.google.gson.JsonObject;
import com.ywp.addresspickerlib.AddressPickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompanyApplyForJoinUsDetailActivityTest extends AppTestBase {

    @Test
    public void companyApplicationGoesToReview() throws Exception {
        signIn("13800000002", "token-new", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = main.findViewById(R.id.tv_user_status);
        // Waits for both parts of the dashboard: the hidden status means nothing is under review,
        // and the visible gift image means the activity content has loaded.
        waitFor(() -> status.getVisibility() == View.GONE && main.findViewById(R.id.image_company_send_dsd).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.image_company).performClick();
        // waitForStarted is used because the chooser can be launched after the click returns.
        Intent choice = waitForStarted(main);
        assertEquals(1, choice.getIntExtra("key", -1));
        Activity chooser = open(choice).get();
        assertEquals("活动期间企业入驻审核通过即送100DSD", ((TextView) chooser.findViewById(R.id.tv_apply_activity)).getText().toString());
        chooser.findViewById(R.id.btn_apply_next).performClick();
        Activity form = open(waitForStarted(chooser)).get();

        fill(form, "13912345678");
        pickPhoto(form, R.id.imageview_company_authorization);
        pickPhoto(form, R.id.imageview_company_license);
        View submit = form.findViewById(R.id.btn_join_intelligent_manufacturing);
        submit.performClick();
        // A successful submit swaps the form's first part for a second one instead of finishing,
        // so the test waits for that swap.
        waitFor(() -> form.findViewById(R.id.detail_part_layout2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.detail_part_layout).getVisibility());
        // The server now holds review state "1", and the stored application has the industry that
        // fill picked as the first list entry, plus a non-empty second image.
        assertEquals("1", server.user("13800000002").get("examine_state").getAsString());
        JsonObject application = server.user("13800000002").getAsJsonObject("application");
        assertEquals("机械制造", application.get("industry").getAsString());
        assertFalse(application.get("image2").getAsString().isEmpty());
        // The main activity's status turns to 审核中 without a manual refresh, while the form is
        // still open.
        waitFor(() -> "审核中".equals(status.getText().toString()));

        // Clicking the same button on the second part closes both the form and the chooser, while
        // the main activity stays.
        submit.performClick();
        assertTrue(form.isFinishing() && chooser.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void submitNeedsAMobileNumberAndBothPhotos() throws Exception {
        signIn("13800000002", "token-new", "0");
        Activity form = Robolectric.buildActivity(CompanyApplyForJoinUsDetailActivity.class).setup().get();
        View submit = form.findViewById(R.id.btn_join_intelligent_manufacturing);
        // "12345678901" fails the form's mobile check, so a toast asks for a correct number and
        // submit stays disabled even with every other field filled.
        fill(form, "12345678901");
        assertEquals("填写正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertFalse(submit.isEnabled());

        ((CompanyApplyItemView) form.findViewById(R.id.item_super_manager)).setEditTextText("13912345678");
        // A valid number alone enables submit; the photos are only checked on click.
        assertTrue(submit.isEnabled());
        // Only the license is picked, so the click is refused with a toast and examine_state stays
        // "0".
        pickPhoto(form, R.id.imageview_company_license);
        submit.performClick();
        assertEquals("请上传对应的图片", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.user("13800000002").get("examine_state").getAsString());
    }

    @Test
    public void aPhotoTakenWithTheCameraCountsForItsCard() throws Exception {
        signIn("13800000002", "token-new", "0");
        Activity form = Robolectric.buildActivity(CompanyApplyForJoinUsDetailActivity.class).setup().get();
        fill(form, "13912345678");
        // The picker hands a camera shot straight back as its result, without a selection.
        form.findViewById(R.id.imageview_company_authorization).performClick();
        // onActivityResult is protected, so it is called through reflection with the photo request
        // code and an OK result, skipping the picker activity entirely.
        ReflectionHelpers.callInstanceMethod(Activity.class, form, "onActivityResult",
                ClassParameter.from(int.class, Constant.REQUEST_CHOOICE_PHOTO), ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, photo(form, R.id.imageview_company_authorization)));
        shown(form, R.id.imageview_company_authorization);
        pickPhoto(form, R.id.imageview_company_license);
        form.findViewById(R.id.btn_join_intelligent_manufacturing).performClick();
        waitFor(() -> form.findViewById(R.id.detail_part_layout2).getVisibility() == View.VISIBLE);
        assertEquals("1", server.user("13800000002").get("examine_state").getAsString());
    }

    /** Types the name and contact, picks the first industry and the first region of each level. */
    private static void fill(Activity form, String contact) {
        ((CompanyApplyItemView) form.findViewById(R.id.item_company_name)).getEditText().setText("星火机械厂");
        form.findViewById(R.id.item_company_intustry).performClick();
        // The industry list comes up in an AlertDialog that may appear after the click, and its
        // entry 0 is picked.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        form.findViewById(R.id.item_company_district).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AddressPickerView picker = popup.getContentView().findViewById(R.id.address_pickerview);
        // Child 1 of the address picker is its list; clicking entry 0 three times walks province,
        // city and district, each click refilling the list with the next level.
        for (int level = 0; level < 3; level++) ((ListView) picker.getChildAt(1)).performItemClick(null, 0, 0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(3).performClick();
        // Child 3 of the picker's header confirms: the popup closes and the district item shows
        // the three names joined by spaces.
        assertFalse(popup.isShowing());
        assertEquals("北京市 北京市 东城区", ((CompanyApplyItemView) form.findViewById(R.id.item_company_district)).getText());
        ((CompanyApplyItemView) form.findViewById(R.id.item_super_manager)).getEditText().setText(contact);
    }

    private static void pickPhoto(Activity form, int card) throws Exception {
        // Both permissions are granted before each click, so the card launches the picker whose
        // intent the next lines read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        form.findViewById(card).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        // receiveResult matches the captured picker intent to its request code and delivers the
        // file uri as the picked image.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, photo(form, card));
        shown(form, card);
    }

    /** The picker's result for a new picture file. */
    private static Intent photo(Activity form, int card) throws Exception {
        // The file is named after the card's id, so the two cards of one form get distinct files.
        File file = new File(form.getFilesDir(), card + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** Waits for the card to show its picture. */
    private static void shown(Activity form, int card) {
        // The card's first child is its ImageView, and the wait ends only once a BitmapDrawable
        // has been set on it.
        ImageView photo = (ImageView) ((ViewGroup) form.findViewById(card)).getChildAt(0);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
    }
}
