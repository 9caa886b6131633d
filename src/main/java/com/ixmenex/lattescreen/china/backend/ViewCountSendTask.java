/*
 * Background job started by the hourly receiver that posts the collected view report to the server
 * on its own thread, away from the receiver's main thread.
 */
package com.ixmenex.lattescreen.china.backend;

import android.content.Context;

import com.ixmenex.lattescreen.china.api.ApiClient2;

import org.json.JSONObject;

class ViewCountSendTask implements Runnable {
	final OneHourService service;
	private final Context context;
	private final JSONObject viewCount;

	@SuppressWarnings("synthetic-access")
	ViewCountSendTask(OneHourService service, Context context, JSONObject viewCount) {
		this.service = service;
		this.context = context;
		this.viewCount = viewCount;
	}

	public void run() {
		(new ApiClient2(context)).updateViewCount(viewCount);
	}
}
