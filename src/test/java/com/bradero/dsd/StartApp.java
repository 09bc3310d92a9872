/*
 * Drives a real launch under Robolectric: it builds the launcher, moves the paused main looper
 * past the splash delay, waits for the screen the launcher starts and opens it, then measures,
 * lays out and draws that window into a bitmap written as a PNG. The 1080×1920 size is the
 * configured 360×640 dp screen times xxhdpi's factor of 3, and native graphics mode makes the draw
 * produce real pixels.
 */
package com.bradero.dsd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bradero.dsd.ui.launcher.LauncherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches LauncherActivity as a phone's launcher does, past its 1.5 s splash, prints
 * the screen reached and saves it as target/start.png. Run by README's start command only.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The looper clock only moves when told, so 1600 ms is needed for the splash's delayed
        // start to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Polls until the launcher records a started intent, failing after 30 s.
        Intent next = waitForStarted(launcher);
        Activity reached = open(next).get();
        // Lets work the new screen posts or delays settle before it is captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("Reached: " + reached.getClass().getName());

        View decor = reached.getWindow().getDecorView();
        int width = 1080, height = 1920;
        // EXACTLY specs force the decor view to the bitmap size, and layout has to follow measure
        // before draw.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }
}
