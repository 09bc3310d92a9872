/*
 * Runs the 60-second resend countdown of the register page's send-code button. check decides
 * whether a code may be sent and records when the wait ends. startCountdown starts a Timer that
 * posts the remaining seconds once a second to a main-thread Handler, which repaints the button
 * until the count reaches 0, then restores it and stops the timer. All state is static, so the
 * countdown carries over to a newly bound button.
 */
package com.bradero.dsd.utils;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.bradero.dsd.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册页获取验证码按钮的读秒，与 SmsTimeUtils 相同的用法；状态独立，登录页的读秒不会重复调度到注册页
 */
public class RegisterTimeUtils {
    public static final int SETTING_FINANCE_ACCOUNT_TIME = 1;
    private static final int COUNT = 60;// 读秒时间
    /**
     * Seconds left. check sets it, and the Timer thread decrements it after each post.
     */
    private static int CURR_COUNT = 0;// 当前读秒时间
    /**
     * Wall-clock millis at which the wait ends; 0 means no wait is recorded.
     */
    private static long SETTING_FINANCE_ACCOUNT_TIME_END = 0;
    private static TextView tvSendCode;
    private static Timer countdownTimer;

    /**
     * Bound to the main looper so button updates posted from the Timer thread run on the UI
     * thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 0 is the last tick: the timer stops and the button becomes clickable again. Any
            // other value is shown as seconds, e.g. 42 gives 42s.
            if (msg.what == 0) {
                onDestroy();
                setButton("获取验证码", "#333333", R.drawable.rectangle_shape_black_24dp, true);
            } else {
                setButton(msg.what + "s后可重新发送", "#A1A1A1", R.drawable.rectangle_shape_gray_24dp, false);
            }
        }
    };

    private static void setButton(String text, String color, int background, boolean enabled) {
        tvSendCode.setText(text);
        tvSendCode.setTextColor(Color.parseColor(color));
        tvSendCode.setBackgroundResource(background);
        tvSendCode.setEnabled(enabled);
    }

    /**
     * @return true 还在读秒，不能重新获取；false 可以获取（非预检时开始新的60秒）
     */
    public static boolean check(int whickTime, boolean isPreCheck) {
        long currData = System.currentTimeMillis();
        // Only SETTING_FINANCE_ACCOUNT_TIME has a recorded end. Any other type compares against 0
        // and so always counts as free.
        long time = whickTime == SETTING_FINANCE_ACCOUNT_TIME ? SETTING_FINANCE_ACCOUNT_TIME_END : 0;
        if (currData > time) {
            if (!isPreCheck) {
                CURR_COUNT = COUNT;
                if (whickTime == SETTING_FINANCE_ACCOUNT_TIME) {
                    // E.g. a send at time t starts a wait that ends at t + 60000.
                    SETTING_FINANCE_ACCOUNT_TIME_END = currData + COUNT * 1000;
                }
            }
            return false;
        }
        // Remaining whole seconds, so the countdown resumes where the wait stands. A check 15500
        // ms after a send leaves 44500 ms, which gives 44.
        CURR_COUNT = (int) (time - currData) / 1000;
        return true;
    }

    /**
     * 开始读秒，每秒更新一次按钮，到0时恢复
     */
    public static void startCountdown(TextView tvSend) {
        tvSendCode = tvSend;
        // If a timer is already running only the button is rebound, so the new button picks up the
        // running count and no second timer starts.
        if (countdownTimer != null) return;
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (CURR_COUNT >= 0) {
                    // Posts the current value, then decrements it. Values run from 60 down to 0,
                    // and nothing more is posted after 0.
                    handler.sendEmptyMessage(CURR_COUNT--);
                }
            }
        }, 0, 1000);
    }

    /**
     * 终止计时器，按钮变回 获取验证码
     */
    public static void stopSmsTimer() {
        CURR_COUNT = 0;
        if (tvSendCode != null) {
            setButton("获取验证码", "#333333", R.drawable.rectangle_shape_black_24dp, true);
        }
        // Clearing the end time here means the next check allows a send at once.
        onDestroy();
    }

    private static void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Drops ticks already queued so none of them repaints the button after it has been reset.
        handler.removeCallbacksAndMessages(null);
        SETTING_FINANCE_ACCOUNT_TIME_END = 0;
    }
}
