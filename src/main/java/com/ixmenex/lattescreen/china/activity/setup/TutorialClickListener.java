/*
 * Handles OK on the password-changed dialog. It closes and clears the activity's stored dialog,
 * turns off auto-login in the user info, then starts Tutorial.
 */
package com.ixmenex.lattescreen.china.activity.setup;

import android.content.Intent;
import android.view.View;

import com.ixmenex.lattescreen.china.Tutorial;

class TutorialClickListener implements View.OnClickListener {

	TutorialClickListener(ChangePasswordTask task) {
		this.task = task;
	}
	public void onClick(View v) {
		if (this.task.activity.dialog != null && this.task.activity.dialog.isShowing()) {
			this.task.activity.dialog.dismiss();
			this.task.activity.dialog = null;
		}
		this.task.activity.userInfo.setAutoLoginChecked(false);
		Intent intent = new Intent(this.task.activity, Tutorial.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a Tutorial instance is already in the back stack, the
        // activities above it are removed rather than a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.task.activity.startActivity(intent);
	}
	final ChangePasswordTask task;
}
