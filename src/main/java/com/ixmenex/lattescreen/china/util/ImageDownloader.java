/*
 * Runnable that downloads one URL into the given directory, in a file named by AdCache.md5Hash of
 * the URL. It deletes the file when its size in whole kilobytes differs from the reported
 * Content-Length. Any exception is caught and reported through DebugLog, and the finally block
 * clears the URL's pending entry in ImageDownloadManager.
 */
package com.ixmenex.lattescreen.china.util;

import android.util.Log;

import com.ixmenex.lattescreen.china.api.AdCache;
import com.ixmenex.lattescreen.china.api.ImageDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader implements Runnable {
	private String url;
	private File mediaDownloadDirectory;

	public ImageDownloader(String url, File directory) {
		this.url = url;
		this.mediaDownloadDirectory = directory;
	}

	@Override
	public void run() {
		try {
			Log.i("LS-China", "ImageDownloadManagerRunable start");
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
			conn.connect();
			Log.i("LS-China", "ImageDownloadManagerRunable connected");
			// Counts whole kilobytes: a Content-Length of 2500 gives 2, so a 2100-byte file is
			// kept and a 1000-byte file is deleted.
			int contentSize = conn.getContentLength()/1024;
			InputStream is = conn.getInputStream();
			Log.i("LS-China", "ImageDownloadManagerRunable input");
			String imageFileName = AdCache.md5Hash(url);
			File imageFile = new File(mediaDownloadDirectory, imageFileName);
			FileOutputStream fos = new FileOutputStream(imageFile);
			byte[] buf = new byte[1024];
			int len=0;
			Log.i("LS-China", "ImageDownloadManagerRunable write start");
			while((len=is.read(buf))>0)
			{
				fos.write(buf,0,len);
			}
			fos.close();
			conn.disconnect();
			is.close();
			Log.i("LS-China", "ImageDownloadManagerRunable finish");

			// figure out if the file downloaded correctly
			if (imageFile.exists())
			{
				if (contentSize != (int)(imageFile.length() / 1024))
				{
					imageFile.delete();
				}
			}

		} catch (Exception e) {
			DebugLog.log("http", "imageDownloadSave Exception");
		} finally {
			// Runs after success and after any caught exception alike.
			ImageDownloadManager.removePending(url);
		}
	}
}
