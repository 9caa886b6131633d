/*
 * Receives the progress of one apk download through four abstract hooks, and forwards the no-space
 * and failed codes to a Handler as empty messages whose what is the code.
 */
package com.ixmenex.lattescreen.china.backend.download;

import android.os.Handler;

public abstract class DownloadCallback {

	public static String actionCancel = "com.ixmenex.download.cancel";
	public static String actionComplete = "com.ixmenex.download.complete";
	Handler handler;
	public static int statusNoSpace = 0;
	public static int statusFailed = 1;

	abstract public void onStart(String title, String packageName, String downloadId);
	abstract public void onProgress(int progress, String downloadId);
	abstract public void onComplete(String packageName, String downloadId, String filePath);
	abstract public void onCancel(String packageName, String downloadId, String filePath);

	/**
	 * Any code other than the two status values is dropped; handler must be set before a status
	 * arrives, since it is dereferenced here.
	 */
	public void dispatchStatus(int status) {
		if (status == statusNoSpace || status == statusFailed) {
			handler.sendEmptyMessage(status);
		}
	}
}
