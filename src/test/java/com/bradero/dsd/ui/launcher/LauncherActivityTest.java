package com.bradero.dsd.ui.launcher;

import android.content.Intent;
import android.os.Looper;

import com.bradero.dsd.AppTestBase;
import com.bradero.dsd.ui.intro.IntroActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LauncherActivityTest extends AppTestBase {

    @Test
    public void firstRunShowsTheIntro() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = waitForStarted(launcher);
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
    }
}
