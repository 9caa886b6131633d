/*
 * Runnable that asks the API client for the ad list of the stored user id. The hourly receiver
 * starts it on a new thread, and only when the network is connected.
 */
package com.ixmenex.lattescreen.china.backend;

import android.content.Context;

import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.api.AppPreferences;

class AdListRefreshTask implements Runnable {
	final OneHourService service;
	private final Context context;
	private final AppPreferences settings;

	@SuppressWarnings("synthetic-access")
	AdListRefreshTask(OneHourService service, Context context, AppPreferences settings) {
		this.service = service;
		this.context = context;
		this.settings = settings;
	}

	public void run() {
		(new ApiClient2(context)).getAdList(settings.getUserId());
	}
}
