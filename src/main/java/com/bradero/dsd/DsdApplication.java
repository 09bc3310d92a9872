/*
 * Application subclass that lets LitePal set up through the parent onCreate, starts the push SDK
 * at launch, and gives static access to the app context and push service.
 */
package com.bradero.dsd;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.PushServiceFactory;

import org.litepal.LitePalApplication;

public class DsdApplication extends LitePalApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        PushServiceFactory.init(this);
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static CloudPushService getPushService(Context context) {
        // The context argument is ignored; the service comes from the factory set up in onCreate.
        return PushServiceFactory.getCloudPushService();
    }
}
