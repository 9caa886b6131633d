/*
 * Handles the confirm button of the invite-code success alert: it dismisses the page's dialog and
 * clears the field if the dialog is still showing, then closes the page.
 */
package com.ixmenex.lattescreen.china.activity.mypage;

import android.view.View;

class InviteCodeDialogListener implements View.OnClickListener {
	final InviteCodeSubmitTask task;
	
	InviteCodeDialogListener(InviteCodeSubmitTask task) {
		this.task = task;
	}
	public void onClick(View view) {
		if (task.page.messageDialog != null) {
			if (task.page.messageDialog.isShowing()) {
				task.page.messageDialog.dismiss();
				task.page.messageDialog = null;
			}
		}
		task.page.finish();
	}
}
