package com.ellavel.wqz.ui.widget.picker.date;

import android.content.Context;

/**
 * The date picker that DatePickerDialog shows and hands to OnDateSetListener.
 */
public class DatePicker extends android.widget.DatePicker {

	public DatePicker(Context context) {
		super(context);
	}
}
