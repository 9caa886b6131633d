/*
 * Drives the lock-screen side of the app end to end under Robolectric. Each test signs up against
 * StubBackend, sends the system broadcasts the app listens for (screen off and on, package added,
 * removed or replaced), then touches views or fires alarms. It asserts what lands in AdDatabase,
 * in notifications and started activities, and in the points the backend reports back. A
 * LockService is created before every test so its runtime receivers hear those broadcasts, and
 * tests that need only the manifest receivers destroy it first. Tests that restart StubBackend
 * with options restore the plain backend in finally, so no option leaks into the next test.
 */
package com.ixmenex.lattescreen.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.api.AdCache;
import com.ixmenex.lattescreen.china.api.AdDatabase;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.backend.LockScreen;
import com.ixmenex.lattescreen.china.backend.LockService;
import com.ixmenex.lattescreen.china.backend.LockUpdate;
import com.ixmenex.lattescreen.china.backend.download.DownloadPendingActivity;
import com.ixmenex.lattescreen.china.backend.screen.LandingPage;
import com.ixmenex.lattescreen.china.backend.screen.SpecialPage;
import com.ixmenex.lattescreen.china.backend.util.ResourceResolver;
import com.ixmenex.lattescreen.china.backend.view.SlideUnlockView;
import com.ixmenex.lattescreen.china.dto.AD;
import com.ixmenex.lattescreen.china.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

/** The lock screen, the ad actions, app installs and the background work. */
public class LockScreenTest extends AppTest {
	/**
	 * Package names given to packageAdded; GAME is the package saved for install ad 102, and OTHER
	 * is a second app whose notice must stay separate from GAME's.
	 */
	private static final String GAME = "com.example.stubgame", OTHER = "com.example.othergame";
	private ServiceController<LockService> service;

	/** LockService runs, as RootActivity starts it. */
	@Before
	public void startLockService() {
		// Only create() is called, so the service's setup runs; tests later destroy this
		// controller to take its receivers out of the broadcast path.
		service = Robolectric.buildService(LockService.class).create();
	}

