/*
 * Stores the user's profile, points, invite data, settings flags and clock offset as typed
 * key-value pairs in one private SharedPreferences file. Every setter writes a single key through
 * the shared editor and calls commit, which writes to storage before returning, so callers wait
 * for the disk. Getters read straight from the same preferences and return a fixed default when a
 * key was never set.
 */
package com.ixmenex.lattescreen.china.api;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

	private SharedPreferences prefs;
	/**
	 * Created once in the constructor and reused by every setter rather than opened per write.
	 */
	private SharedPreferences.Editor editor;

    public AppPreferences(Context context){
    	// Every instance opens the same file name, so separate AppPreferences objects, such as the
    	// ones in ApiClient and AdCache, read and write the same values.
    	prefs = context.getSharedPreferences("ShowMeTheLatte", Context.MODE_PRIVATE);
    	editor = prefs.edit();
    }

    public void setBirthYear(String birth_year) {
    	editor.putString("birth_year", birth_year); 
    	editor.commit();
    }

    public String getBirthYear() {
    	return prefs.getString("birth_year","");
    }

    public String getPushTokenDecoded() {
    	return prefs.getString("push_token","");
    }
    
	public void setUserEmail(String user_email) {
		editor.putString("user_email", user_email);
		editor.commit();
	}
	
    public void setUserId(String user_id) {
    	editor.putString("user_id", user_id); 
    	editor.commit();
    }

    public String getUserId() {
    	// Defaults to "0", not "", when no user id has been saved.
    	return prefs.getString("user_id","0");
    }
    
    public void setUserGender(String user_gender) {
    	editor.putString("user_gender", user_gender); 
    	editor.commit();
    }

    public String getUserGender() {
    	return prefs.getString("user_gender","");
    }
    
    public void setUserCountry(String user_country) {
    	editor.putString("user_country", user_country); 
    	editor.commit();
    }

    public String getUserCountry() {
    	return prefs.getString("user_country","");
    }
    
    public void setRealCountry(String real_country) {
    	editor.putString("real_country", real_country); 
    	editor.commit();
    }

    public String getRealCountry() {
    	return prefs.getString("real_country","");
    }
    
    public void setUserCurrency(String user_currency) {
    	editor.putString("user_currency", user_currency); 
    	editor.commit();
    }

    public String getUserCurrency() {
    	// Falls back to the yuan sign when no currency is stored.
    	return prefs.getString("user_currency","¥");
    }
  
    public void setAutoLoginChecked(boolean checked) {
    	editor.putBoolean("isAutoLoginChecked", checked); 
    	editor.commit();
    }

    public boolean isAutoLoginChecked() {
    	return prefs.getBoolean("isAutoLoginChecked",false);
    }
    
    public void setImgPath(String user_imgpath) {
    	editor.putString("img_path", user_imgpath); 
    	editor.commit();
    }
    
    public String getEncryptionKey(){
		// Returns a constant, not a stored preference; nothing in this class reads or writes a key
		// for it.
		return "ENCRYPTION_KEY_PLACEHOLDER";
    } 
    
    public void setSavingPush(boolean savingPush) {
    	editor.putBoolean("isSavingPush", savingPush); 
    	editor.commit();
    }

    public boolean isSavingPush() {
    	// Saving push, vibration and ad display default to on until a false value is stored.
    	return prefs.getBoolean("isSavingPush",true);
    }
    
    public void setVibrate(boolean isVibrate) {
    	editor.putBoolean("isVibrate", isVibrate); 
    	editor.commit();
    }

    public boolean isVibrate() {
    	return prefs.getBoolean("isVibrate",true);
    }

    public void setAdShow(boolean isAdShow) {
    	editor.putBoolean("isAdShow", isAdShow); 
    	editor.commit();
    }

    public boolean isAdShow() {
    	return prefs.getBoolean("isAdShow",true);
    }
    
	public void setListAppCode(int listAppCode) {
		editor.putInt("listAppCode", listAppCode);
		editor.commit();
	}
	
	public int getListAppCode() {
		return prefs.getInt("listAppCode", 0);
	}

	public void setAppVersion(String appVersion) {
		editor.putString("appVersion", appVersion);
		editor.commit();
	}
	
	public String getAppVersion() {
		return prefs.getString("appVersion", "");
	}
	
    public void setUserInterests(String user_interests) {
    	editor.putString("user_interests", user_interests); 
    	editor.commit();
    }
    
    public String getUserInterests() {
    	return prefs.getString("user_interests","");
    }
    
    public void setInviteCode(String invite_code) {
    	editor.putString("invite_code", invite_code); 
    	editor.commit();
    }
    
    public String getInviteCode() {
    	return prefs.getString("invite_code","");
    }
    
    public void setInvited(String is_invited) {
    	editor.putString("is_invited", is_invited); 
    	editor.commit();
    }
    
    public String getInvitedFlag() {
    	// Defaults to "N"; the value is stored as given, not checked against any set of values.
    	return prefs.getString("is_invited","N");
    }
    
    public void setTotalPoint(String total_point) {
    	editor.putString("total_point", total_point); 
    	editor.commit();
    }
    
    public String getTotalPoint() {
    	// Point totals are kept as strings and default to "0"; no arithmetic or format check
    	// happens here.
    	return prefs.getString("total_point","0");
    }
    
    public void setCurrentPoint(String current_point) {
    	editor.putString("current_point", current_point); 
    	editor.commit();
    }
    
    public String getCurrentPoint() {
    	return prefs.getString("current_point","0");
    }
    
    public void setBonusPoint(String bonus_point) {
    	editor.putString("bonus_point", bonus_point); 
    	editor.commit();
    }
    
    public String getBonusPoint() {
    	return prefs.getString("bonus_point","0");
    }
    
    public void setPassTutorial(boolean pass_tutorial) {
    	editor.putBoolean("pass_tutorial", pass_tutorial); 
    	editor.commit();
    }
    
    public boolean isPassTutorial() {
    	// Tutorial and user guide flags default to false, so both count as not passed on a fresh
    	// install.
    	return prefs.getBoolean("pass_tutorial",false);
    }
    
    public void setSimIso(String simIso) {
    	editor.putString("sim_iso", simIso);
    	editor.commit();
    }

    
    public void setNetworkIso(String networkIso) {
    	editor.putString("network_iso", networkIso);
    	editor.commit();
    }
    
    public void setPassUserguide(boolean pass_userguide) {
    	editor.putBoolean("pass_userguide", pass_userguide); 
    	editor.commit();
    }
    
    public boolean isPassUserguide() {
    	return prefs.getBoolean("pass_userguide",false);
    }
    
    public void setDuringFriend(String duringFriend) {
    	editor.putString("during_friend", duringFriend); 
    	editor.commit();
    }
    
    public String getDuringFriend() {
    	// Defaults to "1" when unset.
    	return prefs.getString("during_friend","1");
    }
    
    public void setTimeOffset(long timeOffset) {
    	// Server time minus device time in milliseconds, as written by ApiClient.syncTimeOffset; 0
    	// until the first sync.
    	editor.putLong("time_offset", timeOffset); 
    	editor.commit();
    }
    
    public long getTimeOffset() {
    	return prefs.getLong("time_offset",0);
    }
    
	public void setThirdpartyName(String thirdparty_name) {
		editor.putString("thirdparty_name", thirdparty_name);
		editor.commit();
	}

	public String getThirdpartyName() {
		return prefs.getString("thirdparty_name","");
	}

	public void setThirdpartyId(String thirdparty_id) {
		editor.putString("thirdparty_id", thirdparty_id);
		editor.commit();
	}

	public void setThirdpartyExpire(String thirdparty_expire) {
		editor.putString("thirdparty_expire", thirdparty_expire);
		editor.commit();
	}

	public void setThirdpartyToken(String thirdparty_token) {
		editor.putString("thirdparty_token", thirdparty_token);
		editor.commit();
	}
	
    public void setInviteUrl(String invite_url) {
    	editor.putString("invite_url", invite_url); 
    	editor.commit();
    }
    
    public String getInviteUrl() {
    	return prefs.getString("invite_url","");
    }
}
