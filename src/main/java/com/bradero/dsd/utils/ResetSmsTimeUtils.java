/*
 * Enforces a 60-second wait between verification-code requests and shows the countdown on a send
 * button. check compares the clock with a stored end time for the action. It either opens a new
 * 60-second window or sets CURR_COUNT to the seconds still left. startCountdown then has a Timer
 * thread post CURR_COUNT to the Handler once a second, and the Handler updates the button. All
 * state is static, so only one countdown and one button are tracked at a time.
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
public class ResetSmsTimeUtils
{
	public static final int SETTING_FINANCE_ACCOUNT_TIME = 1;// 设置资金账户
	public static final int REGISTER_TIME = 2;// 注册
	public static final int FORGET_PASSWORD_TIME = 3;// 忘记密码
	public static final int WITHDRAW_CASH = 4;// 提现
	private static final int COUNT = 60;// 读秒时间
	/**
	 * Written by check and stopSmsTimer and decremented on the Timer thread.
	 */
	private static int CURR_COUNT = 0;// 当前读秒时间
	/**
	 * End times are epoch milliseconds; a request is allowed once the clock passes them, so 0
	 * means no wait.
	 */
	private static long SETTING_FINANCE_ACCOUNT_TIME_END = 0;
	private static long REGISTER_TIME_END = 0;
	private static long FORGET_PASSWORD_TIME_END = 0;
	private static long WITHDRAW_CASH_END = 0;
	private static TextView tvSendCode;
	private static Timer countdownTimer;
	private static TimerTask countdownTimerTask;

	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes this class, so
	 * the button is touched there and not on the Timer thread.
	 */
	private static Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				// Zero is the last value the task posts, because CURR_COUNT then drops to -1.
				// Cancelling here also frees the timer and task, so the next startCountdown builds
				// new ones.
				onDestroy();
				ResetSmsTimeUtils.tvSendCode.setText("获取验证码");
				ResetSmsTimeUtils.tvSendCode.setTextColor(Color.parseColor("#333333"));
				ResetSmsTimeUtils.tvSendCode.setBackgroundResource(R.drawable.rectangle_shape_black_24dp);
				ResetSmsTimeUtils.tvSendCode.setEnabled(true);
			}
			else
			{
				ResetSmsTimeUtils.tvSendCode.setText(msg.what + "s" + "后可重新发送");
				ResetSmsTimeUtils.tvSendCode.setTextColor(Color.parseColor("#A1A1A1"));
				ResetSmsTimeUtils.tvSendCode.setBackgroundResource(R.drawable.rectangle_shape_gray_24dp);
				ResetSmsTimeUtils.tvSendCode.setEnabled(false);
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Whether regain verify sms code
	 *
	 * @param whickTime kind of action
	 * @param isPreCheck whether precheck
	 * @return true not allow to regain false can regain
	 */
	public static boolean check(int whickTime, boolean isPreCheck)
	{

		long currData = System.currentTimeMillis();// 获取当前时间

		long time = 0;
		// REGISTER_TIME, FORGET_PASSWORD_TIME and any unknown value leave time at 0, so their
		// checks pass.
		switch (whickTime)
		{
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
		if (currData > time)
		{
			// 该时间点允许发送
			if (!isPreCheck)
			{
				// Setting the count here primes the next startCountdown; a precheck leaves all
				// state alone.
				CURR_COUNT = COUNT;
				switch (whickTime)
				{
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
		}
		else
		{
			// The cast applies before the division, so 45,700 ms left gives 45, and a later
			// startCountdown counts on from 45.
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
	public static void startCountdown(TextView tvSend)
	{
		tvSendCode = tvSend;
		// A second start before the countdown ends keeps the scheduled task, which goes on from the
		// current CURR_COUNT; scheduling the same TimerTask twice would throw
		// IllegalStateException.
		if (countdownTimerTask != null) return;
		if (countdownTimer == null)
			countdownTimer = new Timer();
		if (countdownTimerTask == null)
			countdownTimerTask = new TimerTask()
			{
				@Override
				public void run()
				{
					if (CURR_COUNT >= 0)
					{
						Message msg = new Message();
						msg.what = CURR_COUNT--;
						LogUtil.e("now last time:" + msg.what);
						handler.sendMessage(msg);
					}
				}
			};
		// With no initial delay the first value is posted at once. From 60 the ticks post 60, 59 …
		// 1, 0: 61 messages, the last about 60 seconds after the start.
		if (countdownTimer != null && countdownTimerTask != null)
			countdownTimer.schedule(countdownTimerTask, 0, 1000);
	}

	/**
	 * 终止计时器
	 */
	public static void stopSmsTimer() {
		CURR_COUNT = 0;
		// The button is reset only if startCountdown has stored one; this works even when no
		// countdown is running.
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
		if (countdownTimer != null)
		{
			// A cancelled Timer cannot schedule again, and a TimerTask can be scheduled only once,
			// so both references are cleared.
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTimerTask != null)
		{
			countdownTimerTask.cancel();
			countdownTimerTask = null;
		}
		if (handler != null)
		{
			// Passing null drops every pending tick, so a queued value cannot grey out the button
			// after it was reset.
			handler.removeCallbacksAndMessages(null);
		}
		// Only the finance-account end time is cleared, so that action may request again at once,
		// while a withdrawal keeps its stored wait.
		SETTING_FINANCE_ACCOUNT_TIME_END = 0;
	}

}
