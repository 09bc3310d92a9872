/*
 * Checks connectivity and opens the system wireless settings.
 */
package com.bradero.dsd.utils.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 打开网络设置，返回时回到 onActivityResult(108)
     */
    public static void openSetting(Activity activity) {
        // The calling activity must match request code 108 in onActivityResult to handle the
        // return from settings.
        activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 108);
    }
}
