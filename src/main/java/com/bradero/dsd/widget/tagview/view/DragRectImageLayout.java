/*
 * Loads a downsampled bitmap, sizes the view's height to the bitmap's aspect ratio and stretches
 * the bitmap over the whole view. The optional box is held in fractions of width and height, so it
 * keeps its relative place when the view size changes. onDraw scales the box to pixels, and
 * onTouchEvent converts touches to the same fractions before moving or resizing it, keeping the
 * last touch point between events.
 */
package com.bradero.dsd.widget.tagview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image file scaled to the view's width (height in the image's ratio) and, after
 * addMiddleIcon, a bounding box in the middle that can be dragged, or resized by its lower-right
 * corner. Measured UNSPECIFIED it keeps its current width (the screen width before its first
 * layout), so it can be drawn into a bitmap with the box on it.
 */
public class DragRectImageLayout extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mDst = new Rect();
    private final float mDensity;
    private Bitmap mBitmap;
    /** The box in fractions of the view size, or null. */
    private RectF mBox;
    /**
     * Chosen on ACTION_DOWN: true when the touch began at the lower-right handle, false when it
     * began inside the box.
     */
    private boolean mResizing;
    /**
     * Last touch position as a fraction of the view size, updated at the end of every handled
     * event.
     */
    private float mLastX;
    private float mLastY;

    public DragRectImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setColor(0xFF5FC4FD);
        mPaint.setStrokeWidth(2 * mDensity);
    }

    /** Loads the image file, reduced to at most about 1080 px wide; null clears it. */
    public void setImage(String filePath) {
        mBitmap = null;
        if (filePath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            // Example: an image 2160 px wide gives sample size 2 and a 1080 px bitmap, and
            // narrower images keep sample size 1; a file that cannot be decoded leaves mBitmap
            // null.
            options.inSampleSize = Math.max(1, options.outWidth / 1080);
            options.inJustDecodeBounds = false;
            mBitmap = BitmapFactory.decodeFile(filePath, options);
        }
        // requestLayout is needed because the measured height depends on the bitmap's ratio.
        requestLayout();
        invalidate();
    }

    public void addMiddleIcon() {
        mBox = new RectF(1 / 3f, 1 / 3f, 2 / 3f, 2 / 3f);
        invalidate();
    }

    public void removeAllIcon() {
        mBox = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // In UNSPECIFIED mode the given size sets no bound, so the width comes from the last
            // layout or, before one, from the screen width.
            width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        }
        // Example: width 1080 with a 2000 by 1500 bitmap gives height 810, the same as the 4:3
        // fallback used when there is no bitmap; resolveSize then caps it to an AT_MOST limit or
        // replaces it with an EXACTLY size.
        int height = mBitmap == null ? width * 3 / 4 : width * mBitmap.getHeight() / mBitmap.getWidth();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (mBitmap != null) {
            mDst.set(0, 0, w, h);
            // The bitmap is stretched to the full view, so it keeps its proportions only while the
            // height is the one onMeasure computed.
            canvas.drawBitmap(mBitmap, null, mDst, null);
        }
        if (mBox != null) {
            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(mBox.left * w, mBox.top * h, mBox.right * w, mBox.bottom * h, mPaint);
            float handle = 8 * mDensity;
            mPaint.setStyle(Paint.Style.FILL);
            // A filled 8 dp square inside the lower-right corner marks the resize handle.
            canvas.drawRect(mBox.right * w - handle, mBox.bottom * h - handle, mBox.right * w, mBox.bottom * h, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no box, or before the view has a size, touches get the default handling, and the
        // division below never divides by zero.
        if (mBox == null || getWidth() == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        float x = event.getX() / getWidth();
        float y = event.getY() / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float touch = 24 * mDensity;
                // The handle hit area reaches 24 dp each way from the corner, wider than the 8 dp
                // square drawn, and it is tested first, so a touch near the corner resizes rather
                // than drags.
                mResizing = Math.abs(event.getX() - mBox.right * getWidth()) < touch
                        && Math.abs(event.getY() - mBox.bottom * getHeight()) < touch;
                if (!mResizing && !mBox.contains(x, y)) {
                    // Returning false on DOWN means this view gets no more events from the
                    // gesture, so a touch outside the box goes to the views beneath it.
                    return false;
                }
                // Keeps a scrolling parent from taking over the gesture while the box moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastX and mLastY were set by the DOWN event, so the first MOVE delta is
                // measured from where the touch started.
                float dx = x - mLastX;
                float dy = y - mLastY;
                if (mResizing) {
                    // The box stays at least 0.1 of the view wide and high, and its right and
                    // bottom edges never pass 1.
                    mBox.right = Math.min(1f, Math.max(mBox.left + 0.1f, mBox.right + dx));
                    mBox.bottom = Math.min(1f, Math.max(mBox.top + 0.1f, mBox.bottom + dy));
                } else {
                    // Each axis is clamped so the box stops at the view edges without changing
                    // size; for example, with left at 0.05 a dx of -0.1 moves it by only -0.05.
                    mBox.offset(Math.min(1f - mBox.right, Math.max(-mBox.left, dx)),
                            Math.min(1f - mBox.bottom, Math.max(-mBox.top, dy)));
                }
                invalidate();
                break;
            default:
                break;
        }
        // Stored after every handled event, so the next delta is measured from this point.
        mLastX = x;
        mLastY = y;
        return true;
    }
}
