/*
 * DateSetListener that, once the birthday dialog reports a date, shows the dialog's selected year
 * in the given TextView in the grey colour #525252.
 */
package com.ixmenex.lattescreen.china.util;

import android.graphics.Color;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.dialog.BirthdayDialog;
import com.ixmenex.lattescreen.china.dialog.DateSetListener;

class TextColorCallback implements DateSetListener {
	final ProfileHelper owner;
	private final TextView textView;
	private final BirthdayDialog dialog;
	
	TextColorCallback(ProfileHelper owner, TextView tv,
			BirthdayDialog dialog) {
		this.owner = owner;
		this.textView = tv;
		this.dialog = dialog;
	}

	@Override
	public void onDateSet() {
		textView.setTextColor(Color.parseColor("#525252"));
		textView.setText(dialog.getSelectedYear());
	}
}
