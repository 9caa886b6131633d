/*
 * Helpers for the profile, prices, ad filtering, email checks and download codes. canShowAd reads
 * the server-adjusted clock from ProfileHelper, and the other helpers use only their arguments,
 * preferences or string resources.
 */
package com.ixmenex.lattescreen.china.util;

import android.content.Context;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.api.AppPreferences;
import com.ixmenex.lattescreen.china.dto.AD;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
	public static boolean isProfileComplete(Context context) {
		AppPreferences appPreferences = new AppPreferences(context);	
		String year = appPreferences.getBirthYear();
		String gender = appPreferences.getUserGender();
		String interests = appPreferences.getUserInterests();		
		
		return !year.equals("") && !gender.equals("") && !interests.equals(""); 
	}
	
	public static DecimalFormat createPriceFormat() {
		return new DecimalFormat("#0.00");
	}
	
	public static String formatPrice(String price) {
		String priceText = "0";
		
		try {
			// "#0.00" gives two decimals and at least one integer digit, so "3.5" becomes "3.50";
			// text that does not parse leaves "0".
			priceText = createPriceFormat().format(Double.parseDouble(price));
		} catch (Exception e) {
			e.printStackTrace();
        }
		
		return priceText;
	}
	
	public static boolean canShowAd(Context context, AD ad) {
		boolean showAd = true;
		int minute = 0;
		
		// Only ads whose extraInfo is "n" can be hidden; all other ads, and ads of any type other
		// than cpc or cpd, are shown.
		if (ad.extraInfo.equals("n")) {
			if (ad.adType.equals("cpc")) {
				ProfileHelper helper = new ProfileHelper(context);	
				Calendar calendar = helper.getServerCalendar();				
				minute = calendar.get(Calendar.MINUTE);
				
				// A cpc ad stays hidden while savingValidMinute exceeds the server minute (0 to
				// 59), so a value of 30 at minute 15 hides it; it is also hidden whenever valid is
				// not "1".
				if (ad.savingValidMinute > minute || !ad.valid.equals("1")) {
					showAd = false;
				}
			} else if (ad.adType.equals("cpd")) {
				if (ad.statusFlag.equals("1")) {
					showAd = false;	
				}
			}
		}
		
		return showAd;
	}
	
	public static boolean isValidEmail(String email)
    {
	  String EMAIL_STRING = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\" + "@"
	    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\."
	    + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+";
	  Pattern p = Pattern.compile(EMAIL_STRING);
	  Matcher m = p.matcher(email);  
	  
	  return m.matches();
    }
	
	public static boolean isNativeDownloadCase(Context context, String marketId) {
		String natives[] = context.getResources().getStringArray(R.array.native_download_case_code);
		boolean nativeCase = false;
		
		for (int i = 0; i < natives.length; i++) {
			if (marketId.equals(natives[i])) {
				nativeCase = true;
				break;
			}
		}
		
		return nativeCase;
	}
}
