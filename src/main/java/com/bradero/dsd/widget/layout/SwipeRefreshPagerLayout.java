package com.bradero.dsd.widget.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * SwipeRefreshLayout whose pull is allowed only when the view given to setScrollUpChild (which
 * need not be its direct child) is scrolled to the top.
 */
public class SwipeRefreshPagerLayout extends SwipeRefreshLayout {
    private View mScrollUpChild;

    public SwipeRefreshPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollUpChild(View view) {
        mScrollUpChild = view;
    }

    @Override
    public boolean canChildScrollUp() {
        return mScrollUpChild != null ? mScrollUpChild.canScrollVertically(-1) : super.canChildScrollUp();
    }
}
