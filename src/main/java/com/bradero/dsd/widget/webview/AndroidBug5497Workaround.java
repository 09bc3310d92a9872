package com.bradero.dsd.widget.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * With a full-screen window adjustResize does not shrink the content, so the keyboard covers web
 * inputs. This sizes the content view to the visible frame while the keyboard is up.
 */
public class AndroidBug5497Workaround {
    private final View child;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
    }

    private void resize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        if (usableHeight == usableHeightPrevious) return;
        usableHeightPrevious = usableHeight;
        int fullHeight = child.getRootView().getHeight();
        // More than a quarter of the screen hidden means the keyboard is showing.
        child.getLayoutParams().height = fullHeight - usableHeight > fullHeight / 4
                ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        child.requestLayout();
    }
}
