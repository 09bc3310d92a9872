/*
 * Shows text toasts at the default position or centred, and a centred image-only toast. Each is
 * built and shown inside KeyBoardUtil.runOnUi, so calls from any thread reach the main thread.
 */
package com.bradero.dsd.utils.app;

import android.app.Activity;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.bradero.dsd.DsdApplication;

/**
 * Toast 工具，可在任意线程调用
 */
public class ToastUtil {

    private static void show(String msg, int duration, boolean center) {
        KeyBoardUtil.runOnUi(() -> {
            // The application context is used, so a toast does not hold on to an activity.
            Toast toast = Toast.makeText(DsdApplication.getContext(), msg, duration);
            if (center) toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showShortToastCenter(String msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    public static void showLongToastCenter(String msg) {
        show(msg, Toast.LENGTH_LONG, true);
    }

    /**
     * 居中显示一张图片的 Toast
     *
     * @param duration Toast.LENGTH_SHORT / LENGTH_LONG
     */
    public static void showCustomToast(Activity activity, int duration, int drawableRes) {
        KeyBoardUtil.runOnUi(() -> {
            // Only the activity's application context is used, for the same reason.
            ImageView imageView = new ImageView(activity.getApplicationContext());
            imageView.setImageResource(drawableRes);
            Toast toast = new Toast(activity.getApplicationContext());
            toast.setView(imageView);
            // The duration must be one of the two Toast length constants.
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }
}
