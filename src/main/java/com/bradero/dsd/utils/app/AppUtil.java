/*
 * Reads device and package details: the channel from manifest metadata, a device id and the
 * version name. Each falls back to an empty string or another id when it cannot be read.
 */
package com.bradero.dsd.utils.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class AppUtil {

    /**
     * 渠道名：清单 application 下 meta-data UMENG_CHANNEL 的值
     */
    public static String getChannelName(Context context) {
        // Any failure, including a missing meta-data block that leaves metaData null, returns an
        // empty string. A missing key also gives the empty default.
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 设备号：有读手机状态权限时取 IMEI，取不到则用 ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        // The device id is read only when the phone state permission is granted. A throw from
        // getDeviceId is printed and treated as no id.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null or empty id falls back to Settings.Secure.ANDROID_ID.
        return TextUtils.isEmpty(id) ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : id;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
