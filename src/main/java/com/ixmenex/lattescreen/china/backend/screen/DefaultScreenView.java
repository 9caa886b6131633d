package com.ixmenex.lattescreen.china.backend.screen;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.AdCache;
import com.ixmenex.lattescreen.china.api.AdDatabase;
import com.ixmenex.lattescreen.china.backend.unlock.BaseAction;
import com.ixmenex.lattescreen.china.backend.util.ResourceResolver;
import com.ixmenex.lattescreen.china.backend.view.SlideUnlockView;
import com.ixmenex.lattescreen.china.dto.AD;
import com.ixmenex.lattescreen.china.util.ProfileHelper;

import java.util.Calendar;

import org.json.JSONArray;

/**
 * The lock-screen content: time, date, the ad that AdDatabase.selectAd() picks (AdCache.loadAd when
 * none is due) and the slide bar, whose unlock side runs the action's unlock and whose other side
 * opens the ad. A side pays points only while the ad is valid and within its limit.
 */
public class DefaultScreenView implements ScreenComponent, Runnable {
	private Activity activity;
	private View view;
	private TextView timeView;
	private TextView dateView;
	private SlideUnlockView slideView;
	private AdDatabase dataStore;
	private AD ad;
	private BaseAction action;
	/**
	 * Created on the thread that builds this view. The clock ticks run on that thread's looper.
	 */
	private Handler clockHandler = new Handler();

	public DefaultScreenView(Activity activity) {
		this.activity = activity;
	}

	public void init() {
		// Inflated without a parent. The view gets its layout params when LockScreen adds it to
		// parentScreen.
		view = activity.getLayoutInflater().inflate(R.layout.screen_default, null);
		timeView = (TextView) view.findViewById(R.id.screen_time);
		dateView = (TextView) view.findViewById(R.id.screen_date);

		dataStore = new AdDatabase(activity);
		ad = dataStore.selectAd();
		((ImageView) view.findViewById(R.id.screen_ad)).setImageDrawable(loadImage());

		// Both sides show and pay FREE unless the ad is valid and within its limit.
		String unlock = "FREE";
		String landing = "FREE";
		// The limit is checked against the server's minute, not the device clock.
		int minute = new ProfileHelper(activity).getServerCalendar().get(Calendar.MINUTE);
		// "1".equals also handles a null valid flag.
		if ("1".equals(ad.valid) && ResourceResolver.isWithinLimit(ad, minute)) {
			unlock = pointOrFree(ad.unlock);
			landing = pointOrFree(ResourceResolver.getDisplayPrice(ad));
		}

		action = ResourceResolver.createAdHandler(activity, ad);
		// The action and the slide bar get the same two labels.
		action.setStatus(unlock, landing);
		slideView = new SlideUnlockView(activity, ad.adType);
		slideView.setListener(action);
		slideView.setLabels(unlock, landing);
		((LinearLayout) view.findViewById(R.id.screen_menu)).addView(slideView);
	}

	/**
	 * The placeholder ad brings its own image; a listed ad shows the first of its images that the ad
	 * cache holds (a missing one is queued for download), else the bundled default.
	 */
	private Drawable loadImage() {
		Drawable image = ad.icon;
		if (image == null && ad.imgUrl != null) {
			try {
				JSONArray urls = new JSONArray(ad.imgUrl);
				// Stops at the first url the cache holds. ad.imgUrl is read as a JSON array of
				// urls.
				for (int i = 0; i < urls.length() && image == null; i++) {
					image = AdCache.loadDrawable(activity, AdCache.getAdCacheDir(), urls.getString(i));
				}
			} catch (Exception e) {
			}
		}
		// Also reached when imgUrl is not a valid JSON array, since the catch leaves image null.
		if (image == null) {
			image = activity.getResources().getDrawable(R.drawable.screen_img1);
		}
		return image;
	}

	private String pointOrFree(String point) {
		try {
			// "0", negatives, null and non-numbers give FREE. A positive value is returned as
			// written, e.g. "12.5" stays "12.5".
			if (Double.parseDouble(point) > 0) {
				return point;
			}
		} catch (Exception e) {
		}
		return "FREE";
	}

	public View getView() {
		return view;
	}

	public void resume() {
		updateClock();
		// next tick at the start of the next minute
		Calendar next = Calendar.getInstance();
		// At 10:15:42.300 the next tick is 10:16:00.000, so the delay is 17,700 ms.
		long now = next.getTimeInMillis();
		next.add(Calendar.MINUTE, 1);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		// Removing first keeps a second resume from starting a second tick chain.
		clockHandler.removeCallbacks(this);
		clockHandler.postDelayed(this, next.getTimeInMillis() - now);
	}

	public void run() {
		updateClock();
		// After the aligned first tick, each tick follows the last by a fixed 60,000 ms.
		clockHandler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS);
	}

	private void updateClock() {
		Calendar calendar = Calendar.getInstance();
		dateView.setText(DateFormat.format(activity.getString(R.string.lockscreen_date_format), calendar));
		timeView.setText(DateFormat.format("kk : mm", calendar));
	}

	public void stop() {
		// The clock stays still until the next resume, which redraws it and realigns the ticks.
		clockHandler.removeCallbacks(this);
	}

	public void destroy() {
		clockHandler.removeCallbacks(this);
		// The slide bar's bitmaps are recycled, so the view must not be shown again after destroy.
		slideView.recycleBitmaps();
	}

	/** Counts a view of the shown ad each time the screen turns on. */
	public void onScreenOn() {
		action.reportStatus("on_view_count");
		// Counts the view both through the action and in the local ad database.
		dataStore.countView(ad.adId, "on_view_count");
	}
}
