/*
 * Fetches an ad's apk over HTTP in the background, writing it to fileNamePrefix + adId + ".apk"
 * and reporting start, progress, cancel or completion to a DownloadCallback. downloadApk first
 * reads the response headers: a non-apk type hands the ad to RedirectDownloadUrl, too little space
 * gives statusNoSpace, and otherwise the body is copied in 1 KB chunks. A static cancel target,
 * set from another thread, stops the copy at the next chunk. finishDownload and onError both
 * remove the ad id from DownloadLauncher's downloading list.
 */
package com.ixmenex.lattescreen.china.backend.download;

import android.content.Context;
import android.content.Intent;

import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.backend.util.BaseException;
import com.ixmenex.lattescreen.china.dto.AD;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class DownloadTask extends AsyncTaskBase {
	Context context;
	AD ad;
	DownloadCallback callback;
	String fileNamePrefix;

	/**
	 * Sentinel meaning no download is being cancelled; an ad id equal to it would be treated as
	 * cancelled.
	 */
	static String noCancelId = "-9999";
	/**
	 * Volatile so a value set on the UI thread is seen by the copy loop; only one target is held,
	 * so a second setCancelTarget before the first is acted on replaces it.
	 */
	static volatile String cancelTarget = noCancelId;

	protected DownloadTask() {
		super(null);
	}

	public DownloadTask(Context context, AD ad, DownloadCallback callback, String fileNamePrefix) {
		super(context);
		this.context = context;
		this.ad = ad;
		this.callback = callback;
		this.fileNamePrefix = fileNamePrefix;
	}

	@Override
	protected void onResult(Object result) {
		finishDownload((String) result);
	}

	@Override
	public Object call() throws BaseException, IOException, JSONException {
		return downloadApk();
	}
	
	@Override
	protected void onDone() {
		super.onDone();
	}

	public static void setCancelTarget(String id) {
		cancelTarget = id;
	}

	public String downloadApk() throws BaseException, IOException, JSONException {
		String title = ad.adName;
		// appPackage holds a JSON array and only its first element is used; a malformed value
		// throws JSONException before any callback fires.
		String pkg = new JSONArray(ad.appPackage).getString(0);
		String urlFull = ad.webUrl;
		String id = ad.adId;
		String path = fileNamePrefix + ad.adId + ".apk";

		URL url = new URL(urlFull);
		HttpURLConnection con = (HttpURLConnection) url.openConnection();
		// This connection is used only for the headers; the body is read from a second connection
		// opened by url.openStream below.
		con.connect();
		String ct = con.getContentType();
		// The type may carry parameters; without one (no header, or no answer) the download is tried.
		if (ct != null && !ct.startsWith("application/vnd.android.package-archive")) {
			con.disconnect();
			Intent i = new Intent(context, RedirectDownloadUrl.class);
			i.putExtra("adData", ad);
			context.startActivity(i);
			return id;
		}

		int lengthOfFile = con.getContentLength();
		if (DownloadLauncher.hasEnoughSpace(lengthOfFile)) {
			callback.onStart(title, pkg, id);
			InputStream input = null;
			OutputStream output = null;
			try {
				File outputFile = new File(path);
				input = new BufferedInputStream(url.openStream());
				output = new FileOutputStream(outputFile);
				byte data[] = new byte[1024];
				long total = 0;
				int percentage = 0;

				int count;
				while ((count = input.read(data)) != -1) {
					// Checked after a read and before the write, so the chunk just read is
					// dropped; resetting the target lets a later download of the same ad run.
					if(id.equals(cancelTarget)) {
						output.flush();
						output.close();
						input.close();
						con.disconnect();
						cancelTarget = noCancelId;
						callback.onCancel(pkg, id, path);
						return id;
					}
					total += count;
					// With length 2,000,000, the read that brings total to 20,000 gives p = 1 and
					// the first onProgress call; an unknown length of -1 makes p negative, so no
					// progress is reported.
					int p = (int) ((double)total / (double)lengthOfFile * 100D);
					if (p - percentage >= 1) {
						percentage = p;
						callback.onProgress(percentage, id);
					}
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
				con.disconnect();

				callback.onComplete(pkg, id, path);
				return id;
			} catch (Exception e) {
				// Any failure in the copy closes both streams, ignoring close errors, and surfaces
				// as BaseException carrying the ad id.
				try {
					if (output != null) output.close();
					if (input != null) input.close();
				} catch (IOException closeError) {
				}
				con.disconnect();
				throw new BaseException(id);
			}
		} else {
			// onStart is never called on this path, and the id is returned like the other
			// outcomes.
			callback.dispatchStatus(DownloadCallback.statusNoSpace);
			return id;
		}
	}

	@Override
	protected void onError(Exception e) {
		// Any failure, from the connection and the package name to the copy, ends the download
		// and is reported.
		DownloadLauncher.removeDownloading(ad.adId);
		callback.dispatchStatus(DownloadCallback.statusFailed);
	}

	protected void finishDownload(String id) {
		DownloadLauncher.removeDownloading(id);
	}
}
