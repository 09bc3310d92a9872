/*
 * Rejects GIFs in the media picker that fall below the minimum width or height or exceed the byte
 * limit. filter returns a message for a rejected item and null for an accepted one.
 */
package com.bradero.dsd.utils.glide;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.Set;

/**
 * 过滤尺寸过小或文件过大的 GIF
 */
public class GifSizeFilter extends Filter {
    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public String filter(Context context, Item item) {
        // Anything that is not a GIF passes.
        if (!MimeType.GIF.toString().equals(item.mimeType)) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so width and height are known without loading the pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(item.uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight || item.size > mMaxSize) {
            // The limit in the message is whole megabytes from integer division by K*K, so a limit
            // that is not an exact multiple is shown rounded down.
            return "GIF图片的宽高需不小于" + mMinWidth + "x" + mMinHeight + "，大小不超过"
                    + mMaxSize / (Filter.K * Filter.K) + "M";
        }
        return null;
    }
}
