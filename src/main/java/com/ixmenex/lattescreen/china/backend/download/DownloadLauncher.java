/*
 * Keeps the ids of downloads in progress in one static list shared by every caller, opens an ad's
 * web url in an outside activity, and checks external storage space before a download starts.
 */
package com.ixmenex.lattescreen.china.backend.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.ixmenex.lattescreen.china.dto.AD;

import java.util.ArrayList;

public class DownloadLauncher {
	/**
	 * Static, so the same ids are seen through isDownloading and removeDownloading from anywhere
	 * in the app.
	 */
	static ArrayList<String> downloadingIds = new ArrayList<String>();
	static boolean busy = false;
	Context context;
	AD ad;

	public DownloadLauncher(Context context, AD ad) {
		this.context = context;
		this.ad = ad;
	}

	public void openInBrowser() {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.webUrl));
		// NEW_TASK lets this start from a context that is not an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	public static boolean isDownloading(String id) {
		return downloadingIds.contains(id);
	}

	public static void removeDownloading(String id) {
		downloadingIds.remove(id);
	}

	public static boolean hasEnoughSpace(long length) {
		// Available bytes are computed in double, so the block product cannot overflow int; a 5 MB
		// file needs at least 25 MB free, and an unknown length of -1 leaves just the margin.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		// keeps 20 MB free beyond the file itself
		return !((length + 20971520L) > (double) stat.getAvailableBlocks() * stat.getBlockSize());
	}
}
