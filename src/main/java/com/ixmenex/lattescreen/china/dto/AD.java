/*
 * Holds one ad item and moves it between components as a Parcelable. writeToParcel and
 * readFromParcel must list the same fields in the same order with matching types, because a Parcel
 * is read back by position. CREATOR, built by AdCreator, calls the Parcel constructor to rebuild
 * an object. Only the fields written there survive parceling, so startTime and every field
 * declared after extraInfo keep their defaults. toString also logs the fields as a side effect.
 */
package com.ixmenex.lattescreen.china.dto;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.ixmenex.lattescreen.china.util.DebugLog;

import java.util.Calendar;

/**
 * DTO for AD Item
 */
public class AD implements Parcelable{

    public int id;
    public String adId;
    /**
     * Compared against "cpc" and "cpd" by ResourceResolver to choose icons, handlers, limits and
     * prices. Any other value falls to the default branches.
     */
    public String adType;
    public int imgCount;
    public String imgUrl;
    public int savingCountPerHour;
    public int savingInterval;
    /**
     * For cpc ads, isWithinLimit treats the ad as within limit when this value is at most the
     * given limit. For example, 30 against a limit of 30 passes.
     */
    public int savingValidMinute;
    public String unlock;
    /**
     * Kept as a String. For cpd ads, getDisplayPrice parses it as a double and adds
     * eventSavingAddMoney, so "1.5" plus 0.25 displays as "1.750".
     */
    public String event;
    public String startTime;
    public String valid;
    public String webUrl;
    public String appPackage;
    public String adName;
    public String appImgUrl;
    public String premiumCheck;
    public int isCheckTime;
    public int eventSavingLimitTime;
    public double eventSavingAddMoney;
    public String savingMessage;
    /**
     * For cpd ads, any value other than "1" counts as within limit. It must be non-null for them,
     * because the check calls equals on it.
     */
    public String statusFlag;
    public String extraInfo;

    //set only for the placeholder ad of AdCache.loadAd
    public String campaignId;
    public String creativeId;
    public int viewCount;
    public int displayInterval;
    public int clickCount;
    public String status;
    public String regDate;
    public int refreshInterval;
    public String rewardFlag;
    public int expireInterval;

    //for local use only
    public Drawable icon;

    /**
     * Leaves every field at its Java default for the caller to fill in.
     */
    public AD(){}

    /**
     * Rebuilds an ad from a Parcel written by writeToParcel. The Parcel must be positioned at the
     * start of that record.
     */
    public AD(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in readFromParcel. Add a new field to both at the
        // same position, or every later field is read from the wrong slot.
        dest.writeInt(id);
        dest.writeString(adId);
        dest.writeString(adType);
        dest.writeString(unlock);
        dest.writeString(event);
        dest.writeInt(savingCountPerHour);
        dest.writeInt(savingInterval);
        dest.writeInt(imgCount);
        dest.writeString(imgUrl);
        dest.writeString(webUrl);
        dest.writeString(valid);
        dest.writeInt(savingValidMinute);
        dest.writeString(premiumCheck);
        dest.writeString(appPackage);
        dest.writeString(adName);
        dest.writeString(appImgUrl);
        dest.writeInt(isCheckTime);
        dest.writeInt(eventSavingLimitTime);
        dest.writeDouble(eventSavingAddMoney);
        dest.writeString(savingMessage);
        dest.writeString(statusFlag);
        dest.writeString(extraInfo);
    }

    /**
     * Required by the Parcelable contract, which looks up this static field to rebuild AD objects.
     */
    public static final Parcelable.Creator<AD> CREATOR = new AdCreator();

    private void readFromParcel(Parcel in) {
        id = in.readInt();
        adId = in.readString();
        adType = in.readString();
        unlock = in.readString();
        event = in.readString();
        savingCountPerHour = in.readInt();
        savingInterval = in.readInt();
        imgCount = in.readInt();
        imgUrl = in.readString();
        webUrl = in.readString();
        valid = in.readString();
        savingValidMinute = in.readInt();
        premiumCheck = in.readString();
        appPackage = in.readString();
        adName = in.readString();
        appImgUrl = in.readString();
        isCheckTime = in.readInt();
        eventSavingLimitTime = in.readInt();
        eventSavingAddMoney = in.readDouble();
        savingMessage = in.readString();
        statusFlag = in.readString();
        extraInfo = in.readString();
    }

    @Override
    public String toString() {
        // Writes the listed fields to DebugLog on every call and then returns Object's default
        // text. Concatenating an AD into a string therefore triggers this logging.
        DebugLog.log("ad","");
        DebugLog.log("ad","======================== " + DateFormat.format("kk:mm:ss", Calendar.getInstance()) + " ========================");
        DebugLog.log("ad", "ad.id = " + this.id);
        DebugLog.log("ad","ad.adId = " + this.adId);
        DebugLog.log("ad", "ad.adType = " + this.adType);
        DebugLog.log("ad", "ad.imgCount = " + this.imgCount);
        DebugLog.log("ad", "ad.imgUrl = " + this.imgUrl);
        DebugLog.log("ad", "ad.savingCountPerHour = " + this.savingCountPerHour);
        DebugLog.log("ad", "ad.savingInterval = " + this.savingInterval);
        DebugLog.log("ad", "ad.savingValidMinute = " + this.savingValidMinute);
        DebugLog.log("ad", "ad.startTime = " + this.startTime);
        DebugLog.log("ad", "ad.unlock = " + this.unlock);
        DebugLog.log("ad", "ad.event = " + this.event);
        DebugLog.log("ad", "ad.valid = " + this.valid);
        DebugLog.log("ad", "ad.webUrl = " + this.webUrl);
        DebugLog.log("ad", "ad.appPackage = " + this.appPackage);
        DebugLog.log("ad", "ad.adName = " + this.adName);
        DebugLog.log("ad","ad.appImgUrl = " + this.appImgUrl);
        DebugLog.log("ad","ad.nextMin = " + this.savingValidMinute);
        DebugLog.log("ad","ad.isCheckTime = " + this.isCheckTime);
        DebugLog.log("ad","ad.eventSavingLimitTime = " + this.eventSavingLimitTime);
        DebugLog.log("ad","ad.eventSavingAddMoney = " + this.eventSavingAddMoney);
        DebugLog.log("ad", "ad.savingMessage = " + this.savingMessage);
        DebugLog.log("ad","ad.premiumCheck = " + this.premiumCheck);
        DebugLog.log("ad","==================================================================================");

        return super.toString();
    }
}
