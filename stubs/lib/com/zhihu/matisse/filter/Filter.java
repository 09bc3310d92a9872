// Stand-in for the media picker's selection filter. The platform picker that the stand-in opens
// applies no filters; they are kept on the selection only.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    public static final int K = 1024;

    /** The types this filter looks at. */
    protected abstract Set<MimeType> constraintTypes();

    /** Returns why the item cannot be chosen, or null when it can. */
    public abstract String filter(Context context, Item item);
}
