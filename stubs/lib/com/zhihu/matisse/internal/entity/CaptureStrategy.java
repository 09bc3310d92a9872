// Stand-in for the media picker's camera-capture setting; the platform picker takes none.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
