package com.bradero.dsd.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bradero.dsd.R;

/**
 * One shared loading dialog: showDialog creates it, setMseeage and dismiss act on the current one.
 */
public class LoadingDialog extends Dialog {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static LoadingDialog current;
    private TextView tvHint;

    private LoadingDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_loading, null);
        tvHint = view.findViewById(R.id.tv_loading_hint);
        tvHint.setText(message);
        setContentView(view);
        setCancelable(false);
    }

    /**
     * Replaces any dialog still showing; the caller shows the returned one.
     */
    public static LoadingDialog showDialog(Context context, String message) {
        dismiss(0);
        current = new LoadingDialog(context, message);
        return current;
    }

    public static void setMseeage(String message) {
        if (current != null) current.tvHint.setText(message);
    }

    /**
     * Closes the current dialog now or after delayMs; a dialog opened in the meantime stays.
     */
    public static void dismiss(long delayMs) {
        LoadingDialog dialog = current;
        if (dialog == null) return;
        Runnable close = () -> {
            if (current == dialog) current = null;
            if (dialog.isShowing()) dialog.dismiss();
        };
        if (delayMs <= 0) close.run();
        else handler.postDelayed(close, delayMs);
    }
}
