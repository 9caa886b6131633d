/*
 * Click listener for the second button of showTwoButtonHandlerDialog. It sends an empty message
 * with its own what code to the handler, if one was given, and then closes the shared dialog.
 */
package com.ixmenex.lattescreen.china.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

class HandlerSecondButtonListener implements View.OnClickListener {
    private final Handler handler;
    private final int what;
    private final Dialog dialog;
	
	HandlerSecondButtonListener(Handler handler, int what, Dialog dialog) {
		this.handler = handler;
		this.what = what;
		this.dialog = dialog;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		if(this.handler != null) {
			this.handler.sendEmptyMessage(this.what);
		}
		this.dialog.dismiss();
	}
}
