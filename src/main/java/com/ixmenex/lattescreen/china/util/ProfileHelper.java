/*
 * Maps between profile codes and display text, using string-array resources loaded once in the
 * constructor. It also offsets the device clock by a stored server time difference. Country,
 * currency and invite-reward lookups share one index: position i in country_codes is matched
 * against countries, currencies and invite_reward at the same i. Interests are 1-based positions
 * in the interests array, and gender goes from the ints 1 and 2 to the codes "M" and "F" and then
 * to localized text.
 */
package com.ixmenex.lattescreen.china.util;

import android.content.Context;
import android.widget.TextView;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.ApiClient2;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.dialog.BirthdayDialog;
import com.ixmenex.lattescreen.china.dialog.DateSetListener;

import java.util.Calendar;

public class ProfileHelper {
	final public int GENDER_UNKNOWN = 0;
	final public int GENDER_MALE = 1;
	final public int GENDER_FEMALE = 2;
	
	Context context;
	String countries[];
	String countryCodes[];
	String currencies[];
	String interests[];
	String inviteRewards[];
	
	public ProfileHelper(Context context) {
		this.context = context;
		// These arrays are read in parallel by index, so they must keep the same order and length.
		countries = this.context.getResources().getStringArray(R.array.countries);
		countryCodes = this.context.getResources().getStringArray(R.array.country_codes);
		currencies = this.context.getResources().getStringArray(R.array.currencies);	
		interests = this.context.getResources().getStringArray(R.array.interests);
		inviteRewards = this.context.getResources().getStringArray(R.array.invite_reward);
	}
	
	public String getCountryCodeByName(String name) {
		int i;
		
		for (i = 0; i < countries.length; i++) {
			if (name.equals(countries[i])) {				
				break;
			}
		}
		
		return  countryCodes[i];
	}
	
	public String getCountryName(String code, String defaultName) {
		int i;
		String country = defaultName;
		
		// DEFAULT_OTHER skips the search and returns defaultName.
		if (!code.equals(ApiClient2.DEFAULT_OTHER)) {
			for (i = 0; i < countryCodes.length; i++) {
				if (code.equals(countryCodes[i])) {
					break;
				}
			}
			
			// A code that is not in the list keeps the default name.
			if (i < countryCodes.length)
				country = countries[i];
		}
		
		return country;
	}
	
	public String getInterestsText(String interestsCode) {
		String interestsText = "";
		
		// Codes are comma-separated 1-based positions, so "2,5" gives interests[1] + ", " +
		// interests[4]. An empty string or the text "null" gives the none string, and a
		// non-numeric code throws NumberFormatException.
		if (!interestsCode.equals("") && !interestsCode.equals("null")) {			
			String codes[] =  interestsCode.split(",");
			StringBuilder builder = new StringBuilder("");					
												
	        if (codes.length != 1) {
				for (int i = 0; i < codes.length - 1; i++) {
					builder.append(interests[Integer.parseInt(codes[i]) - 1] + ", ");
				}
				
				builder.append(interests[Integer.parseInt(codes[codes.length - 1]) - 1]);				
	        } else {
	        	builder.append(interests[Integer.parseInt(codes[0]) - 1]);
	        }
	        
	        interestsText = builder.toString();
		} else {				
			interestsText = context.getString(R.string.none);	
		}
		
		return interestsText;
	}
	
	public String getGenderCode(int gender) {
		String genderCode = "";
		
		// Any value other than 1 or 2, including GENDER_UNKNOWN, gives an empty code.
		if (gender == GENDER_MALE) {
			genderCode = "M";
		} else if (gender == GENDER_FEMALE) {
			genderCode = "F";
		}  
		
		return genderCode;
	}
	
	public String getGenderText(String genderCode) {
		String gender;
		
		if (genderCode.equals("M")) {
			gender = context.getString(R.string.profile_male);				
		} else if (genderCode.equals("F")) {
			gender = context.getString(R.string.profile_female);	
		} else {
			gender = context.getString(R.string.none);
		}
		
		return gender;
	}
	
	public void showBirthdayDialog(Context context, final TextView tvBirthday) {
		final BirthdayDialog dialog = new BirthdayDialog(context);

		// When the user sets a date, the callback writes the selected year into tvBirthday.
		DateSetListener callback = new TextColorCallback(this, tvBirthday, dialog);
		
		dialog.setDateSetListener(callback);	
		dialog.show();
	}
	
	public String getCurrencySymbol(String country) {
		// Falls back to "¥" when the code is not in country_codes; getInviteReward falls back to
		// "1" in the same way.
		String symbol = "¥";
		
		for (int i = 0; i < countryCodes.length; i++) {
			if (country.equals(countryCodes[i])) {
				symbol = currencies[i];
				
				break;
			}
		}
		
		return symbol;
	}
	
	public String getInviteReward(String country) {
		String reward = "1";
		
		for (int i = 0; i < countryCodes.length; i++) {
			if (country.equals(countryCodes[i])) {
				reward = inviteRewards[i];
				
				break;
			}
		}
		
		return reward;
	}
	
	public Calendar getServerCalendar() {
		AppPreferences appPreferences = new AppPreferences(context);
		Calendar cal = Calendar.getInstance();
		
		long timeInMillis = cal.getTimeInMillis();
		
        // Adds the stored offset to the current device time in milliseconds; canShowAd reads the
        // minute field of the result.
        cal.clear();
        cal.setTimeInMillis(timeInMillis + appPreferences.getTimeOffset());
        
        return cal;
	}

}
