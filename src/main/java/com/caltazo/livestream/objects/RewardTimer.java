/*
 * Counts down to a finish time held in epoch seconds and formats the remaining time as a prefix
 * line followed by hh:mm:ss. Once the time has passed, it shows a completion message instead.
 */
package com.caltazo.livestream.objects;

import android.text.TextUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RewardTimer
{
	private String mTimerPrefix;
	/**
	 * The finish time is in seconds since the epoch, matching getCurrentTime, which divides
	 * milliseconds by 1000.
	 */
	private long mFinishTime;
	private String mCompleteMessage;

	/**
	 * Both constants are durations in seconds: 3600 is one hour, and 24 * 3600 = 86400 is one day.
	 */
	public static final long REWARD_TIME_PARTIAL = 3600;
	public static final long REWARD_TIME_FULL = 24 * 3600;

	public RewardTimer(long finishDateTime)
	{
		setFinishTime(finishDateTime);
	}

	private long getCurrentTime()
	{
		return System.currentTimeMillis() / 1000;
	}

	public boolean isPassed()
	{
		// The result turns true at the exact finish second, because zero remaining counts as
		// passed.
		return getFinishTime() - getCurrentTime() <= 0;
	}

	public String getFormattedTime()
	{
		// If the completion message is null or empty, the prefix is joined to a zero clock. A null
		// prefix becomes the text "null" through string concatenation.
		if(isPassed()) return TextUtils.isEmpty(mCompleteMessage) ? mTimerPrefix + "\n00:00:00" : mCompleteMessage;

		long timeLeft = getFinishTime() - getCurrentTime();
		int days = (int) TimeUnit.SECONDS.toDays(timeLeft);
		// Whole days are subtracted from hours but never printed. For example, 90061 seconds gives
		// days 1, hours 25-24=1, minutes 1501-1500=1 and seconds 90061-90060=1, so the output
		// reads "01:01:01".
		long hours = TimeUnit.SECONDS.toHours(timeLeft) - days * 24;
		long minute = TimeUnit.SECONDS.toMinutes(timeLeft) - (TimeUnit.SECONDS.toHours(timeLeft) * 60);
		long second = TimeUnit.SECONDS.toSeconds(timeLeft) - (TimeUnit.SECONDS.toMinutes(timeLeft) * 60);
		// Locale.US keeps the digits ASCII whatever the device locale is.
		return String.format(Locale.US, "%s\n%02d:%02d:%02d", mTimerPrefix, hours, minute, second);
	}

	public String getCompleteMessage()
	{
		return mCompleteMessage;
	}

	public void setCompleteMessage(String completeMessage)
	{
		this.mCompleteMessage = completeMessage;
	}

	public long getFinishTime()
	{
		return mFinishTime;
	}

	public void setFinishTime(long finishTime)
	{
		this.mFinishTime = finishTime;
	}

	public String getTimerPrefix()
	{
		return mTimerPrefix;
	}

	public void setTimerPrefix(String timerPrefix)
	{
		this.mTimerPrefix = timerPrefix;
	}
}
