/*
 * Lets a fragment ask its host for a date picker given a LiveScoreDate, with the chosen date
 * reported to the passed listener.
 */
package com.caltazo.livestream.interfaces;

import android.app.DatePickerDialog;

import com.caltazo.livestream.objects.LiveScoreDate;

public interface DatePickerCallback {
    void showDatePickerDialog(DatePickerDialog.OnDateSetListener listener, LiveScoreDate date);
}
