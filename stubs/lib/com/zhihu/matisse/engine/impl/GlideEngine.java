// Stand-in for the media picker's Glide thumbnail engine; the platform picker draws its own.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
