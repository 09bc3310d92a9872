// Stand-in for the media picker's string helper.
package com.zhihu.matisse.compress;

public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
