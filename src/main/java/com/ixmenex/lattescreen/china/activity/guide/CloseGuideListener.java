/*
 * Click handler that closes the user guide by finishing the UserGuide activity it holds.
 */
package com.ixmenex.lattescreen.china.activity.guide;

import android.view.View;

class CloseGuideListener implements View.OnClickListener {

	final UserGuide guide;

	CloseGuideListener(UserGuide guide) {
		this.guide = guide;
	}

	public void onClick(View v) {
		guide.finish();
	}
}
