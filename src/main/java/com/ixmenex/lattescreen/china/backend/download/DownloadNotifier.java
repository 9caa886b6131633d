/*
 * Turns the callbacks of a download into notification updates: onStart records the title and id
 * and adds the id to DownloadLauncher.downloadingIds, each progress call reposts an ongoing
 * notification under the numeric id, and completion or cancel removes it. Completion broadcasts
 * the file path to DownloadReceiver; cancel deletes the file. Status messages handled by
 * handleMessage show the toasts on the handler's thread.
 */
package com.ixmenex.lattescreen.china.backend.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixmenex.lattescreen.china.R;

import java.io.File;

/**
 * DownloadCallback of the install page: shows the download's progress as a notification (id = the
 * ad id) that opens DownloadPendingActivity to cancel it, and hands the finished APK to
 * DownloadReceiver. The download that cannot start for lack of space, and the one that fails (its
 * notification removed), are reported by a toast.
 */
public class DownloadNotifier extends DownloadCallback implements Handler.Callback {
	Context context;
	NotificationManager notificationManager;
	String title;
	String downloadId;

	public DownloadNotifier(Context context) {
		// Only the application context is kept, so the notifier holds no reference to the page
		// that created it.
		this.context = context.getApplicationContext();
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Handler(this) binds to the looper of the constructing thread, so the notifier must be
		// built on a thread that has one, such as the main thread.
		this.handler = new Handler(this);
	}

	@Override
	public void onStart(String title, String packageName, String downloadId) {
		this.title = title;
		this.downloadId = downloadId;
		DownloadLauncher.downloadingIds.add(downloadId);
		showProgress(0, downloadId);
	}

	@Override
	public void onProgress(int progress, String downloadId) {
		showProgress(progress, downloadId);
	}

	@Override
	public void onComplete(String packageName, String downloadId, String filePath) {
		// The id must be a decimal integer string; Integer.parseInt throws NumberFormatException
		// otherwise, here and in showProgress.
		notificationManager.cancel(Integer.parseInt(downloadId));
		context.sendBroadcast(new Intent(actionComplete).setClass(context, DownloadReceiver.class).putExtra("path", filePath));
	}

	@Override
	public void onCancel(String packageName, String downloadId, String filePath) {
		notificationManager.cancel(Integer.parseInt(downloadId));
		new File(filePath).delete();
	}

	private void showProgress(int progress, String downloadId) {
		int id = Integer.parseInt(downloadId);
		// The id travels as the original string, not the parsed int.
		Intent intent = new Intent(context, DownloadPendingActivity.class).putExtra("id", downloadId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Notification notification = new Notification(R.drawable.ic_launcher, title, System.currentTimeMillis());
		// Using the notification id as request code keeps one PendingIntent per download; with
		// equal request codes, intents differing only in extras would share one.
		notification.setLatestEventInfo(context, title, progress + "%", PendingIntent.getActivity(context, id, intent, 0));
		// Ongoing, so the user cannot swipe the progress away while the download runs.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notificationManager.notify(id, notification);
	}

	public boolean handleMessage(Message msg) {
		if (msg.what == statusNoSpace) {
			Toast.makeText(context, R.string.not_enough_external, Toast.LENGTH_LONG).show();
		} else if (msg.what == statusFailed) {
			// downloadId is null when the failure comes before onStart, so there is no
			// notification to remove.
			if (downloadId != null) {
				notificationManager.cancel(Integer.parseInt(downloadId));
			}
			Toast.makeText(context, R.string.download_fail, Toast.LENGTH_LONG).show();
		}
		// Returns true for every message, marking it handled.
		return true;
	}
}
