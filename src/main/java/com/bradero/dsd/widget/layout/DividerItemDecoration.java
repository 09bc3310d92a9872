/*
 * Reserves a gap after each list item and paints a one-colour rectangle into it, below items in a
 * vertical list and to the right of them in a horizontal one. getItemOffsets makes the gap and
 * onDraw fills it, so both use the same thickness.
 */
package com.bradero.dsd.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a solid divider of the given thickness (px) and colour after every item of a linear list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean mVertical;
    private final int mHeight;
    private final Paint mPaint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int height, int color) {
        // Any orientation other than VERTICAL is treated as horizontal.
        mVertical = orientation == LinearLayoutManager.VERTICAL;
        mHeight = height;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item gets the gap as well, so the list ends with a divider.
        outRect.set(0, 0, mVertical ? 0 : mHeight, mVertical ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mVertical) {
                // Starts past the bottom margin, where the gap from getItemOffsets begins, and
                // spans the parent's width inside its padding.
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight, mPaint);
            } else {
                // Same as above on the other axis: the divider begins after the right margin and
                // spans the padded height.
                int left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
