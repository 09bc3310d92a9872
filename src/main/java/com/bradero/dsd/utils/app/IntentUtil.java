/*
 * Starts an activity either plainly or for a result, chosen by the request code.
 */
package com.bradero.dsd.utils.app;

import android.app.Activity;
import android.content.Intent;

public class IntentUtil {

    /**
     * requestCode 为 0 时普通启动，否则等待返回结果
     */
    public static void startPreviewActivity(Activity activity, Intent intent, int requestCode) {
        // 0 is reserved for a plain start, so it cannot serve as a real request code here.
        if (requestCode == 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
