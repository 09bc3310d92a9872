// Stand-in for the multiple status view: a RelativeLayout whose XML children are its content, and
// which swaps them for a loading, empty, error or no-network view (a given layout, or a short
// text made in code). Tapping the error or no-network view calls the retry listener.
package com.classic.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MultipleStatusView extends RelativeLayout {

    private static final int STATUS_CONTENT = -1;
    private static final int STATUS_LOADING = 0;
    private static final int STATUS_EMPTY = 1;
    private static final int STATUS_ERROR = 2;
    private static final int STATUS_NO_NETWORK = 3;
    private static final String[] TEXTS = {"加载中…", "暂无数据", "加载失败，点击重试", "网络异常，点击重试"};

    private final View[] statusViews = new View[4];
    private final int[] statusLayouts = new int[4];
    private OnClickListener onRetryClickListener;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        onRetryClickListener = listener;
    }

    public void showLoading() {
        show(STATUS_LOADING, 0, null);
    }

    public void showLoading(int layoutId, ViewGroup.LayoutParams layoutParams) {
        show(STATUS_LOADING, layoutId, layoutParams);
    }

    public void showEmpty() {
        show(STATUS_EMPTY, 0, null);
    }

    public void showEmpty(int layoutId, ViewGroup.LayoutParams layoutParams) {
        show(STATUS_EMPTY, layoutId, layoutParams);
    }

    public void showError() {
        show(STATUS_ERROR, 0, null);
    }

    public void showNoNetwork() {
        show(STATUS_NO_NETWORK, 0, null);
    }

    public void showContent() {
        show(STATUS_CONTENT, 0, null);
    }

    private void show(int status, int layoutId, ViewGroup.LayoutParams layoutParams) {
        if (status != STATUS_CONTENT && (statusViews[status] == null || statusLayouts[status] != layoutId)) {
            if (statusViews[status] != null) removeView(statusViews[status]);
            View view;
            // Without a layout id this stub shows a centred TextView with a short built-in text;
            // the library inflates its own default layouts for each status.
            if (layoutId != 0) {
                view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            } else {
                TextView text = new TextView(getContext());
                text.setText(TEXTS[status]);
                text.setGravity(Gravity.CENTER);
                view = text;
            }
            if (status == STATUS_ERROR || status == STATUS_NO_NETWORK) {
                view.setOnClickListener(v -> {
                    if (onRetryClickListener != null) onRetryClickListener.onClick(v);
                });
            }
            addView(view, layoutParams != null ? layoutParams : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            statusViews[status] = view;
            statusLayouts[status] = layoutId;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStatusView = false;
            for (View v : statusViews) isStatusView |= v == child;
            boolean visible = status == STATUS_CONTENT ? !isStatusView : child == statusViews[status];
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
