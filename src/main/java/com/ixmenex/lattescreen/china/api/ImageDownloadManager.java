package com.ixmenex.lattescreen.china.api;

import android.util.Log;

import com.ixmenex.lattescreen.china.util.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads run one at a time on a single background thread.
 */
public class ImageDownloadManager {
    /**
     * A URL is not queued again while it is pending; callers must remove it once it finishes, or
     * it is never queued again. The list is unsynchronized.
     */
    static ArrayList<String> pendingUrls = new ArrayList<String>();
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void enqueueDownload(String url, File directory) {
        Log.i("LS-China","ImageDownloadManager");

        if (!pendingUrls.contains(url)) {
            Log.i("LS-China","ImageDownloadManager excute");
            pendingUrls.add(url);
            executor.execute(new ImageDownloader(url, directory));
        }
    }

    public static void removePending(String url) {
        Log.i("LS-China\t","ImageDownloadManager remove");
        pendingUrls.remove(url);
    }
}
