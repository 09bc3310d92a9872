/*
 * Checks the app's utility rules under Robolectric. It covers ACache expiry and boolean storage,
 * StackManager closing screens above a given class and then all of them, and IntentUtil's choice
 * of request code. It also covers mobile-number validation and masking, date helpers, unwrapped
 * Base64 for the login header and images, restarting the SMS countdown, and scaling down a large
 * picked photo. Main and Page are empty activities used only as distinct classes on the stack.
 * Expectations that depend on the current date or the time zone are computed the same way in the
 * test, not fixed.
 */
package com.bradero.dsd.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.utils.app.IntentUtil;
import com.bradero.dsd.utils.cache.ACache;
import com.bradero.dsd.utils.glide.Transcoding;
import com.bradero.dsd.utils.stack.StackManager;
import com.bradero.dsd.utils.string.StringUtils;
import com.bradero.dsd.utils.string.TimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UtilsRulesTest extends AppTestBase {
    public static class Main extends Activity {}
    public static class Page extends Activity {}

    private static <T extends Activity> T build(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void cacheEntriesExpireAfterTheirSeconds() throws InterruptedException {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // Each put with seconds gets its own lifetime, and the plain put has none; after 1.1 s
        // only the 1-second entry has gone.
        cache.put("token", "t1", 1);
        cache.put("longer", "t2", 2);
        cache.put("phone", "13800000001");
        assertEquals("t1", cache.getAsString("token"));
        Thread.sleep(1100);
        assertNull(cache.getAsString("token"));
        assertEquals("t2", cache.getAsString("longer"));
        assertEquals("13800000001", cache.getAsString("phone"));
    }

    @Test
    public void newUserFlagReadsBackAsBoolean() {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // Writing the flag a second time must overwrite it, and both values must read back as
        // Boolean.
        cache.put("newUser", true);
        assertEquals(Boolean.TRUE, cache.getAsObject("newUser"));
        cache.put("newUser", false);
        assertEquals(Boolean.FALSE, cache.getAsObject("newUser"));
    }

    @Test
    public void stackClosesPagesAboveMainThenAll() {
        StackManager stack = StackManager.getStackManager();
        // The stack is reached statically and may still hold activities from earlier tests, so it
        // is emptied first.
        stack.exitAllActivitys();
        Activity first = build(Page.class), main = build(Main.class), above = build(Page.class), top = build(Page.class);
        for (Activity a : new Activity[]{first, main, above, top}) stack.addActivity(a);
        // Pushing to Main finishes only the activities added after Main (above and top) and leaves
        // Main and first open.
        stack.pushTopActivitys(Main.class);
        assertTrue(above.isFinishing() && top.isFinishing());
        assertFalse(main.isFinishing() || first.isFinishing());
        stack.exitAllActivitys();
        assertTrue(main.isFinishing() && first.isFinishing());
    }

    @Test
    public void previewStartsForResultOnlyWithARequestCode() {
        Activity activity = build(Activity.class);
        // With request code 0 the recorded request code is -1, meaning a plain start; a non-zero
        // code such as 108 is passed through.
        IntentUtil.startPreviewActivity(activity, new Intent("a"), 0);
        assertEquals(-1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        IntentUtil.startPreviewActivity(activity, new Intent("b"), 108);
        assertEquals(108, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void mobileNumbersAreElevenDigitsStartingWith13To19() {
        assertTrue(StringUtils.isMobileNumber("13800000001") && StringUtils.isMobileNumber("19912345678"));
        // The rejected cases cover a second digit of 2, a first digit of 2, ten digits, twelve
        // digits, a letter, the empty string, and null.
        for (String bad : new String[]{"12800000001", "23800000001", "1380000000", "138000000012", "1380000000a", "", null}) {
            assertFalse(bad, StringUtils.isMobileNumber(bad));
        }
        // Masking keeps the first 3 and last 4 digits and replaces the middle 4 with asterisks.
        assertEquals("138****5678", StringUtils.hideMobileNumber("13812345678"));
    }

    @Test
    public void datesAreThreeMonthsOnAndStampsInMillis() {
        // With null, the date is three months from today in yyyy-MM-dd form, matching LocalDate's
        // toString.
        assertEquals(LocalDate.now().plusMonths(3).toString(), TimeUtil.getAfterThreeMonth(null));
        long stamp = 1557135900000L;
        // The expected text is formatted in the system default zone, so the check holds on
        // machines in any zone.
        String expected = Instant.ofEpochMilli(stamp).atZone(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        assertEquals(expected, TimeUtil.stampToDate("" + stamp, "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void loginHeaderAndImagesAreUnwrappedBase64() {
        // The credentials are long enough that their Base64 exceeds 76 characters, where
        // line-wrapped Base64 would break a line. Decoding after the 6-character Basic prefix
        // proves the header is one unbroken string.
        String credentials = "13800000001:a-password-long-enough-to-pass-76-base64-chars";
        String header = Transcoding.getEncodeStr(credentials);
        assertTrue(header.startsWith("Basic "));
        assertEquals(credentials, new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8));
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        String image = Transcoding.bitmapToBase64(bitmap);
        byte[] bytes = Base64.getDecoder().decode(image); // the basic decoder rejects line breaks
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(120, decoded.getWidth());
        assertEquals(90, decoded.getHeight());
    }

    @Test
    public void aSecondSmsCountdownStartKeepsCounting() {
        TextView login = new TextView(RuntimeEnvironment.getApplication());
        TextView reset = new TextView(RuntimeEnvironment.getApplication());
        // Starting the countdown twice on the same view must leave it counting; the timers are
        // stopped at the end so they do not keep running after the test.
        SmsTimeUtils.check(1, false);
        SmsTimeUtils.startCountdown(login);
        SmsTimeUtils.startCountdown(login);
        ResetSmsTimeUtils.check(1, false);
        ResetSmsTimeUtils.startCountdown(reset);
        ResetSmsTimeUtils.startCountdown(reset);
        waitFor(() -> login.getText().toString().endsWith("s后可重新发送")
                && reset.getText().toString().endsWith("s后可重新发送"));
        SmsTimeUtils.stopSmsTimer();
        ResetSmsTimeUtils.stopSmsTimer();
    }

    @Test
    public void aLargeSquarePhotoIsScaledDown() throws Exception {
        Activity activity = build(Activity.class);
        File file = new File(activity.getCacheDir(), "square.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(2000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 2000×2000 PNG comes back 500 pixels wide, so a square picture of this size is reduced
        // by a factor of 4.
        assertEquals(500, BitmapUtil.getBitmapFormUri(activity, Uri.fromFile(file)).getWidth());
    }
}
