// Stand-in for the cloud push SDK's notice-opening activity: once the subclass's onCreate has run,
// a notice carried by the starting Intent (extras "title", "summary" and the Serializable map
// "extraMap") is handed to onSysNoticeOpened. Intents without a title are not notices.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_MAP = "extraMap";

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null || intent.getStringExtra(EXTRA_TITLE) == null) return;
        Map<String, String> extras = (Map<String, String>) intent.getSerializableExtra(EXTRA_MAP);
        onSysNoticeOpened(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SUMMARY),
                extras != null ? extras : new HashMap<>());
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
