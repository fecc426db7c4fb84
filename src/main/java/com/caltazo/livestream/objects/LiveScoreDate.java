package com.caltazo.livestream.objects;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * A day picked for the results and reviews pages. The month is zero-based, as DatePicker gives
 * it; every formatted form shows the calendar month.
 */
public class LiveScoreDate implements Serializable
{
	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Starts on today.
	 */
	public LiveScoreDate()
	{
		Calendar calendar = Calendar.getInstance();
		setYear(calendar.get(Calendar.YEAR));
		setMonth(calendar.get(Calendar.MONTH));
		setDay(calendar.get(Calendar.DAY_OF_MONTH));
	}

	public int getYear() {
		return mYear;
	}

	public void setYear(int year) {
		this.mYear = year;
	}

	public int getMonth() {
		return mMonth;
	}

	public void setMonth(int month) {
		this.mMonth = month;
	}

	public int getDay() {
		return mDay;
	}

	public void setDay(int day) {
		this.mDay = day;
	}

	/**
	 * The menu title, for example "05.01.2015".
	 */
	public String getFormattedDate() {
		return String.format(Locale.US, "%02d.%02d.%04d", mDay, mMonth + 1, mYear);
	}

	/**
	 * The suffix after /results/, for example "2015-01-05/".
	 */
	public String getFormattedDateForUrl() {
		return String.format(Locale.US, "%04d-%02d-%02d/", mYear, mMonth + 1, mDay);
	}

	/**
	 * The suffix after /video/, for example "05-01-2015/".
	 */
	public String getFormattedDateForReviewsUrl() {
		return String.format(Locale.US, "%02d-%02d-%04d/", mDay, mMonth + 1, mYear);
	}
}
