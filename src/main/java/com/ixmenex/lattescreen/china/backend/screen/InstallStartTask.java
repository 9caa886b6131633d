package com.ixmenex.lattescreen.china.backend.screen;

import com.ixmenex.lattescreen.china.api.AdCache;
import com.ixmenex.lattescreen.china.api.AdDatabase;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.api.AppHelper;
import com.ixmenex.lattescreen.china.backend.download.DownloadNotifier;
import com.ixmenex.lattescreen.china.backend.download.DownloadTask;
import com.ixmenex.lattescreen.china.backend.util.AsyncTaskBase;
import com.ixmenex.lattescreen.china.dto.AD;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Begins the install of SpecialPage's app: tells the server (check_cpi_saving_status) and keeps
 * its answer on the ad row, records the pending install that LockReceiver checks on PACKAGE_ADDED,
 * then starts the APK download.
 */
final class InstallStartTask extends AsyncTaskBase {

	final SpecialPage page;

	InstallStartTask(SpecialPage page) {
		super(page);
		this.page = page;
	}

	@Override
	public Object call() throws JSONException {
		AD ad = page.ad;
		// package_nm comes as a JSON array; the install table holds the plain package name
		String packageName = new JSONArray(ad.appPackage).getString(0);
		AdDatabase dataStore = new AdDatabase(page);

		Map<String, String> map = new ApiClient2(page).checkCpiStatus(ad.adId,
				AppHelper.isPackageInstalled(page, packageName) ? "1" : "0");
		if (map != null && map.get("valid") != null) {
			dataStore.updateAdStatus(ad.adId, map.get("valid"), map.get("install_status"));
		}
		dataStore.saveInstall(ad.adId, packageName, ad.isCheckTime, ad.adName, ad.event, ad.adType,
				ad.eventSavingLimitTime, ad.eventSavingAddMoney);
		return packageName;
	}

	@Override
	protected void onResult(Object result) {
		super.onResult(result);
		new DownloadTask(page, page.ad, new DownloadNotifier(page), AdCache.getCacheDir().getAbsolutePath() + "/").execute();
	}
}
