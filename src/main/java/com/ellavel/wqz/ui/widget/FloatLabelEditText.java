/*
 * Vertical layout of a small label above an EditText, both built in code. The constructor reads
 * android:hint from the layout attributes and uses it as the label's text and the field's hint. A
 * TextWatcher shows the label whenever the field holds text. Callers reach the text through
 * getText, or the inner field through getEditText.
 */
package com.ellavel.wqz.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text field whose label (the layout's android:hint) is the hint while the field is empty and
 * floats above it once text is typed.
 */
public class FloatLabelEditText extends LinearLayout {

	private TextView mLabel;
	private EditText mEditText;

	public FloatLabelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		// Asking only for android.R.attr.hint puts it at index 0 of the TypedArray; recycle frees
		// the array once the text has been copied out.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
		CharSequence hint = a.getText(0);
		a.recycle();

		mLabel = new TextView(context);
		mLabel.setText(hint);
		mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		// INVISIBLE rather than GONE keeps the label's height, so the field does not jump when the
		// label appears.
		mLabel.setVisibility(View.INVISIBLE);
		addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mEditText = new EditText(context);
		mEditText.setHint(hint);
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mLabel.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
			}
		});
		addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public EditText getEditText() {
		return mEditText;
	}

	public Editable getText() {
		return mEditText.getText();
	}
}
