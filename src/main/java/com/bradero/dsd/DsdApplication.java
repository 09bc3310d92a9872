package com.bradero.dsd;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.PushServiceFactory;

import org.litepal.LitePalApplication;

public class DsdApplication extends LitePalApplication {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        PushServiceFactory.init(context);
    }

    public static Context getAppContext() {
        return context;
    }

    public static CloudPushService getPushService(Context context) {
        return PushServiceFactory.getCloudPushService();
    }
}
