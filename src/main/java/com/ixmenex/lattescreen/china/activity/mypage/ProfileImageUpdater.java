/*
 * Puts profileBitmap into the edit page's image view, closes the progress dialog, then runs the
 * mandatory-field error check again.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import com.ixmenex.lattescreen.china.dialog.AlertDialogs;

class ProfileImageUpdater implements Runnable {
	final MyProfileEdit edit;
	ProfileImageUpdater(MyProfileEdit edit) {
		this.edit = edit;
	}
	/** Set new profile image. */
	public void run() {
		edit.profileImage.setImageBitmap(edit.profileBitmap);
		AlertDialogs.dismissProgress();
		
		edit.showMandatoryError();
	}
}
