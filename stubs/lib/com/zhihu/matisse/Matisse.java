// Stand-in for the media picker's entry point: from(Activity).choose(...) gives a SelectionCreator
// that opens the platform picker, and obtainPathResult reads the chosen files from its result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private static Context sContext;
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        sContext = activity.getApplicationContext();
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** A file uri gives its path, a content uri its _data column, else the uri string. */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            String path = uri.toString();
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else if ("content".equals(uri.getScheme()) && sContext != null) {
                try (Cursor c = sContext.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
                    if (c != null && c.moveToFirst() && !c.isNull(0)) path = c.getString(0);
                } catch (Exception ignored) {
                }
            }
            paths.add(path);
        }
        return paths;
    }
}
