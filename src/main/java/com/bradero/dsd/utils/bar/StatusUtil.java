/*
 * Sets the status bar colour and whether its text and icons are dark.
 */
package com.bradero.dsd.utils.bar;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusUtil {

    /**
     * @param colorResId 颜色资源 id，如 R.color.black_3
     */
    public static void setStatusBarColor(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        // The colour is only drawn when the bar is not translucent and the window draws system bar
        // backgrounds, hence the two flag changes before setting it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }

    /**
     * @param darkText true 状态栏文字图标为深色（API 23 起），false 为浅色
     */
    public static void setStatue(Activity activity, boolean darkText) {
        // The light status bar flag exists from API 23, so older versions return with nothing
        // changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes. Other flags already set, such as immersive ones,
        // are kept.
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
