package com.ixmenex.lattescreen.china.backend.util;

import android.content.Context;

import com.ixmenex.lattescreen.china.R;
import com.ixmenex.lattescreen.china.backend.unlock.ActionListener;
import com.ixmenex.lattescreen.china.backend.unlock.BaseAction;
import com.ixmenex.lattescreen.china.backend.unlock.LandingAction;
import com.ixmenex.lattescreen.china.backend.unlock.SpecialPageAction;
import com.ixmenex.lattescreen.china.dto.AD;

import java.text.DecimalFormat;

/**
 * Maps an AD's adType string to icon, click action, validity and price; "cpc" and "cpd" are the
 * only types handled specially.
 */
public class ResourceResolver {

    /**
     * @return icon res id for AD type
     */
    public static int getAdTypeIcon(String adType){
        // A null adType throws NullPointerException; any type other than "cpd" gets the internet
        // icon.
        if (adType.equals("cpc")) {
            return R.drawable.screen_internet;
        } else if (adType.equals("cpd")) {
            return R.drawable.screen_install;
        }
        return R.drawable.screen_internet;
    }

    /**
     * create ad handler
     * @param context context
     * @param ad AD item
     * @return action handler
     */
    public static BaseAction createAdHandler(Context context, AD ad) {
        // Each action gets its own new ActionListener.
        BaseAction action;

        if (ad.adType.equals("cpc")) {
            action = new LandingAction(context, ad, new ActionListener(context));
        } else if (ad.adType.equals("cpd")) {
            action = new SpecialPageAction(context, ad, new ActionListener(context));
        } else {  //default action, show landing page
            action = new LandingAction(context, ad, new ActionListener(context));
        }

        return action;
    }

    /**
     * CPC: valid when savingValidMinute does not exceed the limit.
     * CPD: valid when statusFlag is not "1".
     * @return true/false
     */
    public static boolean isWithinLimit(AD ad, int limitMinute) {
        // Any adType other than "cpc" or "cpd" is never within the limit.
        boolean withinLimit = false;

        if (ad.adType.equals("cpc")){
            // Inclusive bound: savingValidMinute 30 with limitMinute 30 is still valid.
            if (ad.savingValidMinute<=limitMinute)
                withinLimit = true;
        } else if (ad.adType.equals("cpd")){
            // A null statusFlag on a "cpd" ad throws NullPointerException.
            if (!ad.statusFlag.equals("1"))
                withinLimit = true;
        }

        return withinLimit;
    }

    /**
     * Get Displaying Price of AD
     * @return display price
     */
    public static String getDisplayPrice(AD ad){
        if (ad.adType.equals("cpc")){    //CPC
            return ad.event;
        } else if (ad.adType.equals("cpd")) { //CPD
            // Three decimals with grouping in the default locale, e.g. event "1234.5" plus fee
            // 0.25 gives "1,234.750".
            DecimalFormat df = new DecimalFormat("#,##0.000");
            // A non-numeric event throws NumberFormatException here.
            double event = Double.parseDouble(ad.event);
            double fee = ad.eventSavingAddMoney;
            return df.format(event + fee);
        }
        return ad.event;
    }
}
