/*
 * Keeps an on-device SQLite store of scheduled ads, hourly view counters, pending app installs and
 * install bonus time windows. Every time window and key is computed from the server calendar that
 * ProfileHelper supplies, never from the device clock. Ad slots are matched by comparing
 * start_time text in "yyyy-MM-dd kk:mm:ss" form, so stored times and query bounds must share that
 * exact format. selectAd picks the next ad to show and falls back to AdCache when nothing
 * qualifies. countView and ensureViewRow build per-hour counter rows that getViewReport later
 * turns into JSON. Most methods open a database handle and close it before returning.
 */
package com.ixmenex.lattescreen.china.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;

import com.ixmenex.lattescreen.china.dto.AD;
import com.ixmenex.lattescreen.china.dto.AppInfo;
import com.ixmenex.lattescreen.china.dto.InstallBonusRecord;
import com.ixmenex.lattescreen.china.util.CommonUtil;
import com.ixmenex.lattescreen.china.util.DebugLog;
import com.ixmenex.lattescreen.china.util.ProfileHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDatabase extends SQLiteOpenHelper {
	
	private Context context;
	/**
	 * Source of server time. Each method fetches one calendar from it and then shifts or sets
	 * fields on that calendar to build its bounds.
	 */
	private ProfileHelper clock;

	public AdDatabase(Context context) {
		// Schema version 1. onUpgrade runs only when this number is raised above the version
		// stored on the device.
		super(context, "LatteScreen.db", null, 1);
		this.context = context;
		clock = new ProfileHelper(this.context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// selectAd reads these columns by position (indexes 0 to 22), so adding or reordering
		// columns before ad_order would shift every value it reads.
		db.execSQL("create table ad (_id integer primary key autoincrement, " +
				"ad_id TEXT, ad_type TEXT, unlock TEXT, event TEXT, saving_count_per_hour INTEGER, saving_interval INTEGER, img_count INTEGER," +
				"img_url TEXT, web_url TEXT, start_time TEXT, valid TEXT, next_min INTEGER, premium_check TEXT," +
				"app_package TEXT, ad_name TEXT, app_img_url TEXT, is_check_time INTEGER, event_saving_limit_time INTEGER, event_saving_add_money REAL, saving_message TEXT, cpi_install_status TEXT, saving_exposure TEXT, ad_order INTEGER);");
		
		// One row per hour key and ad_id. Each counter column starts at zero and is raised by
		// countView.
		db.execSQL("create table view (_id integer primary key autoincrement, action_time TEXT, ad_id TEXT, on_view_count INTEGER, " + 
				"unlock_point_free_count INTEGER, unlock_point_count INTEGER, landing_point_free_count INTEGER, landing_point_count INTEGER, landing_point_unlock_action_count INTEGER," + 
				"update_unlock_count INTEGER,update_landing_count INTEGER);");
		
		// compare_time holds epoch milliseconds, set by saveInstall to server time plus check_min
		// minutes.
		db.execSQL("create table install (_id integer primary key autoincrement, ad_id TEXT, app_package TEXT, compare_time INTEGER, " +
				"ad_name TEXT, point TEXT, check_min INTEGER, ad_type TEXT, bonus_min INTEGER, bonus_money REAL);");
		
		// begin_time and end_time are epoch milliseconds bounding the bonus window. is_remove
		// defaults to '0' when an insert leaves it out.
		db.execSQL("create table install_bonus (_id integer primary key autoincrement, ad_id TEXT, app_package TEXT, " +
				"begin_time INTEGER, end_time INTEGER, delete_time TEXT, ad_type TEXT, is_remove TEXT DEFAULT '0');");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The ad, install and view tables are dropped and recreated, so their rows are lost.
		// install_bonus is left as it is, and its rows survive.
		if (oldVersion < newVersion) {
			db.execSQL("DROP TABLE IF EXISTS ad");
			db.execSQL("create table ad (_id integer primary key autoincrement, " +
					"ad_id TEXT, ad_type TEXT, unlock TEXT, event TEXT, saving_count_per_hour INTEGER, saving_interval INTEGER, img_count INTEGER," +
					"img_url TEXT, web_url TEXT, start_time TEXT, valid TEXT, next_min INTEGER, premium_check TEXT," +
					"app_package TEXT, ad_name TEXT, app_img_url TEXT, is_check_time INTEGER, event_saving_limit_time INTEGER, event_saving_add_money REAL, saving_message TEXT, cpi_install_status TEXT, saving_exposure TEXT, ad_order INTEGER);");
		
			db.execSQL("DROP TABLE IF EXISTS install");
			db.execSQL("create table install (_id integer primary key autoincrement, ad_id TEXT, app_package TEXT, compare_time INTEGER, " +
					"ad_name TEXT, point TEXT, check_min INTEGER, ad_type TEXT, bonus_min INTEGER, bonus_money REAL);");
			
			db.execSQL("DROP TABLE IF EXISTS view");
			db.execSQL("create table view (_id integer primary key autoincrement, action_time TEXT, ad_id TEXT, on_view_count INTEGER, " + 
					"unlock_point_free_count INTEGER, unlock_point_count INTEGER, landing_point_free_count INTEGER, landing_point_count INTEGER, landing_point_unlock_action_count INTEGER," + 
					"update_unlock_count INTEGER,update_landing_count INTEGER);");
		}
	}

	public AD selectAd() {
		SQLiteDatabase db = getReadableDatabase();

		// The window runs from server now to one hour later. At 14:20:00 it spans 14:20:00 to
		// 15:20:00, so a slot stored as 14:59:59 falls inside it.
		Calendar now = clock.getServerCalendar();
		String nowDateTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", now).toString();
		now.add(Calendar.HOUR_OF_DAY, 1);
		String nextDateTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", now).toString();
		
		// strftime is given text with no % codes, so each bound compares as plain text against
		// start_time. The first query keeps only premium ads. If it finds none, a second query
		// takes any ad whose valid is not '0'.
		Cursor c = db.rawQuery("SELECT * FROM ad WHERE start_time BETWEEN strftime('" + nowDateTime + "') AND strftime('" + nextDateTime + "') AND premium_check = 'y' AND valid != '0' ORDER BY ad_order ASC;", null);
		if (c.getCount() == 0) {
			c.close();
			c = db.rawQuery("SELECT * FROM ad WHERE start_time BETWEEN strftime('" + nowDateTime + "') AND strftime('" + nextDateTime + "') AND valid != '0' ORDER BY ad_order ASC;", null);
		}
		
		AD ad = new AD();
		if (c.moveToFirst()) {
			// Candidates are considered only while the SD card is mounted and the network is
			// connected. Otherwise the result is null and the cache is used.
			if (AppHelper.isSdCardMounted() && AppHelper.isNetworkConnected(context)) {
				do {
					ad.id = c.getInt(0);
					ad.adId = c.getString(1);
					ad.adType = c.getString(2);
					ad.unlock = c.getString(3);
					ad.event = c.getString(4);
					ad.savingCountPerHour = c.getInt(5);
					ad.savingInterval = c.getInt(6);
					ad.imgCount = c.getInt(7);
					ad.imgUrl = c.getString(8);
					ad.webUrl = c.getString(9);
					ad.startTime = c.getString(10);
					ad.valid = c.getString(11);
					ad.savingValidMinute = c.getInt(12);
					ad.premiumCheck = c.getString(13);
					ad.appPackage = c.getString(14);
					ad.adName = c.getString(15);
					ad.appImgUrl = c.getString(16);
					ad.isCheckTime = c.getInt(17);
					ad.eventSavingLimitTime = c.getInt(18);
					ad.eventSavingAddMoney = c.getDouble(19);
					ad.savingMessage = c.getString(20);
					ad.statusFlag = c.getString(21);
					ad.extraInfo = c.getString(22);
					// Rows are tried in ad_order order, and the first one that
					// CommonUtil.canShowAd accepts wins. Its ad_order is rewritten, which changes
					// where it sorts on the next call.
					if (CommonUtil.canShowAd(context, ad)) {
						
						Log.i("LS-China", "select ad success");
						
						updateAdOrder(ad.adId);
						c.close();
						db.close();
						return ad;
					}
				} while (c.moveToNext());
				// Every candidate was rejected, so control falls through to the cache fallback.
				ad = null;
			}
			else {
				ad = null;
			}
		}
		else {
			ad = null;
		}
		
		if (ad == null) {
			// Whatever AdCache.loadAd returns becomes the result, which may differ from any row in
			// the table.
			ad = AdCache.loadAd(context);
		}
		
		c.close();
		db.close();
		return ad;
	}
	
	/**
	 * Used by selectAd on the chosen ad. It updates every row with that ad_id, not only the
	 * current slot, and returns how many rows changed.
	 */
	private int updateAdOrder(String ad_id) {
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put("ad_order", SystemClock.currentThreadTimeMillis());
		int count = db.update("ad", cv, "ad_id=" + quote(ad_id), null);
		
		db.close();
		return count;
	}

	public ArrayList<String> getImageUrls() {
		ArrayList<String> imageUrls = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		
		// This look-ahead starts one hour from now and runs four hours out. At 14:20 it spans
		// 15:20 to 18:20, so images for upcoming slots can be fetched ahead of time. No valid or
		// premium filter is applied.
		Calendar now = clock.getServerCalendar();
		now.add(Calendar.HOUR_OF_DAY, 1);
		String nowDateTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", now).toString();
		now.add(Calendar.HOUR_OF_DAY, 3);
		String nextDateTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", now).toString();
		
		Cursor c = db.rawQuery("SELECT img_url FROM ad WHERE start_time BETWEEN strftime('" + nowDateTime + "') AND strftime('" + nextDateTime + "');", null);
		while (c.moveToNext()) {
			imageUrls.add(c.getString(0));
		}
		
		c.close();
		db.close();
		return imageUrls;
	}
	
	public ArrayList<String> getAppImageUrls() {
		ArrayList<String> imageUrls = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		
		// Same look-ahead window as getImageUrls, but it collects the app icon URL column instead.
		Calendar now = clock.getServerCalendar();
		now.add(Calendar.HOUR_OF_DAY, 1);
		String nowDateTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", now).toString();
		now.add(Calendar.HOUR_OF_DAY, 3);
		String nextDateTime = DateFormat.format("yyyy-MM-dd kk:mm:ss", now).toString();
		
		Cursor c = db.rawQuery("SELECT app_img_url FROM ad WHERE start_time BETWEEN strftime('" + nowDateTime + "') AND strftime('" + nextDateTime + "');", null);
		while (c.moveToNext()) {
			imageUrls.add(c.getString(0));
		}
		
		c.close();
		db.close();
		return imageUrls;
	}

	/**
	 * Builds one JSON object per counter row in view, with every value passed through
	 * ApiClient2.encodeString. Returns null when the table is empty or when building the JSON
	 * throws.
	 */
	public JSONObject getViewReport(String uid) {
		JSONObject report = null;
		JSONArray viewArray = new JSONArray();
		
		SQLiteDatabase db = getReadableDatabase();
		// Integer counters are read with getString, so each JSON value is the encoded text of the
		// number.
		Cursor c = db.rawQuery("SELECT action_time, ad_id, on_view_count, unlock_point_free_count, unlock_point_count, landing_point_free_count, landing_point_count, landing_point_unlock_action_count, update_unlock_count, update_landing_count FROM view;", null);
		
		DebugLog.log("on", "c = " + c.getCount());

		try {
			while (c.moveToNext()) {
				JSONObject view = new JSONObject();
				view.put("action_time", ApiClient2.encodeString(c.getString(0)));
				view.put("ad_id", ApiClient2.encodeString(c.getString(1)));
				view.put("on_view_count", ApiClient2.encodeString(c.getString(2)));
				view.put("unlock_point_free_count", ApiClient2.encodeString(c.getString(3)));
				view.put("unlock_point_count", ApiClient2.encodeString(c.getString(4)));
				view.put("landing_point_free_count", ApiClient2.encodeString(c.getString(5)));
				view.put("landing_point_count", ApiClient2.encodeString(c.getString(6)));
				view.put("landing_point_unlock_action_count", ApiClient2.encodeString(c.getString(7)));
				view.put("update_unlock_count", ApiClient2.encodeString(c.getString(8)));
				view.put("update_landing_count", ApiClient2.encodeString(c.getString(9)));
				viewArray.put(view);
			}

			// The wrapper object is built only when at least one row was read, so an empty view
			// table yields null.
			if (viewArray.length() > 0) {
				report = new JSONObject();
				report.put("ad_list_view", viewArray);
				report.put("user_id", ApiClient2.encodeString(uid));
			}
		} catch (Exception e) {
			return null;
		}
		
		c.close();
		db.close();
		return report;
	}
	
	public AppInfo getInstall(String appPackage) {
		AppInfo app = null;
		SQLiteDatabase db = getReadableDatabase();
		// Matches by package name. If several install rows share the package, only the first is
		// returned. null means none matched.
		Cursor c = db.rawQuery("SELECT ad_id, app_package, compare_time, ad_name, point, check_min, ad_type, bonus_min, bonus_money FROM install WHERE app_package=" + quote(appPackage) + ";", null);
		if (c.moveToFirst()) {
			app = new AppInfo();
			app.adId = c.getString(0);
			app.appPackage = c.getString(1);
			app.compareTime = c.getLong(2);
			app.adName = c.getString(3);
			app.point = c.getString(4);
			app.checkMin = c.getInt(5);
			app.adType = c.getString(6);
			app.bonusMin = c.getInt(7);
			app.bonusMoney = c.getDouble(8);
		}
		c.close();
		db.close();
		return app;
	}
	
	public InstallBonusRecord getInstallBonus(String appPackage) {
		InstallBonusRecord bonus = null;
		SQLiteDatabase db = getReadableDatabase();
		// Only the first matching bonus row is returned. saveInstallBonus never replaces rows, so
		// a package can have several.
		Cursor c = db.rawQuery("SELECT ad_id, app_package, begin_time, end_time FROM install_bonus WHERE app_package=" + quote(appPackage) + ";", null);
		if (c.moveToFirst()) {
			bonus = new InstallBonusRecord();
			bonus.adId = c.getString(0);
			bonus.appPackage = c.getString(1);
			bonus.beginTime = c.getLong(2);
			bonus.endTime = c.getLong(3);
		}
		c.close();
		db.close();
		return bonus;
	}

	public void insertAd(AD ad) {
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put("ad_id", ad.adId);
		cv.put("ad_type", ad.adType);
		cv.put("next_min", ad.savingValidMinute);
		cv.put("unlock", ad.unlock);
		cv.put("event", ad.event);
		cv.put("saving_count_per_hour", ad.savingCountPerHour);
		cv.put("saving_interval", ad.savingInterval);
		cv.put("img_count", ad.imgCount);
		cv.put("img_url", ad.imgUrl);
		cv.put("web_url", ad.webUrl);
		cv.put("start_time", ad.startTime);
		cv.put("valid", ad.valid);
		cv.put("premium_check", ad.premiumCheck);
		cv.put("app_package", ad.appPackage);
		cv.put("ad_name", ad.adName);
		cv.put("app_img_url", ad.appImgUrl);
		cv.put("is_check_time", ad.isCheckTime);
		cv.put("event_saving_limit_time", ad.eventSavingLimitTime);
		cv.put("event_saving_add_money", ad.eventSavingAddMoney);
		cv.put("saving_message", ad.savingMessage);
		cv.put("cpi_install_status", ad.statusFlag);
		cv.put("saving_exposure", ad.extraInfo);
		// Starting order is random, from 0 to 99, so ads inserted into the same window are tried
		// in a shuffled order by selectAd.
		cv.put("ad_order", new Random().nextInt(100));

		db.insert("ad", null, cv);
		db.close();

		// Runs after the row is written and the handle closed. The hook here does nothing.
		onAdSaved(ad.adId);
	}
	
	/**
	 * Empty hook called by insertAd with the saved ad_id.
	 */
	public void onAdSaved(String ad_id) {
	}

	public void saveInstall(String ad_id, String app_package, int check_min, String ad_name, String point, String ad_type, int bonus_min, double bonus_money) {
		SQLiteDatabase db = getWritableDatabase();
		// Looks up an existing row by ad_id, not by package. When check_min is 30 at server 14:00,
		// compare_time becomes 14:30 in epoch milliseconds.
		Cursor c = db.rawQuery("SELECT * FROM install WHERE ad_id=" + quote(ad_id) + ";", null);
		Calendar now = clock.getServerCalendar();
		now.add(Calendar.MINUTE, check_min);
		
		if (!c.moveToFirst()) {
			ContentValues cv = new ContentValues();
			cv.put("ad_id", ad_id);
			cv.put("app_package", app_package);
			cv.put("compare_time", now.getTimeInMillis());
			cv.put("ad_name", ad_name);
			cv.put("point", point);
			cv.put("check_min", check_min);
			cv.put("ad_type", ad_type);
			cv.put("bonus_min", bonus_min);
			cv.put("bonus_money", bonus_money);
			db.insert("install", null, cv);
		}
		else {
			// An existing row only gets its compare_time refreshed. The package, name, point and
			// bonus arguments are ignored in this branch.
			ContentValues cv = new ContentValues();
			cv.put("compare_time", now.getTimeInMillis());
			db.update("install", cv, "ad_id=" + quote(ad_id), null);
		}
		
		c.close();
		db.close();
	}
	
	public void saveInstallBonus(String ad_id, String app_package, int bonus_min, String ad_type) {
		SQLiteDatabase db = getWritableDatabase();
		
		// The window starts at server now and ends bonus_min minutes later. At 14:00 with 60
		// minutes, begin_time is 14:00 and end_time is 15:00, both in epoch milliseconds.
		Calendar current = clock.getServerCalendar();
		long beginTime = current.getTimeInMillis();
		current.add(Calendar.MINUTE, bonus_min);
		long endTime = current.getTimeInMillis();
		
		ContentValues cv = new ContentValues();
		cv.put("ad_id", ad_id);
		cv.put("app_package", app_package);
		cv.put("begin_time", beginTime);
		cv.put("end_time", endTime);
		cv.put("ad_type", ad_type);
		// Always inserts a new row, so repeated calls for one ad add more rows.
		db.insert("install_bonus", null, cv);
		
		db.close();
	}
	
	public int updateAdStatus(String ad_id, String valid, String cpi_install_status) {
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put("valid", valid);
		cv.put("cpi_install_status", cpi_install_status);
		// Only the ad's row for the current hour slot changes. The return value is 0 when that
		// slot has no row for the ad.
		int row = db.update("ad", cv, buildAdKeyClause(ad_id), null);
		
		db.close();
		return row;
	}
	
	public int updateAdValid(String ad_id, String valid) {
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put("valid", valid);
		// Same current-slot match as updateAdStatus, but only valid is changed.
		int row = db.update("ad", cv, buildAdKeyClause(ad_id), null);
		
		db.close();
		return row;
	}
	
	public int updateCpiInstallStatus(String ad_id, String cpi_install_status) {
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put("cpi_install_status", cpi_install_status);
		// Changes only the install status column of the current-slot row.
		int row = db.update("ad", cv, buildAdKeyClause(ad_id), null);
		
		db.close();
		return row;
	}

	public void countView(String ad_id, String countName) {
		SQLiteDatabase db = getWritableDatabase();
		String currentHourStr = currentHourKey();
		// Making sure the counter row exists first lets the UPDATE below always find a row to
		// raise.
		ensureViewRow(db, currentHourStr, ad_id);
		// countName is spliced in as a column name, so it must be one of the counter columns of
		// the view table.
		db.execSQL("UPDATE view SET " + countName + "=" + countName + "+1"
				+ " WHERE action_time='" + currentHourStr + "'"
				+ " AND ad_id=" + quote(ad_id) + ";");
		db.close();
	}

	/**
	 * Works on the caller's handle and leaves it open. countView closes it after the increment.
	 */
	private void ensureViewRow(SQLiteDatabase db, String currentHourStr,
			String ad_id) {
		Cursor c = db.rawQuery("SELECT * FROM view WHERE action_time='" + currentHourStr + "' AND ad_id=" + quote(ad_id) + ";", null);
		if (!c.moveToFirst()) {
			// no counter row for this hour and ad yet: start one with all counts at zero
			ContentValues cv = new ContentValues();
			cv.put("action_time", currentHourStr);
			cv.put("ad_id", ad_id);
			cv.put("on_view_count", 0);
			cv.put("unlock_point_free_count", 0);
			cv.put("unlock_point_count", 0);
			cv.put("landing_point_free_count", 0);
			cv.put("landing_point_count", 0);
			cv.put("landing_point_unlock_action_count", 0);
			cv.put("update_unlock_count", 0);
			cv.put("update_landing_count", 0);
			db.insert("view", null, cv);
		}
		c.close();
	}
	
	public int updateNextMin(String ad_id, int next_min) {
		SQLiteDatabase db = getWritableDatabase();
		
		ContentValues cv = new ContentValues();
		cv.put("next_min", next_min);
		// Limited to the current hour slot, like the other ad updates.
		int row = db.update("ad", cv, buildAdKeyClause(ad_id), null);
		
		db.close();
		return row;
	}
	
	public void clearAds() {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every ad row in all slots.
		db.delete("ad", null, null);
		db.close();
	}
	
	public void clearViews() {
		SQLiteDatabase db = getWritableDatabase();
		// Removes all hourly counters, and getViewReport returns null until new views are counted.
		db.delete("view", null, null);
		db.close();
	}
	
	public void deleteAd(String ad_id) {
		SQLiteDatabase db = getWritableDatabase();
		
		// Removes every slot of this ad. deleteAdAtTime removes only the current one.
		db.delete("ad", "ad_id=" + quote(ad_id), null);
		
		db.close();
	}
	
	public void deleteAdAtTime(String ad_id) {
		SQLiteDatabase db = getWritableDatabase();
		
		// Only the row whose start_time equals the current hour's :59:59 is deleted.
		db.delete("ad", buildAdKeyClause(ad_id), null);
		
		db.close();
	}
	
	public void deleteInstall(String ad_id) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes all install rows for this ad_id, whatever the package.
		db.delete("install", "ad_id=" + quote(ad_id), null);
		db.close();
	}
	
	public void deleteInstallBonus(String ad_id) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every bonus window recorded for this ad_id.
		db.delete("install_bonus", "ad_id=" + quote(ad_id), null);
		db.close();
	}
	
	// Matches the ad's row for the current hour slot, whose start_time is hh:59:59
	private String buildAdKeyClause(String ad_id) {
		// At server time 14:20:35 the clause matches start_time '... 14:59:59' on the same day.
		Calendar hourEnd = clock.getServerCalendar();
		hourEnd.set(Calendar.MINUTE, 59);
		hourEnd.set(Calendar.SECOND, 59);
		String hourEndStr = DateFormat.format("yyyy-MM-dd kk:mm:ss", hourEnd).toString();
		return "ad_id=" + quote(ad_id) + " AND start_time='" + hourEndStr + "'";
	}
	
	private String currentHourKey() {
		// Truncates to the hour, so every view between 14:00 and 14:59 shares one counter row
		// keyed '... 14'.
		return DateFormat.format("yyyy-MM-dd kk", clock.getServerCalendar()).toString();
	}
	
	// SQL string literal with quotes escaped; null becomes 'null'
	private static String quote(String value) {
		// sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so a'b
		// becomes 'a''b'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
}
