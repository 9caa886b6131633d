/*
 * Probes a candidate download url off the UI thread and tells RedirectDownloadUrl, through its
 * handler, whether to finish, warn about space or open the url for install.
 */
package com.ixmenex.lattescreen.china.backend.download;

import java.net.HttpURLConnection;
import java.net.URL;

class DownloadUrlChecker implements Runnable {
	final RedirectHandler handler;
	private final String url;

	DownloadUrlChecker(RedirectHandler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	public void run() {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.connect();

			String ct = con.getContentType();
			// -1 when no length is sent, which leaves only the space margin to check.
			long length = con.getContentLength();
			con.disconnect();
			// The type may carry parameters, and a url without one goes to the browser too; any other
			// type ends the page.
			if (ct == null || ct.startsWith("application/vnd.android.package-archive")) {
				if (!DownloadLauncher.hasEnoughSpace(length)) {
					handler.activity.handler.sendEmptyMessage(RedirectDownloadUrl.msgNotEnoughSpace);					
				} else {
					// Written before the message is sent so the handler's msgInstall branch opens
					// this url rather than the ad's original one.
					handler.activity.ad.webUrl = url;
					handler.activity.handler.sendEmptyMessage(RedirectDownloadUrl.msgInstall);
				}
			} else {
				handler.activity.handler.sendEmptyMessage(RedirectDownloadUrl.msgFinish);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Runs on this worker thread rather than through the handler, unlike the other three
			// outcomes.
			handler.activity.finish();
		}

	}
}
