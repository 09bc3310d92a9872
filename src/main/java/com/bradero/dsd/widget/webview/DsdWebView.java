package com.bradero.dsd.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView with a thin progress bar across the top of the page.
 */
public class DsdWebView extends WebView {
    private ProgressBar progressBar;

    public DsdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        // The two-argument addView puts the bar on this FrameLayout, above the page, not inside it.
        addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density)));
    }

    public void setProgressLoading(boolean show, int progress) {
        progressBar.setVisibility(show ? VISIBLE : GONE);
        progressBar.setProgress(progress);
    }
}