	@Test
	public void screenOffShowsTheAdAndUnlockingPays() throws Exception {
		// The returned user id is later passed to autoLogin, so the balance is read from the
		// backend rather than from local prefs.
		String user = signUpWithAds();
		LockScreen screen = screenOff(LockScreen.class).get();
		// The clock text uses two-digit fields with spaces around the colon, e.g. "09 : 05".
		assertTrue(text(screen, R.id.screen_time).matches("\\d\\d : \\d\\d"));
		assertFalse(text(screen, R.id.screen_date).isEmpty());
		// the ad's image from the cache (360x640), not the bundled default
		assertEquals(360, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.screen_ad)).getDrawable()).getBitmap().getWidth());
		// SCREEN_ON while the lock screen is up counts one view of the shown ad; the idle runs the
		// receiver before the table is queried.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count("SELECT on_view_count FROM view WHERE ad_id='101'"));
		// Sliding to the unlock end pays ¥0.02, less than the ¥0.05 that sliding to the same ad's
		// end pays in the next test.
		slide(screen, R.id.screen_menu, true);
		// Notification id 0 is the earnings notice; the test polls for it instead of assuming one
		// idle finishes the credit.
		idleUntil(() -> notification(0) != null);
		assertEquals("You earned ¥0.02.", shadowOf(notification(0)).getContentText());
		assertTrue(screen.isFinishing());
		assertEquals("0.02", new ApiClient2(app).autoLogin(user).get("current_point"));
	}

	@Test
	public void outdatedAppShowsLockUpdate() throws Exception {
		// app_code=2 makes the backend report a newer app code, so screen off opens LockUpdate in
		// place of LockScreen.
		StubBackend.restart("app_code=2");
		try {
			signUpWithAds();
			ActivityController<LockUpdate> update = screenOff(LockUpdate.class);
			TextView time = update.get().findViewById(R.id.update_time);
			assertTrue(time.getText().toString().matches("\\d\\d : \\d\\d"));
			// once closed, its clock stops
			update.pause().stop().destroy();
			// The text is blanked and two minutes of looper time pass; a clock update still
			// scheduled after destroy would write the time back, so the text staying empty shows
			// it was removed.
			time.setText("");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
			assertEquals("", time.getText().toString());
		} finally {
			StubBackend.restart();
		}
	}

	@Test
	public void slidingToACpcAdOpensItsLandingPageAndPays() throws Exception {
		String user = signUpWithAds();
		// The ad end of the slider opens the cpc ad's landing page, whose URL carries the ad id
		// 101.
		slide(screenOff(LockScreen.class).get(), R.id.screen_menu, false);
		LandingPage page = next(LandingPage.class);
		assertEquals("http://static.media-service.example/lattescreen/landing/101.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		idleUntil(() -> notification(0) != null);
		assertEquals("You earned ¥0.05.", shadowOf(notification(0)).getContentText());
		assertEquals("0.05", new ApiClient2(app).autoLogin(user).get("current_point"));
	}

	@Test
	public void installAdDownloadsTheAppAndItsInstallPays() throws Exception {
		// Only ad 102 is served, and the apk download is slowed (50 ms per KB) so its progress
		// notification is still there to be tapped.
		StubBackend.restart("ads=102", "apk_ms_per_kb=50");
		try {
			String user = signUpWithAds();
			// External storage reports 100000 blocks total, free and available, so a free-space
			// check before downloading passes.
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
			slide(screenOff(LockScreen.class).get(), R.id.screen_menu, false);
			SpecialPage page = next(SpecialPage.class);
			assertEquals("Stub Game", text(page, R.id.special_name));
			// The price shows install points plus bonus with three decimals: 1.00 + 0.5 gives
			// "1.500", as in adRules.
			assertEquals("¥ 1.500", text(page, R.id.special_price));
			// the first download is cancelled from its progress notification
			page.findViewById(R.id.special_install).performClick();
			idleUntil(() -> notification(102) != null);
			// The progress notification uses the ad id as its id; its tap opens
			// DownloadPendingActivity, whose first button cancels the download, removes the notice
			// and leaves no apk behind.
			notification(102).contentIntent.send();
			next(DownloadPendingActivity.class).findViewById(R.id.twobtn_first).performClick();
			idleUntil(() -> notification(102) == null);
			File apk = new File(AdCache.getCacheDir(), "102.apk");
			assertFalse(apk.exists());
			// the second one completes and opens the installer
			page.findViewById(R.id.special_install).performClick();
			// The second download runs to the end, and the app then starts the installer with the
			// apk's file URI and the package-archive MIME type.
			idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent installer = shadowOf(app).getNextStartedActivity();
			assertTrue(apk.exists());
			assertEquals(Uri.fromFile(apk), installer.getData());
			assertEquals("application/vnd.android.package-archive", installer.getType());
			// the installed app pays its install points and keeps a bonus to claim
			packageAdded(GAME);
			idleUntil(() -> notification(0) != null);
			assertEquals("You earned ¥1.00.", shadowOf(notification(0)).getContentText());
			Map<String, String> points = new ApiClient2(app).autoLogin(user);
			assertEquals("1", points.get("current_point"));
			assertEquals("0.5", points.get("bonus_point"));
			assertEquals("102", new AdDatabase(app).getInstallBonus(GAME).adId);
			// a download that can't reach its host is reported
			StubBackend.stop();
			page.findViewById(R.id.special_install).performClick();
			idleUntil(() -> app.getString(R.string.download_fail).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubBackend.restart();
		}
	}

	@Test
	public void unconfirmedInstallIsRetriedFromItsNotification() throws Exception {
		// Records ad 102 as a pending install of GAME so that the package-added broadcast has an
		// install to confirm; with the backend stopped the confirmation fails.
		new AdDatabase(app).saveInstall("102", GAME, 10, "Stub Game", "1.00", "cpd", 1440, 0.5);
		// Declared outside the try so its PendingIntent can be sent after the backend is back.
		Notification retry;
		StubBackend.stop();
		try {
			packageAdded(GAME);
			idleUntil(() -> notification(102) != null);
			retry = notification(102);
			assertEquals("Your install could not be confirmed. Tap to try again.", shadowOf(retry).getContentText());
			// a second app's notice keeps its own package
			new AdDatabase(app).saveInstall("103", OTHER, 10, "Other Game", "1.00", "cpd", 1440, 0.5);
			packageAdded(OTHER);
			idleUntil(() -> notification(103) != null);
			// The second notice's intent carries OTHER in CPIPACKAGE, so tapping it retries that
			// app's install and not GAME's.
			assertEquals(OTHER, shadowOf(notification(103).contentIntent).getSavedIntent().getStringExtra("CPIPACKAGE"));
		} finally {
			StubBackend.restart();
		}
		// A fresh logged-in user receives the credit when the retry goes through.
		String user = signUpWithAds();
		// the tap reaches the manifest's LockReceiver (Robolectric would hand it to the service's as well)
		service.destroy();
		retry.contentIntent.send();
		idleUntil(() -> notification(0) != null);
		assertEquals("You earned ¥1.00.", shadowOf(notification(0)).getContentText());
		assertEquals("1", new ApiClient2(app).autoLogin(user).get("current_point"));
	}

	@Test
	public void removedAppDropsItsBonusAndOwnUpdateRestarts() throws Exception {
		String user = signUpWithAds();
		new AdDatabase(app).saveInstall("102", GAME, 10, "Stub Game", "1.00", "cpd", 1440, 0.5);
		// The install bonus row appears once GAME's install is confirmed.
		packageAdded(GAME);
		idleUntil(() -> new AdDatabase(app).getInstallBonus(GAME) != null);
		// The package is removed from the package manager before the broadcast, so the receiver
		// sees it gone; both the local row and the backend's bonus_point are cleared.
		shadowOf(app.getPackageManager()).removePackage(GAME);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + GAME)));
		idleUntil(() -> new AdDatabase(app).getInstallBonus(GAME) == null);
		assertEquals("0", new ApiClient2(app).autoLogin(user).get("bonus_point"));

		// Emptying the ad table means the later count of 8 can only come from a reload that
		// followed the restart.
		new AdDatabase(app).clearAds();
		// An update ends the process that holds LockService's own receiver: the system hands the broadcast
		// to the receivers whose manifest filter matches it (Robolectric's broadcasts skip a filter's data).
		service.destroy();
		Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName()));
		// Each receiver whose manifest filter matches is built by reflection with its no-argument
		// constructor and called directly on this thread, as the system would after the update.
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(replaced, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, replaced);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// One of those receivers starts LockService again, and the restarted work refills the ad
		// table.
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		idleUntil(() -> count("SELECT count(*) FROM ad") == 8);
	}

	@Test
	public void hourlyWorkAndServiceRestart() throws Exception {
		signUpWithAds();
		AdDatabase db = new AdDatabase(app);
		// Prepares work for the hourly tick: one counted view, a deleted ad and two deleted cache
		// files.
		db.countView("101", "on_view_count");
		db.deleteAd("101");
		File image = cached(AdCache.getAdCacheDir(), "ad/102_1.png"), icon = cached(AdCache.getCacheDir(), "icon/102.png");
		assertTrue(image.delete() && icon.delete());
		// Fires the hourly alarm's PendingIntent as AlarmManager would; the tick must download the
		// image and icon again, reload ad 101 (4 rows) and empty the view table.
		alarm("ACTION.tick.HourService").send();
		idleUntil(() -> image.exists() && icon.exists() && count("SELECT count(*) FROM ad WHERE ad_id='101'") == 4
				&& count("SELECT count(*) FROM view") == 0);
		// With the service gone, the restart alarm is what brings LockService back.
		service.destroy();
		alarm("ACTION.Restart.PersistentService").send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void adRules() {
		AD cpc = ad("101", "cpc", "n", "0");
		cpc.savingValidMinute = 61; // pays again from minute 61: not this hour
		assertFalse(CommonUtil.canShowAd(app, cpc));
		// At minute 59 an ad that pays again from minute 61 is outside its limit; at minute 0 with
		// savingValidMinute 0 it is inside.
		assertFalse(ResourceResolver.isWithinLimit(cpc, 59));
		cpc.savingValidMinute = 0;
		assertTrue(CommonUtil.canShowAd(app, cpc));
		assertTrue(ResourceResolver.isWithinLimit(cpc, 0));
		cpc.valid = "2"; // ran out
		assertFalse(CommonUtil.canShowAd(app, cpc));
		cpc.extraInfo = "y"; // shown whatever its state
		assertTrue(CommonUtil.canShowAd(app, cpc));
		AD cpd = ad("102", "cpd", "n", "1"); // installed already
		assertFalse(CommonUtil.canShowAd(app, cpd));
		// An installed cpd ad is out of limit, and resetting statusFlag to "0" brings it back in.
		assertFalse(ResourceResolver.isWithinLimit(cpd, 59));
		cpd.statusFlag = "0";
		assertTrue(CommonUtil.canShowAd(app, cpd));
		assertTrue(ResourceResolver.isWithinLimit(cpd, 59));
		// The placeholder ad (id "-1", type "2") is never within the limit at minute 59.
		assertFalse(ResourceResolver.isWithinLimit(ad("-1", "2", "n", "0"), 59));
		// A cpc ad shows its event price as is; a cpd ad shows event plus bonus.
		assertEquals("0.05", ResourceResolver.getDisplayPrice(cpc));
		assertEquals("1.500", ResourceResolver.getDisplayPrice(cpd)); // install points and bonus
	}

	@Test
	public void selectAdTakesTheAdDueWithinTheHourOnTheServerClock() throws Exception {
		AdDatabase db = new AdDatabase(app);
		// Start times of 30, 45 and 150 minutes from the local clock: only 201 and 202 fall within
		// the coming hour.
		insert(db, ad("201", "cpc", "y", "0"), 30, "n");
		insert(db, ad("202", "cpc", "y", "0"), 45, "y");
		insert(db, ad("203", "cpc", "y", "0"), 150, "n");
		assertEquals("202", db.selectAd().adId); // premium first
		// ad/lists reports the server's clock two hours ahead (month 1-based): the window follows it
		Calendar server = Calendar.getInstance();
		server.add(Calendar.HOUR_OF_DAY, 2);
		JSONObject time = new JSONObject().put("year", "" + server.get(Calendar.YEAR)).put("mon", "" + (server.get(Calendar.MONTH) + 1))
				.put("mday", "" + server.get(Calendar.DAY_OF_MONTH)).put("hours", "" + server.get(Calendar.HOUR_OF_DAY))
				.put("minutes", "" + server.get(Calendar.MINUTE));
		new ApiClient2(app).syncTimeOffset(time);
		assertEquals("203", db.selectAd().adId);
		// Three more hours (10800000 ms) move "now" to about 300 minutes ahead, past every
		// inserted ad, so selectAd falls back to the placeholder.
		prefs.setTimeOffset(prefs.getTimeOffset() + 3 * 3600000L);
		assertEquals("-1", db.selectAd().adId); // none due: the placeholder ad
	}

	/**
	 * Builds an AD in memory: exposure goes to extraInfo, installed to statusFlag, and cpc pays
	 * 0.05 while every other type pays 1.00, each with a 0.5 bonus.
	 */
	private static AD ad(String id, String type, String exposure, String installed) {
		AD ad = new AD();
		ad.adId = id;
		ad.adType = type;
		ad.extraInfo = exposure;
		ad.statusFlag = installed;
		ad.valid = "1";
		ad.event = "cpc".equals(type) ? "0.05" : "1.00";
		ad.eventSavingAddMoney = 0.5;
		return ad;
	}

	/**
	 * The start time is written on the local clock, minutesFromNow ahead, in the format the
	 * database stores.
	 */
	private static void insert(AdDatabase db, AD ad, int minutesFromNow, String premium) {
		Calendar start = Calendar.getInstance();
		start.add(Calendar.MINUTE, minutesFromNow);
		ad.startTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", start).toString();
		ad.premiumCheck = premium;
		db.insertAd(ad);
	}

	/** A new user, signed up and logged in, whose ads came from ad/lists at login with their images and icons cached. */
	private String signUpWithAds() throws Exception {
		// Signs up with gender, birth year and interest codes, then logs in; logIn returns the
		// user id.
		String user = logIn(signUp("M", "1990", "1,3"));
		// Image and icon URLs are stored as JSON arrays; each file is cached under the md5Hash of
		// the array's first URL.
		Cursor ads = new AdDatabase(app).getReadableDatabase().rawQuery("SELECT DISTINCT img_url, app_img_url FROM ad", null);
		while (ads.moveToNext()) {
			File image = new File(AdCache.getAdCacheDir(), AdCache.md5Hash(new JSONArray(ads.getString(0)).getString(0)));
			// An ad with the text "null" as its icon URL has no icon, so only its image is waited
			// for.
			File icon = "null".equals(ads.getString(1)) ? image
					: new File(AdCache.getCacheDir(), AdCache.md5Hash(new JSONArray(ads.getString(1)).getString(0)));
			// Blocks until both files have content, so later steps never race the image downloads.
			idleUntil(() -> image.length() > 0 && icon.length() > 0);
		}
		ads.close();
		return user;
	}

	private static File cached(File cache, String image) {
		// Resolves the cache file of a stub image path, named the same way signUpWithAds finds
		// them.
		return new File(cache, AdCache.md5Hash("http://static.media-service.example/lattescreen/images/" + image));
	}

	/** The screen goes off with LockService running: its receiver opens the lock screen. */
	private <T extends Activity> ActivityController<T> screenOff(Class<T> screen) {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Idles 200 ms of looper time rather than a bare idle, so work the receiver posts with a
		// short delay also runs before the screen is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return opened(screen);
	}

	/**
	 * The package is installed in the shadow package manager before the broadcast, so lookups made
	 * by the receiver find it.
	 */
	private void packageAdded(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		shadowOf(app.getPackageManager()).installPackage(info);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));
	}

	/** Drags the knob of the slide bar to the unlock (right) or the ad (left) end, as a finger would. */
	private static void slide(Activity screen, int menu, boolean unlock) throws Exception {
		// The slide bar is the menu layout's first child; knobRect is private, so it is read by
		// reflection to find where a finger would land.
		SlideUnlockView bar = (SlideUnlockView) ((LinearLayout) screen.findViewById(menu)).getChildAt(0);
		Field field = SlideUnlockView.class.getDeclaredField("knobRect");
		field.setAccessible(true);
		Rect knob = (Rect) field.get(bar);
		int x = knob.centerX(), y = knob.centerY(), half = knob.width() / 2;
		// The target keeps the knob's centre 2 px inside the chosen end: with a 720 px bar and a
		// 100 px knob, 668 unlocks and 52 goes to the ad.
		int to = unlock ? bar.getWidth() - half - 2 : half + 2;
		long t = SystemClock.uptimeMillis();
		// Down on the knob, a move to the midpoint, a move to the target and an up 50 ms apart
		// make a drag rather than a tap.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x + to) / 2, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, to, y, 0));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private Notification notification(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private PendingIntent alarm(String action) {
		// Finds the first scheduled alarm whose saved intent has the given action; failing with
		// the action's name shows which alarm was never set.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm.operation;
			}
		}
		throw new AssertionError("no alarm " + action);
	}

	/**
	 * Returns the first column of the first row, used for count(*) queries and for single stored
	 * values alike.
	 */
	private int count(String sql) {
		Cursor c = new AdDatabase(app).getReadableDatabase().rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}
