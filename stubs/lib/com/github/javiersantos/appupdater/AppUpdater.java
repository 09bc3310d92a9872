// Stand-in for the update checker: start() fetches the update JSON
// {"latestVersion", "latestVersionCode", "url", "releaseNotes": [..]} off the main thread and, on
// the main thread, offers a newer versionCode than the installed one in a dialog whose update
// button opens the url; otherwise, if showAppUpdated is set, says the app is up to date.
// Failures show nothing.
package com.github.javiersantos.appupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdater {

    private final Context context;
    private String jsonUrl;
    private boolean showAppUpdated;

    public AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * The source is ignored in this stub, which always reads the JSON file; the library can also
     * check other sources such as GitHub or Google Play.
     */
    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdater setUpdateJSON(String url) {
        jsonUrl = url;
        return this;
    }

    public AppUpdater showAppUpdated(boolean show) {
        showAppUpdated = show;
        return this;
    }

    /**
     * The display mode is ignored in this stub, which always uses a dialog; the library can also
     * tell the user by snackbar or notification.
     */
    public AppUpdater setDisplay(Display display) {
        return this;
    }

    public void start() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(jsonUrl).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                } finally {
                    conn.disconnect();
                }
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                main.post(() -> show(json, json.optInt("latestVersionCode") > installed));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void show(JSONObject json, boolean newer) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        if (!newer && !showAppUpdated) return;
        if (!newer) {
            new AlertDialog.Builder(context).setMessage("已是最新版本").setPositiveButton("确定", null).show();
            return;
        }
        StringBuilder notes = new StringBuilder();
        JSONArray list = json.optJSONArray("releaseNotes");
        for (int i = 0; list != null && i < list.length(); i++) notes.append(list.optString(i)).append('\n');
        String url = json.optString("url");
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + json.optString("latestVersion"))
                .setMessage(notes.toString().trim())
                .setPositiveButton("立即更新", (d, w) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)))
                .setNegativeButton("取消", null)
                .show();
    }
}
