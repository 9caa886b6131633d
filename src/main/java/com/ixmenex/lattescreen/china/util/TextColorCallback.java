package com.ixmenex.lattescreen.china.util;

import android.graphics.Color;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.dialog.DialogCallback;
import com.ixmenex.lattescreen.china.dialog.InterestDialog;

class TextColorCallback implements DialogCallback {
	final ProfileHelper owner;
	private final TextView textView;
	private final InterestDialog dialog;
	
	TextColorCallback(ProfileHelper owner, TextView tv,
			InterestDialog dialog) {
		this.owner = owner;
		this.textView = tv;
		this.dialog = dialog;
	}

	@Override
	public void onUpdate() {
		textView.setTextColor(Color.parseColor("#525252"));
		textView.setText(dialog.getText());
	}
}
