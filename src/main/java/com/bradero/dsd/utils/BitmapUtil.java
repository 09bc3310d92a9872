/*
 * Loads an image from a content Uri as a smaller Bitmap in two stages. getBitmapFormUri first
 * reads only the image size. It then picks an integer sample size so the longer side lands near
 * 480 wide or 800 tall, and decodes the subsampled pixels. compressImage re-encodes those pixels
 * as JPEG at falling quality until the bytes fit a kilobyte limit, then decodes the result again.
 */
package com.bradero.dsd.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap util
 *
 */
public class BitmapUtil {

    /**
     * 通过uri获取图片并进行压缩
     *
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri)
            throws FileNotFoundException, IOException {
        // The stream is read twice, first for bounds only and then for pixels, because a content
        // stream cannot be rewound.
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;// optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight are
        // filled in.
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A size of -1 means the decoder could not read the stream as an image, so null is
        // returned before the stream is opened a second time.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f

        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可

        int be = 1;// be=1表示不缩放
        // Square images are scaled by their width. Example: 1920x1080 gives be =
        // (int)(1920 / 480) = 4.
        if (originalWidth >= originalHeight && originalWidth > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {// 如果高度高的话根据高度固定大小缩放

            be = (int) (originalHeight / hh);

        }

        if (be <= 0)
            be = 1;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

        // The decoder rounds inSampleSize down to a power of two, so be = 3 decodes at half size,
        // while be = 4 turns 1920x1080 into 480x270.
        bitmapOptions.inSampleSize = be;// 设置缩放比例

        bitmapOptions.inDither = true;// optional

        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
        input = ac.getContentResolver().openInputStream(uri);

        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);

        input.close();

        // The 1000 limit is in kilobytes of encoded JPEG data, not the memory the bitmap takes.
        return compressImage(bitmap, 1000);// 压缩好比例大小后再进行质量压缩

    }

    /**
     * 质量压缩
     */
    public static Bitmap compressImage(Bitmap image, int kb) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

        int options = 100;

        // The division truncates, so the loop ends only once the data is below (kb + 1) * 1024
        // bytes; for kb = 1000 that is 1,025,024 bytes. The first pass re-encodes at quality 100
        // again, so the qualities tried run 100, 100, 90, 80 and so on.
        while (baos.toByteArray().length / 1024 > kb) { // 循环判断压缩后图片是否大于kb,大于继续压缩
            baos.reset();// 重置baos即清空baos

            // 这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);

            options -= 10;

        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中

        // The result has the same width and height as the input; only its pixels carry the JPEG
        // losses.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

        return bitmap;
    }
}
