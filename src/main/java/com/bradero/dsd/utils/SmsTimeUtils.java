/*
 * Throttles verification-code requests to one per 60 seconds for each action and animates the wait
 * on a send button. check looks up the action's end time and either starts a fresh window or loads
 * CURR_COUNT with the seconds remaining. startCountdown lets a Timer thread send CURR_COUNT to the
 * Handler every second; the Handler greys out the button or restores it at zero. The static fields
 * are shared by all callers, so stopSmsTimer or the zero tick ends the single running countdown.
 */
package com.bradero.dsd.utils;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.bradero.dsd.R;
import com.bradero.dsd.utils.app.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sms time util
 */
public class SmsTimeUtils {
	public static final int SETTING_FINANCE_ACCOUNT_TIME = 1;// 设置资金账户
	public static final int REGISTER_TIME = 2;// 注册
	public static final int FORGET_PASSWORD_TIME = 3;// 忘记密码
	public static final int WITHDRAW_CASH = 4;// 提现
	private static final int COUNT = 60;// 读秒时间
	/**
	 * Set by check and stopSmsTimer, counted down on the Timer thread.
	 */
	private static int CURR_COUNT = 0;// 当前读秒时间
	/**
	 * Epoch milliseconds before which a new request is refused; 0 lets any request through.
	 */
	private static long SETTING_FINANCE_ACCOUNT_TIME_END = 0;
	private static long REGISTER_TIME_END = 0;
	private static long FORGET_PASSWORD_TIME_END = 0;
	private static long WITHDRAW_CASH_END = 0;
	private static TextView tvSendCode;
	private static Timer countdownTimer;
	private static TimerTask countdownTimerTask;

	/**
	 * Created without a Looper argument, this Handler runs handleMessage on the thread that loaded
	 * the class, keeping view updates off the Timer thread.
	 */
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The task posts 0 last, since CURR_COUNT falls to -1 afterwards. Tearing down
				// here lets a later startCountdown schedule a new task.
				onDestroy();
				SmsTimeUtils.tvSendCode.setText("获取验证码");
				SmsTimeUtils.tvSendCode.setTextColor(Color.parseColor("#333333"));
				SmsTimeUtils.tvSendCode.setBackgroundResource(R.drawable.rectangle_shape_black_24dp);
				SmsTimeUtils.tvSendCode.setEnabled(true);
			} else {
				SmsTimeUtils.tvSendCode.setText(msg.what + "s" + "后可重新发送");
				SmsTimeUtils.tvSendCode.setTextColor(Color.parseColor("#A1A1A1"));
				SmsTimeUtils.tvSendCode.setBackgroundResource(R.drawable.rectangle_shape_gray_24dp);
				SmsTimeUtils.tvSendCode.setEnabled(false);
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Whether regain verify sms code
	 *
	 * @param whickTime  kind of action
	 * @param isPreCheck whether precheck
	 * @return true not allow to regain false can regain
	 */
	public static boolean check(int whickTime, boolean isPreCheck) {

		long currData = System.currentTimeMillis();// 获取当前时间

		long time = 0;
		// Only the finance-account and withdrawal actions have stored end times; other values keep
		// time at 0, so they pass.
		switch (whickTime) {
			case SETTING_FINANCE_ACCOUNT_TIME:
				time = SETTING_FINANCE_ACCOUNT_TIME_END;
				break;
			case REGISTER_TIME:
				break;
			case FORGET_PASSWORD_TIME:
				break;
			case WITHDRAW_CASH:
				time = WITHDRAW_CASH_END;
				break;
		}
		LogUtil.e("data:" + currData);
		LogUtil.e("time:" + time);
		if (currData > time) {
			// 该时间点允许发送
			if (!isPreCheck) {
				// A real check (not a precheck) loads the full 60 seconds for the next
				// startCountdown.
				CURR_COUNT = COUNT;
				switch (whickTime) {
					case SETTING_FINANCE_ACCOUNT_TIME:
						SETTING_FINANCE_ACCOUNT_TIME_END = currData + COUNT * 1000;
						break;
					case REGISTER_TIME:
						break;
					case FORGET_PASSWORD_TIME:
						break;
					case WITHDRAW_CASH:
						WITHDRAW_CASH_END = currData + COUNT * 1000;
						break;
				}
			}
		} else {
			// The long difference is cast before dividing, so 12,900 ms remaining yields 12, and
			// the countdown resumes from 12.
			CURR_COUNT = (int) (time - currData) / 1000;
			LogUtil.e("Sms last seconds:" + CURR_COUNT);
			return true;
		}
		return false;
	}

	/**
	 * 开始读秒
	 *
	 * @param tvSend 发送按钮
	 */
	public static void startCountdown(TextView tvSend) {
		tvSendCode = tvSend;
		// Calling this again while a task is scheduled keeps that task, which goes on counting from
		// the current CURR_COUNT; scheduling it again would throw IllegalStateException.
		if (countdownTimerTask != null) return;
		if (countdownTimer == null)
			countdownTimer = new Timer();
		if (countdownTimerTask == null)
			countdownTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (CURR_COUNT >= 0) {
						Message msg = new Message();
						msg.what = CURR_COUNT--;
						LogUtil.e("now last time:" + msg.what);
						handler.sendMessage(msg);
					}
				}
			};
		// The task fires immediately and then every 1000 ms. From 60 it sends 61 values, 60 down
		// to 0.
		if (countdownTimer != null && countdownTimerTask != null)
			countdownTimer.schedule(countdownTimerTask, 0, 1000);
	}

	/**
	 * 终止计时器，按钮变回 验证
	 */
	public static void stopSmsTimer() {
		CURR_COUNT = 0;
		// Nothing is reset on screen unless a button was stored by startCountdown.
		if (tvSendCode != null) {
			tvSendCode.setText("获取验证码");
			tvSendCode.setTextColor(Color.parseColor("#333333"));
			tvSendCode.setBackgroundResource(R.drawable.rectangle_shape_black_24dp);
			tvSendCode.setEnabled(true);
		}
		onDestroy();
	}

	/**
	 * 取消计时器与Handler消息队列
	 */
	private static void onDestroy() {
		if (countdownTimer != null) {
			// Timer.cancel makes that Timer unusable and a TimerTask can run under only one
			// schedule, so both are set to null for rebuilding.
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTimerTask != null) {
			countdownTimerTask.cancel();
			countdownTimerTask = null;
		}
		if (handler != null) {
			// Clearing all queued messages stops a late tick from disabling the button again.
			handler.removeCallbacksAndMessages(null);
		}
		// The withdrawal end time is not cleared here, so only the finance-account wait ends
		// early.
		SETTING_FINANCE_ACCOUNT_TIME_END = 0;
	}

}
