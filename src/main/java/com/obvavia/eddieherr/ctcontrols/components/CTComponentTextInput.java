/*
 * A single-line EditText inside a FrameLayout: the frame carries the container layout, and callers
 * read the text through getValue or reach the field through getInput.
 */
package com.obvavia.eddieherr.ctcontrols.components;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.obvavia.eddieherr.ctcontrols.containers.CTContainer;

/**
 * A one-line text field; a password field hides what is typed.
 */
public class CTComponentTextInput extends FrameLayout {

	private EditText mInput;

	public CTComponentTextInput(Context context, CTContainer parent, boolean isPassword) {
		super(context);
		setLayoutParams(CTContainer.layoutParams(context, parent, null, 0));
		mInput = new EditText(context);
		mInput.setSingleLine(true);
		if (isPassword) {
			// The password variation is only valid combined with the text class flag.
			mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		addView(mInput);
	}

	public String getValue() {
		return mInput.getText().toString();
	}

	public EditText getInput() {
		return mInput;
	}
}
