// Stand-in for the popup window helper: a builder over android.widget.PopupWindow (focusable,
// dismissed by an outside touch), which can dim the activity's window while it shows.
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopWindow {

    private final Context context;
    private View view;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean backgroundDark;
    private float bgDarkAlpha = 0.7f;
    private int animationStyle = -1;
    private PopupWindow popupWindow;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    private Window activityWindow() {
        return context instanceof Activity ? ((Activity) context).getWindow() : null;
    }

    private void setWindowAlpha(float alpha) {
        Window window = activityWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    private CustomPopWindow build() {
        popupWindow = new PopupWindow(view, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        if (animationStyle != -1) popupWindow.setAnimationStyle(animationStyle);
        popupWindow.setOnDismissListener(() -> {
            if (backgroundDark) setWindowAlpha(1f);
        });
        return this;
    }

    /**
     * Only showing at a location is offered in this stub, unlike the library, which can also show
     * the popup as a drop-down under an anchor view.
     */
    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        if (backgroundDark) setWindowAlpha(bgDarkAlpha);
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private final CustomPopWindow window;

        public PopupWindowBuilder(Context context) {
            window = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            window.view = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            window.width = width;
            window.height = height;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            window.backgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            window.bgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int style) {
            window.animationStyle = style;
            return this;
        }

        public CustomPopWindow create() {
            return window.build();
        }
    }
}
