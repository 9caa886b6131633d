/*
 * Reacts to a tap in the image options dialog: position 0 opens the gallery picker and position 1
 * switches to the default photo. Both set hasImage and close the dialog, and any other position
 * does nothing.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class ProfileImageSourceClickListener implements AdapterView.OnItemClickListener {
	final MyProfileEdit edit;
	private final Dialog dialog;
	
	ProfileImageSourceClickListener(MyProfileEdit edit, Dialog dialog) 
	{
		this.edit = edit;
		this.dialog = dialog;
	}
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		if (position == 0) {
			edit.hasImage = true;
			edit.pickFromGallery();
			dialog.dismiss();
		}
		else if (position == 1) {
			edit.hasImage = true;
			edit.useDefaultPhoto();
			dialog.dismiss();
		}
	}
}
