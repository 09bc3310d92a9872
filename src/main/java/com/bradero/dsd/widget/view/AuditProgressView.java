package com.bradero.dsd.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bradero.dsd.R;

/**
 * One step of a horizontal step bar: a circle with the step text below it, a line to the left
 * (unless it is the first step) coloured by this step's state and a line to the right (unless it is
 * the last) coloured by the next step's state. Completed parts are blue, the rest grey. Without an
 * exact width it takes 1/stepCount of the screen width.
 */
public class AuditProgressView extends View {
    private static final int DONE = 0xFF5FC4FD;
    private static final int TODO = 0xFFC8C8C8;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private boolean mFirstStep;
    private boolean mLastStep;
    private boolean mCurrentComplete;
    private boolean mNextComplete;
    private String mText;
    private int mStepCount = 3;

    public AuditProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(2 * mDensity);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AuditProgressView);
        mText = a.getString(R.styleable.AuditProgressView_apvText);
        mFirstStep = a.getBoolean(R.styleable.AuditProgressView_apvFirstStep, false);
        mLastStep = a.getBoolean(R.styleable.AuditProgressView_apvLastStep, false);
        a.recycle();
    }

    public void setIsFirstStep(boolean firstStep) {
        mFirstStep = firstStep;
    }

    public void setIsLastStep(boolean lastStep) {
        mLastStep = lastStep;
    }

    public void setIsCurrentComplete(boolean complete) {
        mCurrentComplete = complete;
    }

    public void setIsNextComplete(boolean complete) {
        mNextComplete = complete;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setStepCount(int stepCount) {
        if (stepCount > 0 && stepCount != mStepCount) {
            mStepCount = stepCount;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getResources().getDisplayMetrics().widthPixels / mStepCount;
        int height = (int) (8 * mDensity + 20 * mDensity - mPaint.ascent() + mPaint.descent());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 8 * mDensity;
        float cx = getWidth() / 2f;
        float cy = 4 * mDensity + radius;
        if (!mFirstStep) {
            mPaint.setColor(mCurrentComplete ? DONE : TODO);
            canvas.drawLine(0, cy, cx - radius, cy, mPaint);
        }
        if (!mLastStep) {
            mPaint.setColor(mNextComplete ? DONE : TODO);
            canvas.drawLine(cx + radius, cy, getWidth(), cy, mPaint);
        }
        mPaint.setColor(mCurrentComplete ? DONE : TODO);
        canvas.drawCircle(cx, cy, radius, mPaint);
        if (mText != null) {
            mPaint.setColor(mCurrentComplete ? 0xFF333333 : 0xFF999999);
            canvas.drawText(mText, cx, cy + radius + 8 * mDensity - mPaint.ascent(), mPaint);
        }
    }
}
