/*
 * Shows up to six tappable round balls at fixed fractional positions and keeps the rest of a list
 * in a queue. setData clears the view and fills each place from the queue front, and onLayout
 * centres each Ball on its own place. A tap runs disappear, whose end action removes the ball,
 * refills its place from the queue and calls the listener. Each Ball owns a looping float
 * animation that runs only while it is attached to the window.
 */
package com.bradero.dsd.widget.antforest;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Floating mining balls at fixed places. Balls beyond the places wait and take the place of a
 * picked one. Tapping a ball floats it up and fades it out, then reports its number and tag;
 * when no ball is left the listener's onExitAnimateListener follows.
 */
public class AntForestView extends FrameLayout {
    /** Ball centres as fractions of the view's width and height. */
    private static final float[][] PLACES = {{0.2f, 0.3f}, {0.5f, 0.2f}, {0.8f, 0.3f},
            {0.3f, 0.7f}, {0.7f, 0.7f}, {0.5f, 0.5f}};
    /**
     * Balls not yet shown; fillPlace takes from the front, so list order decides which balls
     * appear first.
     */
    private final List<MinerBallBean> mWaiting = new ArrayList<>();
    private final float mDensity;
    /**
     * May be null; disappear then still removes and refills balls but reports nothing.
     */
    private OnStopAnimateListener mListener;

    public interface OnStopAnimateListener {
        void onExitAnimateListener();

        void onBallDisappearAnimListener(String number, String tag);
    }

    public AntForestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (200 * mDensity));
    }

    public void setData(List<MinerBallBean> balls) {
        removeAllViews();
        mWaiting.clear();
        // With more than six balls the first six are shown and the rest wait; an empty list leaves
        // the view empty without calling onExitAnimateListener.
        mWaiting.addAll(balls);
        for (int i = 0; i < PLACES.length; i++) {
            fillPlace(i);
        }
    }

    /** Shows one placeholder ball that cannot be picked, and returns it. */
    public List<MinerBallBean> getDefaultMinerBallBean() {
        // isDefault true gives a grey ball with no click listener; the returned list is immutable.
        List<MinerBallBean> balls = Collections.singletonList(new MinerBallBean("", "挖矿中", "", true));
        setData(balls);
        return balls;
    }

    public void setOnStopAnimateListener(OnStopAnimateListener listener) {
        mListener = listener;
    }

    private void fillPlace(int place) {
        if (!mWaiting.isEmpty()) {
            // After refills, child index order no longer follows place order, so onLayout reads
            // the place stored in each Ball rather than the child index.
            addView(new Ball(getContext(), mWaiting.remove(0), place));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The cast assumes every child is a Ball, which holds while only fillPlace adds views.
            float[] p = PLACES[((Ball) child).place];
            // Example: place {0.5, 0.2} in a 1000 by 400 view with a 60 by 60 child puts its
            // top-left corner at (470, 50).
            int x = (int) (p[0] * (right - left)) - child.getMeasuredWidth() / 2;
            int y = (int) (p[1] * (bottom - top)) - child.getMeasuredHeight() / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    private void disappear(Ball ball) {
        // Blocks further taps during the 600 ms exit, so each ball is reported only once.
        ball.setClickable(false);
        // The float loop also writes translationY and would otherwise fight the upward move.
        ball.floating.cancel();
        ball.animate().translationYBy(-80 * mDensity).alpha(0f).setDuration(600).withEndAction(() -> {
            // A ball already dropped by setData leaves its place to the new balls.
            if (ball.getParent() == this) {
                removeView(ball);
                fillPlace(ball.place);
            }
            if (mListener != null) {
                mListener.onBallDisappearAnimListener(ball.bean.number, ball.bean.tag);
                // Counted after the removal and refill above, so onExitAnimateListener fires only
                // when no ball is visible and none is waiting.
                if (getChildCount() == 0) {
                    mListener.onExitAnimateListener();
                }
            }
        }).start();
    }

    private class Ball extends TextView {
        final MinerBallBean bean;
        final int place;
        final ObjectAnimator floating;

        Ball(Context context, MinerBallBean bean, int place) {
            super(context);
            this.bean = bean;
            this.place = place;
            int size = (int) (60 * mDensity);
            setLayoutParams(new LayoutParams(size, size));
            setGravity(Gravity.CENTER);
            setTextSize(11);
            setTextColor(Color.WHITE);
            // Text is the number, with the name on a second line; either part may be missing.
            String text = bean.number == null ? "" : bean.number;
            if (!TextUtils.isEmpty(bean.name)) {
                text = text.isEmpty() ? bean.name : text + "\n" + bean.name;
            }
            setText(text);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(bean.isDefault ? 0xFFC8C8C8 : 0xFF5FC4FD);
            setBackground(circle);
            floating = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0f, -6 * mDensity);
            // Durations run from 1500 ms at place 0 to 2250 ms at place 5, so the balls bob out of
            // step.
            floating.setDuration(1500 + place * 150);
            floating.setRepeatCount(ValueAnimator.INFINITE);
            floating.setRepeatMode(ValueAnimator.REVERSE);
            if (!bean.isDefault) {
                setOnClickListener(v -> disappear(this));
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // Starting here and cancelling on detach ties the loop to window attachment, so
            // removed balls stop animating.
            floating.start();
        }

        @Override
        protected void onDetachedFromWindow() {
            floating.cancel();
            super.onDetachedFromWindow();
        }
    }
}
