/*
 * Base64-encodes text for a Basic authorization header, and a bitmap as JPEG data.
 */
package com.bradero.dsd.utils.glide;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class Transcoding {

    /**
     * 密码登录的 Authorization 头："Basic " + Base64("手机号:密码")
     */
    public static String getEncodeStr(String str) {
        // NO_WRAP keeps the encoded value on one line, as a header value requires.
        return "Basic " + Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 图片压缩为 JPEG 后转 Base64（无换行）
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80, so the result is lossy and drops any transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
