/*
 * Hides the navigation buttons in sticky immersive full screen, and makes a bottom bar visible
 * again.
 */
package com.bradero.dsd.utils.bar;

import android.app.Activity;
import android.view.View;

public class BottomBarManager {

    /**
     * 隐藏虚拟导航键（全屏沉浸，滑动边缘时临时显示）
     */
    public void hideNavigationButton(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 显示底部 tab 栏
     */
    public void showBottomBar(View bottomBar) {
        // Any running animation on the bar is stopped first, so it cannot move or hide the bar
        // after it is made visible.
        bottomBar.clearAnimation();
        bottomBar.setVisibility(View.VISIBLE);
    }
}
