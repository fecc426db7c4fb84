package com.caltazo.livestream.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.caltazo.livestream.objects.LiveScoreDate;

/**
 * Shows a DatePickerDialog pre-filled from a LiveScoreDate passed in the arguments.
 */
public class TimePickerFragment extends DialogFragment {

	private static final String EXTRA_DATE = "extra_date";

	private DatePickerDialog.OnDateSetListener listener;
	
	public static TimePickerFragment newInstance(DatePickerDialog.OnDateSetListener listener, LiveScoreDate date) {
		TimePickerFragment f = new TimePickerFragment(listener);
		
		Bundle data = new Bundle();
		data.putSerializable(EXTRA_DATE, date);
		f.setArguments(data);
		return f;
	}
	
	/**
	 * The listener lives only in this field; the arguments carry just the date.
	 */
	public TimePickerFragment(DatePickerDialog.OnDateSetListener listener) {
		this.listener = listener;
	}

	/** For the system, which recreates the fragment after a restart; the listener is then lost. */
	public TimePickerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a listener no picker is shown; the date menu opens a new one.
		setShowsDialog(listener != null);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LiveScoreDate date = (LiveScoreDate) getArguments().getSerializable(EXTRA_DATE);
		
		int year = date.getYear();
		// The month is passed unchanged, so LiveScoreDate must use DatePicker's zero-based months,
		// matching what onDateSet stores back.
		int month = date.getMonth();
		int day = date.getDay();		
		return new DatePickerDialog(getActivity(), listener, year, month, day);
	}

}
