package com.ixmenex.lattescreen.china.backend.screen;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.activity.common.BaseActivity;
import com.ixmenex.lattescreen.china.api.AdCache;
import com.ixmenex.lattescreen.china.api.AdDatabase;
import com.ixmenex.lattescreen.china.backend.download.DownloadNotifier;
import com.ixmenex.lattescreen.china.backend.download.DownloadTask;
import com.ixmenex.lattescreen.china.backend.util.ResourceResolver;
import com.ixmenex.lattescreen.china.dto.AD;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Install page of an app ad (cpd), extra "ad": shows the app, its reward and message; Install
 * records the pending install that LockReceiver checks on PACKAGE_ADDED and downloads the APK.
 */
public class SpecialPage extends BaseActivity implements View.OnClickListener {
	AD ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_page);
		ad = (AD) getIntent().getParcelableExtra("ad");

		((TextView) findViewById(R.id.special_name)).setText(ad.adName);
		((TextView) findViewById(R.id.special_price)).setText(userInfo.getUserCurrency() + " " + ResourceResolver.getDisplayPrice(ad));
		((TextView) findViewById(R.id.special_message)).setText(ad.savingMessage);
		// Any failure here, or an uncached thumbnail, leaves the layout's own icon in place.
		try {
			// thumbnails are cached in the general cache dir (OneHourService, getAdList)
			Drawable icon = AdCache.loadDrawable(this, AdCache.getCacheDir(), new JSONArray(ad.appImgUrl).getString(0));
			if (icon != null) {
				((ImageView) findViewById(R.id.special_icon)).setImageDrawable(icon);
			}
		} catch (Exception e) {
		}
		findViewById(R.id.special_install).setOnClickListener(this);
	}

	public void onClick(View v) {
		// A malformed package array skips the install record, but the download below still starts.
		try {
			// package_nm comes as a JSON array; the install table holds the plain package name
			new AdDatabase(this).saveInstall(ad.adId, new JSONArray(ad.appPackage).getString(0), ad.isCheckTime, ad.adName,
					ad.event, ad.adType, ad.eventSavingLimitTime, ad.eventSavingAddMoney);
		} catch (JSONException e) {
		}
		// The APK goes to the general cache dir, with the path ending in "/". Each tap builds a
		// new notifier and task.
		new DownloadTask(this, ad, new DownloadNotifier(this), AdCache.getCacheDir().getAbsolutePath() + "/").execute();
	}
}
