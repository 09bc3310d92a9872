/*
 * Maps a Uri returned by a picker to a file-system path, or null when no path can be found.
 * Document Uris are dispatched by their authority: external-storage ids are joined to the external
 * storage directory, download ids are looked up in the public downloads table unless they carry a
 * raw path, and media ids are looked up in the image, video or audio table. Other content Uris are
 * queried as they are, and file Uris give their own path. Every lookup goes through getDataColumn,
 * which reads the data column of the first row.
 */
package com.bradero.dsd.widget.webview;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a picked Uri (document, media, content or file) into a file path; null when unknown.
 */
public class GetPathFromUri4kitkat {

    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // For an id such as "primary:DCIM/a.jpg" the split gives "primary" and "DCIM/a.jpg",
            // so the external-storage case returns the storage directory plus "/DCIM/a.jpg"; any
            // other volume name gives null.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    return "primary".equalsIgnoreCase(split[0])
                            ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.downloads.documents":
                    // A "raw:" id carries the path itself: "raw:/sdcard/a.pdf" minus its
                    // four-character prefix is "/sdcard/a.pdf".
                    if (docId.startsWith("raw:")) return docId.substring(4);
                    return getDataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                case "com.android.providers.media.documents":
                    // Any media type other than image or video falls through to the audio table.
                    Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // A content Uri that is not a document is queried whole, with no selection.
        if ("content".equalsIgnoreCase(uri.getScheme())) return getDataColumn(context, uri, null, null);
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        // A null cursor yields null, and try-with-resources closes the cursor whatever happens.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                selection, args, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
