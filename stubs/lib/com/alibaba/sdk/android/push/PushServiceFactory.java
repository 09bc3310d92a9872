// Stand-in for the cloud push SDK's entry point: init makes the one push service for the app.
package com.alibaba.sdk.android.push;

import android.content.Context;

public class PushServiceFactory {

    private static CloudPushService service;

    public static void init(Context context) {
        service = new CloudPushService(context);
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
