/*
 * Drives a single ValueAnimator held in mAnimator, which animates either mProgress from 0 to 1 or
 * mAlpha down to 0. onDraw turns progress into a y position and draws either a tint above the line
 * in scan mode or a gradient trail in matching mode, then the line itself. Every start method
 * first cancels the previous animator through clearAllAnim, so only one animation runs at a time.
 */
package com.bradero.dsd.widget.scanview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay that draws a moving scan line. Matching: the line sweeps up and down with a fading
 * trail, endlessly, or for one sweep when a listener is given (its onAnimationEnd follows).
 * Scan: the line runs top to bottom over and over, tinting the part already passed. End: the
 * line fades out and the view resets.
 */
public class ScanView extends View {
    private static final int COLOR = 0xFF5FC4FD;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mProgress;
    /**
     * Overall opacity from 0 to 255 that setColor multiplies in; only the end animation lowers it.
     */
    private int mAlpha = 255;
    private boolean mScanMode;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScanMatchingAnim() {
        start(false, ValueAnimator.INFINITE, null);
    }

    public void startScanMatchingAnim(Animator.AnimatorListener listener) {
        // A repeat count of 1 plays the animation twice, and with REVERSE that is one pass down
        // and one back up, 2000 ms, before onAnimationEnd.
        start(false, 1, listener);
    }

    public void startScanAnim() {
        start(true, ValueAnimator.INFINITE, null);
    }

    public void startScanEndAnim() {
        clearAllAnim();
        // Fades from the current alpha, normally 255, to 0 in 300 ms; resetView then restores
        // progress 0 and full alpha.
        mAnimator = ValueAnimator.ofInt(mAlpha, 0);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(a -> {
            mAlpha = (int) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resetView();
            }
        });
        mAnimator.start();
    }

    public void clearAllAnim() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            // Listeners are removed before cancel, so a replaced animation fires no
            // onAnimationEnd, and a caller's listener is not told when a new start interrupts it.
            mAnimator = null;
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    public void resetView() {
        mProgress = 0;
        mAlpha = 255;
        invalidate();
    }

    private void start(boolean scanMode, int repeatCount, Animator.AnimatorListener listener) {
        clearAllAnim();
        mScanMode = scanMode;
        mAlpha = 255;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(scanMode ? 1500 : 1000);
        mAnimator.setRepeatCount(repeatCount);
        // Matching mode reverses so the line travels back up; scan mode jumps back to the top on
        // each repeat.
        mAnimator.setRepeatMode(scanMode ? ValueAnimator.RESTART : ValueAnimator.REVERSE);
        mAnimator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        if (listener != null) {
            mAnimator.addListener(listener);
        }
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAllAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = mProgress * getHeight();
        if (mScanMode) {
            // Alpha 0x22 of 255 gives a faint tint from the top down to the line.
            setColor(0x22, null);
            canvas.drawRect(0, 0, getWidth(), y, mPaint);
        } else {
            // The trail covers a sixth of the height above the line, fading from fully transparent
            // at its top to alpha 0x66 at the line.
            float top = y - getHeight() / 6f;
            setColor(0xFF, new LinearGradient(0, top, 0, y, COLOR & 0xFFFFFF, 0x66000000 | (COLOR & 0xFFFFFF), Shader.TileMode.CLAMP));
            canvas.drawRect(0, top, getWidth(), y, mPaint);
        }
        setColor(0xFF, null);
        // The line is 2 dp thick with its lower edge at y.
        canvas.drawRect(0, y - 2 * getResources().getDisplayMetrics().density, getWidth(), y, mPaint);
    }

    /** Scan colour (or the shader) at the given alpha, faded by the end animation. */
    private void setColor(int alpha, Shader shader) {
        // setColor comes first because it also sets the paint alpha from the colour's own alpha.
        mPaint.setColor(COLOR);
        // Example: at alpha 0x22 (34) and mAlpha 128 the paint alpha is 34 * 128 / 255 = 17.
        mPaint.setAlpha(alpha * mAlpha / 255);
        // When a shader is set it supplies the colours while the paint alpha still scales them;
        // null clears the shader left from the last trail.
        mPaint.setShader(shader);
    }
}
