/*
 * Handles OK on the wrong-password dialog with the same steps as TutorialClickListener: it
 * dismisses and clears the stored dialog, switches auto-login off, and starts Tutorial with
 * FLAG_ACTIVITY_CLEAR_TOP so any existing Tutorial instance becomes the top.
 */
package com.ixmenex.lattescreen.china.activity.setup;

import android.content.Intent;
import android.view.View;

import com.ixmenex.lattescreen.china.Tutorial;

class TutorialRedirectClickListener implements View.OnClickListener {

	TutorialRedirectClickListener(ChangePasswordTask task) {
		this.task = task;
	}

	public void onClick(View v) {
		if (this.task.activity.dialog != null && this.task.activity.dialog.isShowing()) {
			this.task.activity.dialog.dismiss();
			this.task.activity.dialog = null;
		}
		this.task.activity.userInfo.setAutoLoginChecked(false);
		Intent intent = new Intent(this.task.activity, Tutorial.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.task.activity.startActivity(intent);
	}

	
	
	final ChangePasswordTask task;
}
