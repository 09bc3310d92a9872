package com.bradero.dsd.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradero.dsd.R;

/**
 * Title bar: a "previous" part on the left (text and/or icon), a centred title and a "more" part on
 * the right (text and/or icon). A part with neither text nor icon is GONE. Colours are colour ints.
 */
public class NavigationBar extends RelativeLayout {
    private final TextView mPrevious;
    private final TextView mTitle;
    private final TextView mMore;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_navigation_bar, this);
        mPrevious = findViewById(R.id.nav_previous);
        mTitle = findViewById(R.id.nav_title);
        mMore = findViewById(R.id.nav_more);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        if (getBackground() == null) {
            setBackgroundColor(0xFF333333);
        }
    }

    public void setNavPrevious(String text, int iconRes) {
        show(mPrevious, text, iconRes, 0);
    }

    public void setNavPreviousOnClickListener(OnClickListener listener) {
        mPrevious.setOnClickListener(listener);
    }

    public void setNavTitle(String title) {
        mTitle.setText(title);
    }

    public String getNavTitle() {
        return mTitle.getText().toString();
    }

    /** Text only: a former icon is removed. */
    public void setNavMoreText(String text) {
        setNavMore(text, 0);
    }

    public void setNavMore(String text, int iconRes) {
        show(mMore, text, 0, iconRes);
    }

    public void setNavMoreOnClickListener(OnClickListener listener) {
        mMore.setOnClickListener(listener);
    }

    public void setNavBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setNavTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setNavMoreTextColor(int color) {
        mMore.setTextColor(color);
    }

    private static void show(TextView view, String text, int leftIcon, int rightIcon) {
        view.setText(text);
        view.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, rightIcon, 0);
        view.setVisibility(TextUtils.isEmpty(text) && leftIcon == 0 && rightIcon == 0 ? GONE : VISIBLE);
    }
}
