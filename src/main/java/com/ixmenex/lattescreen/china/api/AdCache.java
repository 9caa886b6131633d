/*
 * Keeps downloaded images on external storage in three folders, naming each file by the hex MD5 of
 * its URL so one URL always maps to one file. Loads decode with createDecodeOptions and delete
 * files that fail to decode. loadDrawable also asks ApiClient2 to fetch a missing or deleted
 * image, so the caller gets null now and the image on a later call. trimCaches caps each folder by
 * age, loadAd builds an AD with fixed defaults and either a random data-cache image or the bundled
 * drawable, and saveImage and loadImage keep profile pictures under the same naming.
 */
package com.ixmenex.lattescreen.china.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.dto.AD;
import com.ixmenex.lattescreen.china.util.ProfileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class AdCache {
	public static String rootDirName = "c_lattescreen";
	public static String cacheDirName = "cache";
	public static String adCacheDirName = "adcache";
	public static String dataCacheDirName = "dcache";

	public static String profileDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+rootDirName+"/profile/";
	private static AppPreferences prefs;

    public static BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha, so transparent areas of a cached
        // image are lost.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }
	
	public static File getCacheDir() {
		// The general and ad caches are sibling folders under rootDirName, created on demand so
		// callers get a path even before anything is cached.
		String directoryPath = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append("/").append(rootDirName).toString();
        File cacheDir = new File(directoryPath,cacheDirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
	}
	
	public static File getAdCacheDir() {
		String directoryPath = new StringBuilder().append(Environment.getExternalStorageDirectory().getPath()).append("/").append(rootDirName).toString();
        File cacheDir = new File(directoryPath,adCacheDirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
	}
	
	public static File getDataCacheDir() {
        // Nested inside the general cache, so listing or trimming that folder also sees this
        // dcache folder as one entry.
        File cacheDir = new File(getCacheDir(), dataCacheDirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
	}

    public static boolean hasCachedImage(String url) {
        return hasHashedFile(getCacheDir(), url);
    }

    public static boolean hasAdCachedImage(String url) {
        return hasHashedFile(getAdCacheDir(), url);
    }

    public static boolean hasDataCachedImage(String url) {
        return hasHashedFile(getDataCacheDir(), url);
    }

    /**
     * Only checks existence, not whether the file decodes, so a corrupt file counts until a load
     * deletes it.
     */
    private static boolean hasHashedFile(File directory, String url) {
        String hash = md5Hash(url);
        return new File(directory, hash).exists();
    }

    /**
     * Returns null unless a cached file decodes now; with a non-null context, a miss or a deleted
     * corrupt file also starts a download through ApiClient2.
     */
    public static Drawable loadDrawable(Context context, File dir, String url) {
        Drawable drawable = null;
        String hash = md5Hash(url);

        File imageFile = new File(dir, hash);
        if (imageFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.toString(), createDecodeOptions());

            // If it turns out to be corrupted, delete it...
            // so it can be redownloaded
            if (bitmap == null) {
                imageFile.delete();
                if (context != null) {
                    Log.i("LS-China", "get Ad bitmap null redownload");
                    new ApiClient2(context).cacheImage(url);
                }
            } else {
                drawable = new BitmapDrawable(bitmap);
            }
        } else {
            // Start downloading if no cached file was found at the
            // very beginning
            if (context != null) {
                new ApiClient2(context).cacheImage(url);
            }
        }
        return drawable;
    }

    public static Drawable loadDrawableFromFile(File dir, String file) {
        Drawable drawable = null;

        File imageFile = new File(dir, file);
        if (imageFile.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.toString(), createDecodeOptions());

            // If it turns out to be corrupted, delete it
            if (bitmap == null) {
                imageFile.delete();
            } else {
                drawable = new BitmapDrawable(bitmap);
            }
        }
        return drawable;
    }

	/**
	 * The digest is read as a signed BigInteger, so the hex name drops leading zeros and starts
	 * with '-' when the top bit is set; file names must always come from this method to match.
	 * Null gives "".
	 */
	public static String md5Hash(String val) {
		String hashValue = val;

		if (val == null) {
			hashValue = "";
		} else {
			try {
				MessageDigest md5Digest = MessageDigest.getInstance("MD5");
				md5Digest.update(val.getBytes());
				BigInteger md5BigInt = new BigInteger(md5Digest.digest());
				hashValue = md5BigInt.toString(16);
			} catch (NoSuchAlgorithmException ignore) {
				// Falls back to the plain value when MD5 is unavailable
			}
		}

		return hashValue;
	}

	/**
	 * Keeps only the newest files in each cache directory.
	 */
	public static void trimCaches()  {
		trimOldestFiles(getCacheDir(), 50);
		trimOldestFiles(getAdCacheDir(), 30);
		trimOldestFiles(getDataCacheDir(), 8);
	}
	
	/**
	 * Example: 53 files with maxCount 50 are sorted newest first, and indices 50 to 52, the three
	 * oldest, are deleted. A null listing deletes nothing.
	 */
	private static void trimOldestFiles(final File dir, int maxCount) {
		final File[] files = dir.listFiles();
		if (files == null || files.length <= maxCount) {
			return;
		}

		// Sort files newest first, by last modified time.
		Arrays.sort(files, new FileAgeComparator());

		for (int i = maxCount; i < files.length; ++i) {
			files[i].delete();
		}
	}
	
	public static File[] listDataCacheFiles() {
		return getDataCacheDir().listFiles();
	}
	
	/**
	 * Both branches set the same fixed fields. Mock data always gets the bundled drawable;
	 * otherwise a mounted card with data-cache files supplies a random image, and an empty or
	 * unlistable folder or an undecodable pick falls back to fillDefaultAd.
	 */
	public static AD loadAd(Context context) {
		if (prefs == null ) {
			prefs = new AppPreferences(context);
		}
		
		ProfileHelper profile = new ProfileHelper(context);
		AD ad = null;
		if (ApiClient2.useMockData) {
			ad = new AD();
			ad.adId = "-1";
			ad.campaignId = "-1";
			ad.creativeId = "-1";
			ad.unlock = "0.000";
			ad.event = "0.000";
			ad.viewCount = 0;
			ad.displayInterval = 60;
			ad.clickCount = 0;
			ad.status = "0";
			ad.regDate = DateFormat.format("yyyy-MM-dd kk:mm:ss", profile.getServerCalendar()).toString();
			ad.refreshInterval = 60;
			ad.adType = "2";
			ad.rewardFlag = "0";
			ad.expireInterval = 60;
			
			fillDefaultAd(ad, context);
		} else {
			ad = new AD();
			ad.adId = "-1";
			ad.campaignId = "-1";
			ad.creativeId = "-1";
			ad.unlock = "0.000";
			ad.event = "0.000";
			ad.viewCount = 0;
			ad.displayInterval = 60;
			ad.clickCount = 0;
			ad.status = "0";

			ad.regDate = DateFormat.format("yyyy-MM-dd kk:mm:ss", profile.getServerCalendar()).toString();
			ad.refreshInterval = 60;
			ad.adType = "2";
			ad.rewardFlag = "0";
			ad.expireInterval = 60;
			
			if (AppHelper.isSdCardMounted()) {
				File[] files = listDataCacheFiles();
				ArrayList<File> fileList = new ArrayList<File>();
				// listDataCacheFiles gives null when the directory can't be listed; the default ad
				// is used then.
				if (files != null)
					for(File file : files) {
						fileList.add(file);
					}
				
				if (fileList.size() > 0) {
					Random rand = new Random();
					// With three files nextInt gives 0, 1 or 2.
					int index = rand.nextInt(fileList.size());
					ad.webUrl = "http://social.example/app";
					// A file that fails to decode is deleted inside loadDrawableFromFile, leaving
					// icon null and triggering the default below.
					ad.icon = loadDrawableFromFile(getDataCacheDir(), fileList.get(index).getName());
					
					if (ad.icon == null) {
						fillDefaultAd(ad, context);
					}
				} else {
					fillDefaultAd(ad, context);
				}
			} else {
				fillDefaultAd(ad, context);
			}
		}
		
		return ad;
	}
	
	/**
	 * Sets only webUrl and icon, leaving the caller's other AD fields as they are; context must be
	 * non-null.
	 */
	public static void fillDefaultAd(AD ad, Context context) {
		ad.webUrl = "http://social.example/app";
		ad.icon = context.getResources().getDrawable(R.drawable.screen_img1);
	}

	public static void saveImage(String userFilename, byte[] result) {
        File dir=new File(profileDirPath);
        if(!dir.exists()){
            dir.mkdirs();
        }
        // The file is named by the MD5 of userFilename plus ".jpg", so loadImage must repeat the
        // same suffix and hash.
        String filename = userFilename+".jpg";
        File file=new File(dir,md5Hash(filename));
        try {
            file.createNewFile();
            try (FileOutputStream outStream=new FileOutputStream(file)) {
                outStream.write(result);
                outStream.flush();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // a partly written file is not kept
            file.delete();
        }
    }
    
    /**
     * Returns null when the profile folder or file is missing or decoding fails; exceptions are
     * only logged.
     */
    public static Bitmap loadImage(String userFilename) {
    	Bitmap bitmap = null;
    	File dir = new File(profileDirPath);
    	if (dir.exists()) {
    		String filename = userFilename+".jpg";
    		File file = new File(dir,md5Hash(filename));
    		try {
    			FileInputStream inStream = new FileInputStream(file);
    			bitmap = BitmapFactory.decodeStream(inStream);
    			inStream.close();
    		}
    		catch(Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return bitmap; 
    }
}
