/*
 * Runs RedirectDownloadUrl's message codes on the main thread, where finishing the activity and
 * showing dialogs must happen.
 */
package com.ixmenex.lattescreen.china.backend.download;

import android.os.Handler;
import android.os.Message;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.dialog.AlertDialogs;

class RedirectHandler extends Handler {
	final RedirectDownloadUrl activity;

	RedirectHandler(RedirectDownloadUrl activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only msgStartCheck uses obj, which must then carry the url as a String.
		String url = (String) msg.obj;
		if (msg.what == RedirectDownloadUrl.msgFinish) {
			activity.finish();
			return;
		} else if (msg.what == RedirectDownloadUrl.msgNotEnoughSpace) {
			// The dialog is given this handler and msgFinish, so confirming it comes back here to
			// close the page.
			AlertDialogs.showHandlerDialog(activity, android.R.drawable.ic_dialog_info, activity.getString(R.string.alarm_error), activity.getString(R.string.not_enough_external), activity.getString(R.string.confirm_error), activity.handler, RedirectDownloadUrl.msgFinish);
		} else if (msg.what == RedirectDownloadUrl.msgInstall) {
			// ad.webUrl was just set by DownloadUrlChecker to the checked url.
			new DownloadLauncher(activity, activity.ad).openInBrowser();
			activity.finish();
		} else if (msg.what == RedirectDownloadUrl.msgStartCheck) {
			new Thread(new DownloadUrlChecker(this, url)).start();
		}
	}
}
