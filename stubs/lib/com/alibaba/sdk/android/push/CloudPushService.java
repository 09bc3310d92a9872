// Stand-in for the cloud push SDK's service: there is no push server here, so binding and
// unbinding an account always succeed at once and the device id is derived from ANDROID_ID.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class CloudPushService {

    private final Context context;
    private String account;

    CloudPushService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        if (callback != null) callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        String old = account;
        account = null;
        if (callback != null) callback.onSuccess(old);
    }

    public String getDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((androidId + context.getPackageName()).getBytes()).toString().replace("-", "");
    }
}
