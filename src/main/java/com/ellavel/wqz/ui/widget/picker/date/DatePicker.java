package com.ellavel.wqz.ui.widget.picker.date;

import android.content.Context;

import java.util.Calendar;

/**
 * The date picker that DatePickerDialog shows and hands to OnDateSetListener.
 */
public class DatePicker extends android.widget.DatePicker {

	public DatePicker(Context context) {
		super(context);
	}

	/**
	 * The picker picks days, so the minimum is the start of the given moment's day: a date of that
	 * day already shown (set by day) is then never earlier than the minimum, which the framework's
	 * calendar view would reject.
	 */
	@Override
	public void setMinDate(long minDate) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(minDate);
		// Midnight in the default time zone, which Calendar.getInstance uses; for example, 15:30
		// on a day becomes 00:00 of that day.
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		super.setMinDate(day.getTimeInMillis());
	}
}
