package com.bradero.dsd.mvp.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bradero.dsd.AppTestBase;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

/** Starts MainActivity for a signed-in user and finds what its tabs show. */
public abstract class MainTestSupport extends AppTestBase {
    protected MainActivity main;

    protected void startMain(String phone, String token, String rights) {
        signIn(phone, token, rights);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    protected <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    protected Fragment tab(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected <T extends View> T find(String tag, int id) {
        return tab(tag).getView().findViewById(id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lays the list out at full length so each of its rows is a child view. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The stand-in's seeded data, for cases no user action reaches; reset before each test. */
    protected static JsonObject serverData() {
        return ReflectionHelpers.getField(server, "data");
    }

    protected static void broadcast(String result) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.bradero.dsd.mvp.main.MainActivity.Refresh").putExtra("result", result));
        idle();
    }

    /** Waits for a showing dialog with a text containing the given one. */
    protected static Dialog waitForDialog(String text) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && shown(d.getWindow().getDecorView(), text) != null) return (found[0] = d) != null;
            return false;
        });
        return found[0];
    }

    /** The shown text view under root whose text contains the given one, or null. */
    protected static View shown(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    protected static void press(Dialog d, DialogAction which) {
        ((MaterialDialog) d).getActionButton(which).performClick();
        idle();
    }

    /** Waits for the screen main starts next and checks its class. */
    protected Intent started(Class<?> screen) {
        Intent next = waitForStarted(main);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
