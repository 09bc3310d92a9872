/*
 * Shows, hides and focuses the soft keyboard for an EditText. Every action goes through runOnUi,
 * so calls from background threads reach the main thread; ToastUtil uses the same helper.
 */
package com.bradero.dsd.utils.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘工具，可在任意线程调用（如 Timer 线程），操作都在主线程执行
 */
public class KeyBoardUtil {

    /**
     * On the main thread the runnable runs at once. Elsewhere it is posted and runs later, so the
     * caller returns before it has taken effect.
     */
    static void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static InputMethodManager imm(EditText editText) {
        return (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void openKeybord(EditText editText) {
        runOnUi(() -> {
            editText.requestFocus();
            // Focus is requested first because the input method is only shown for a focused view.
            imm(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        });
    }

    public static void closeKeybord(EditText editText) {
        runOnUi(() -> imm(editText).hideSoftInputFromWindow(editText.getWindowToken(), 0));
    }

    public static void getKeyboardFocus(EditText editText) {
        runOnUi(() -> {
            editText.setFocusable(true);
            // Focusable in touch mode is needed too, or requestFocus has no effect while the
            // device is in touch mode.
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        });
    }
}
