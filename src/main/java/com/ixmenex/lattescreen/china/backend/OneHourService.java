/*
 * Receiver for the hourly alarm tick. When the network is up, it queues downloads of ad images not
 * yet cached, starts a thread to refresh the ad list, and queues images for app entries. It then
 * sends the stored view report on another thread. The two download loops share one try, so a
 * malformed JSON entry ends the rest of that pass, while the view report has its own try and still
 * runs.
 */
package com.ixmenex.lattescreen.china.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixmenex.lattescreen.china.api.AdCache;
import com.ixmenex.lattescreen.china.api.AdDatabase;
import com.ixmenex.lattescreen.china.api.AppHelper;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.api.ImageDownloadManager;
import com.ixmenex.lattescreen.china.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 1시간 주기로 동작되도록 서비스 브로드 캐스트를 작성
 * 
 * 이미지다운로드 등의 작업을 수행한다.
 */
public class OneHourService extends BroadcastReceiver {
     @Override
     public void onReceive(Context context, Intent intent) {
    	 if (intent.getAction().equals("ACTION.tick.HourService")) {
    		// AdDatabase 에있는 이미지 캐시를 다운로드 한다.
      		AdDatabase adDatabase = new AdDatabase(context);
      		AppPreferences settings = new AppPreferences(context);

      		try {
      		
	      		// 시간마다 캐시데이터를 다운로드 한다.
	      		if (AppHelper.isNetworkConnected(context)) {
		      		for (String imageUrls: adDatabase.getImageUrls()) {
		      			// Each stored value is a JSON array string of image urls; cached urls are
		      			// skipped, so repeated ticks queue only new images.
		      			JSONArray urls = new JSONArray(imageUrls);
		      			for (int i = 0; i < urls.length(); i++) {
		      				String url = urls.getString(i);
		      				if(AdCache.hasAdCachedImage(url)) continue;
		      				
		      				// 다운로드 콜큐에 넣는다.
		      				ImageDownloadManager.enqueueDownload(url, AdCache.getAdCacheDir());
		      			}
		      		}
	      		}
	
	      		if (AppHelper.isNetworkConnected(context))
	      			(new Thread(new AdListRefreshTask(this, context, settings))).start();
	
	      		//부분유료 이미지url 다운로드 받음
	      		if(AppHelper.isNetworkConnected(context))
	      			for (String imageUrls: adDatabase.getAppImageUrls()) {
	      				// App rows may hold the literal text null instead of an array, which would
	      				// not parse, so they are skipped.
	      				if(!imageUrls.equals("null")){
	      					JSONArray urls = new JSONArray(imageUrls);
	      					for(int i=0;i<urls.length();i++) {
	      						String url = urls.getString(i);
	      						if(AdCache.hasCachedImage(url)) continue;
	      						
	      						// 다운로드 콜큐에 넣는다.
	      						ImageDownloadManager.enqueueDownload(url, AdCache.getCacheDir());
	          
	      					}
	      				}
	      			}
	      		} catch(Exception e) {
	      			DebugLog.log("hour", "adList Exception = " + e.toString());
	      		}

				// 뷰카운트 서버로 전송
				try {
	      			if (AppHelper.isNetworkConnected(context)) {
	    				JSONObject viewCount = adDatabase.getViewReport(settings.getUserId());
	    				// A null report means nothing is sent this hour.
	    				if (viewCount != null) {
	    					(new Thread(new ViewCountSendTask(this, context, viewCount))).start();
	    				}
	      			}
	      		} catch(Exception e) {
	      			DebugLog.log("hour", "viewCount Exception = " + e.toString());
	      		}

    	 }
     }
}
