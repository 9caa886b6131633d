/*
 * Handles the confirm button of the profile-saved alert: it dismisses the edit page's dialog and
 * clears the field if the dialog is showing, then ends the page through finishWithResult.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import android.view.View;

class ProfileSaveDialogListener implements View.OnClickListener {
	final ProfileSaveTask task;
	
	ProfileSaveDialogListener(ProfileSaveTask task)
	{
		this.task = task;
	}
	public void onClick(View view) 
	{
		if (task.edit.dialog != null) 
		{
			if (task.edit.dialog.isShowing()) 
			{
				task.edit.dialog.dismiss();
				task.edit.dialog = null;
			}
		}
		task.edit.finishWithResult();
	}
}
