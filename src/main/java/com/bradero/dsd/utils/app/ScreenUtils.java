/*
 * Gives the design width used for width-based scaling and the display size in pixels.
 */
package com.bradero.dsd.utils.app;

import android.content.res.Resources;

public class ScreenUtils {

    /**
     * 设计稿宽度(dp)，界面按宽度适配
     */
    public static float getAutoSizeWidth() {
        return 375;
    }

    public static int getScreenWidth() {
        // Resources.getSystem() needs no Context, so these can be called from anywhere; the
        // metrics are those of the system resources.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
