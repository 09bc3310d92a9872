// Stand-in for the horizontal step view: one icon per step in a row (done, current or default
// icon by the step's state), lines between them coloured by whether the later step is reached,
// and each step's name centred under its icon.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.baoyachi.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The step icons have no default in this stub, so every icon that a step's state selects must be
 * set before drawing; the library supplies its own default icons.
 */
public class HorizontalStepView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<StepBean> steps = new ArrayList<>();
    private float textSizeSp = 14, linePadding = 1f;
    private int completedLineColor = Color.WHITE, unCompletedLineColor = Color.LTGRAY;
    private int completedTextColor = Color.WHITE, unCompletedTextColor = Color.LTGRAY;
    private Drawable completeIcon, defaultIcon, attentionIcon;

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> steps) {
        this.steps = steps;
        requestLayout();
        invalidate();
        return this;
    }

    public HorizontalStepView setTextSize(int sp) {
        textSizeSp = sp;
        requestLayout();
        return this;
    }

    public HorizontalStepView setLinePaddingProportion(float proportion) {
        linePadding = proportion;
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) { completedLineColor = color; return this; }
    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) { unCompletedLineColor = color; return this; }
    public HorizontalStepView setStepViewComplectedTextColor(int color) { completedTextColor = color; return this; }
    public HorizontalStepView setStepViewUnComplectedTextColor(int color) { unCompletedTextColor = color; return this; }
    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) { completeIcon = icon; return this; }
    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) { defaultIcon = icon; return this; }
    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) { attentionIcon = icon; return this; }

    /** Steps before the position are done, the position is current, later ones not reached. */
    public HorizontalStepView setStepsViewIndicatorComplectingPosition(int position) {
        for (int i = 0; i < steps.size(); i++) {
            steps.get(i).setState(i < position ? StepBean.STEP_COMPLETED
                    : i == position ? StepBean.STEP_CURRENT : StepBean.STEP_UNDO);
        }
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics()));
        int height = (int) (dp(16) + dp(20) + dp(8) + paint.getFontSpacing() + dp(8));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = steps.size();
        if (n == 0) return;
        float radius = dp(10), cy = dp(16) + radius, gap = radius * linePadding / 2;
        float step = getWidth() / (float) n;
        paint.setStrokeWidth(dp(2));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            float cx = step * i + step / 2;
            int state = steps.get(i).getState();
            if (i > 0) {
                paint.setColor(state == StepBean.STEP_UNDO ? unCompletedLineColor : completedLineColor);
                canvas.drawLine(cx - step + radius + gap, cy, cx - radius - gap, cy, paint);
            }
            Drawable icon = state == StepBean.STEP_COMPLETED ? completeIcon
                    : state == StepBean.STEP_CURRENT ? attentionIcon : defaultIcon;
            icon.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
            icon.draw(canvas);
            paint.setColor(state == StepBean.STEP_UNDO ? unCompletedTextColor : completedTextColor);
            canvas.drawText(steps.get(i).getName(), cx, cy + radius + dp(8) - paint.ascent(), paint);
        }
    }
}
