/*
 * Forwards clicks on the change-password button to ChangePassword.attemptChange, which runs the
 * field checks.
 */
package com.ixmenex.lattescreen.china.activity.setup;

import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener
{
	final ChangePassword page;

	ChangePasswordClickListener(ChangePassword page) {
		this.page = page;
	}

	public void onClick(View v)
	{
		page.attemptChange();
	}
}
