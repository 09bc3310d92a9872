/*
 * Answers a web page's file input from the camera, the gallery or a file picker. It starts the
 * matching activity for result with one of three request codes, and the result is then handed to
 * whichever static callback the caller set. The callbacks and the photo path are static so they
 * outlive this helper between the request and the result. Both public entry points clear the
 * callbacks first, so the caller must set them after calling promptDialog or openFileManager.
 */
package com.bradero.dsd.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;

/**
 * WebView 中 <input type="file"> 的选择：拍照(272)、相册(273)、文件管理(274)。
 * 结果由页面的 onActivityResult 交给 mFilePathCallback / mFilePathCallback4；
 * 取消选择时直接回传 null，页面才能再次打开选择。
 */
public class PhotoUtils {
    public static final int REQUEST_TAKE_PHOTO = 272;
    public static final int REQUEST_PICK_PHOTO = 273;
    public static final int REQUEST_FILE_MANAGER = 274;

    /**
     * Callback taking a Uri array. It is cleared before each prompt and after a cancel.
     */
    public static ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Single-Uri variant of the callback above, cleared at the same points.
     */
    public static ValueCallback<Uri> mFilePathCallback4;
    /**
     * Absolute path of the file the camera was asked to write. It is static so the result handling
     * can still read it after the camera returns.
     */
    public static String photoPath;

    private final Activity activity;
    /**
     * Set when a list item is picked, so the dismiss listener can tell a pick from a plain
     * dismissal or the cancel button.
     */
    private boolean chosen;

    public PhotoUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 弹出选择框；调用方随后设置本次的回调
     */
    public void promptDialog() {
        resetCallbacks();
        chosen = false;
        new MaterialDialog.Builder(activity)
                .items("拍照", "从相册选择", "选择文件")
                .itemsCallback((dialog, itemView, position, text) -> {
                    chosen = true;
                    if (position == 0) {
                        takePhoto();
                    } else if (position == 1) {
                        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO);
                    } else {
                        pickFile();
                    }
                })
                .negativeText("取消")
                .dismissListener(dialog -> {
                    // The dismiss listener runs after every dismissal, including the one that
                    // follows a pick, hence the chosen check before cancelling.
                    if (!chosen) cancel();
                })
                .show();
    }

    /**
     * 直接打开文件管理；调用方随后设置本次的回调
     */
    public void openFileManager() {
        resetCallbacks();
        pickFile();
    }

    private void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type is allowed, limited to openable content so the result can be read as a
        // stream.
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_MANAGER);
    }

    private void takePhoto() {
        // Timestamped name in the app's external pictures directory: IMG_, the current millis,
        // then .jpg.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        // The camera writes through a FileProvider content Uri whose authority is the package name
        // plus .fileprovider, which must match a provider declared in the manifest. The write
        // grant below lets the camera app write to it.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private static void cancel() {
        // Both callbacks receive null, then both are cleared so a later result cannot reach them.
        if (mFilePathCallback4 != null) mFilePathCallback4.onReceiveValue(null);
        if (mFilePathCallback != null) mFilePathCallback.onReceiveValue(null);
        resetCallbacks();
    }

    private static void resetCallbacks() {
        mFilePathCallback = null;
        mFilePathCallback4 = null;
    }
}
