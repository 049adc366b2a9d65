package com.ellavel.wqz.ui.widget.picker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The single-column picker that NumberPickerDialog inflates from number_picker_dialog.
 */
public class NumberPicker extends android.widget.NumberPicker {

	/**
	 * Takes attrs so that a layout can inflate it.
	 */
	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
