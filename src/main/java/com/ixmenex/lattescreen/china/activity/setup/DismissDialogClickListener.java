/*
 * Closes the dialog stored on the task's activity and clears that field; this is the Cancel button
 * of the wrong-password dialog.
 */
package com.ixmenex.lattescreen.china.activity.setup;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

	DismissDialogClickListener(ChangePasswordTask task) {
		this.task = task;
	}

	public void onClick(View v) {
		// The null and isShowing checks make a repeated click do nothing.
		if (this.task.activity.dialog != null && this.task.activity.dialog.isShowing()) {
			this.task.activity.dialog.dismiss();
			this.task.activity.dialog = null;
		}
	}

	final ChangePasswordTask task;
}
