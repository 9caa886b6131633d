/*
 * Plain data holder with public fields and no behavior. compareTime is a long and bonusMoney is a
 * double.
 */
package com.ixmenex.lattescreen.china.dto;

/**
 * DTO for App Info Screen
 */
public class AppInfo {
    public String adId;
    public String appPackage;
    public long compareTime;
    public String adName;
    public String point;
    public int checkMin;
    public String adType;
    public int bonusMin;
    public double bonusMoney;
}
