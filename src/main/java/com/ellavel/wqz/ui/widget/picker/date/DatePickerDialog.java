/*
 * Alert dialog holding a DatePicker set to the given date. Its one positive button, labelled
 * date_time_done, routes to this dialog's onClick, which passes the picker's current year, month
 * and day to the listener.
 */
package com.ellavel.wqz.ui.widget.picker.date;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import welmenix.wqz.R;

/**
 * Date picker dialog; the Done button reports the picked year, month (0-based) and day.
 */
public class DatePickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener {

	public interface OnDateSetListener {
		void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
	}

	DatePicker mDatePicker;
	OnDateSetListener mListener;

	public DatePickerDialog(Context context, OnDateSetListener listener,
			int year, int monthOfYear, int dayOfMonth) {
		// Same themes as NumberPickerDialog.
		super(context, Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? R.style.Theme_Dialog_Alert
				: R.style.Wqz_Light);
		// getContext returns the themed context chosen in the super call, so the button text and
		// the picker take the dialog's theme.
		final Context themeContext = getContext();
		setButton(AlertDialog.BUTTON_POSITIVE,
				themeContext.getText(R.string.date_time_done), this);
		setIcon(0);

		mListener = listener;
		mDatePicker = new DatePicker(themeContext);
		mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
		setView(mDatePicker);
	}

	public DatePicker getDatePicker() {
		return mDatePicker;
	}

	public void updateDate(int year, int monthOfYear, int dayOfMonth) {
		mDatePicker.updateDate(year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Focus is cleared first so that a value still being typed into the picker is committed
		// before it is read.
		mDatePicker.clearFocus();
		// The listener is called without a null check, so the constructor needs a non-null
		// listener.
		mListener.onDateSet(mDatePicker, mDatePicker.getYear(),
				mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
	}
}
