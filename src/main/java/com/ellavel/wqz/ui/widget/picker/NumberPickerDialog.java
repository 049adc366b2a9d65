/*
 * Shows a dialog with a wheel picker over a fixed array of display strings and, when the Done
 * button is pressed, passes the string at the picker's current index to a listener. The
 * constructor sets the picker's range to the array's indices, so the picker value doubles as an
 * array index. selectValue maps a string back to its index before setting the picker.
 */
package com.ellavel.wqz.ui.widget.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import welmenix.wqz.R;

public class NumberPickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener {

	public interface OnValueSetListener {
		void onSet(String valueString);
	}

	String[] mDisplayValues;
	NumberPicker mNumberPicker;
	OnValueSetListener mListener;

	public NumberPickerDialog(Context context, OnValueSetListener listener,
			String[] displayValues) {
		this(context, Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? R.style.Theme_Dialog_Alert
				: R.style.Wqz_Light, listener, displayValues);
	}

	protected NumberPickerDialog(Context context, int theme,
			OnValueSetListener callBack, String[] displayValues) {
		super(context, theme);
		final Context themeContext = getContext();
		setButton(AlertDialog.BUTTON_POSITIVE,
				themeContext.getText(R.string.date_time_done), this);
		setIcon(0);

		mListener = callBack;
		LayoutInflater inflater = (LayoutInflater) themeContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.number_picker_dialog, null);
		setView(view);

		mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);

		mDisplayValues = displayValues;
		mNumberPicker.setMinValue(0);
		// The picker runs from 0 to length minus one, so every value it can hold is a valid index
		// into mDisplayValues.
		mNumberPicker.setMaxValue(displayValues.length - 1);
		mNumberPicker.setDisplayedValues(displayValues);
		mNumberPicker.setWrapSelectorWheel(false);
	}

	public void selectValue(String s) {
		mNumberPicker.setValue(getIndex(s));
	}

	/**
	 * Compares with equals and returns the first match. A string not in the array, including null,
	 * falls back to 0, so selectValue then shows the first entry.
	 */
	public int getIndex(String s) {
		int len = mDisplayValues.length;
		for (int i = 0; i < len; i++) {
			if (mDisplayValues[i].equals(s)) {
				return i;
			}
		}
		return 0;
	}

	public NumberPicker getNumberPicker() {
		return mNumberPicker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reads the picker's index and passes the matching display string to the listener, not the
		// index itself.
		mListener.onSet(mDisplayValues[mNumberPicker.getValue()]);
	}
}
