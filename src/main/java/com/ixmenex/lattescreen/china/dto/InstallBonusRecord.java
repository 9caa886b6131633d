/*
 * Plain record pairing an ad and a package with begin and end times.
 */
package com.ixmenex.lattescreen.china.dto;

/**
 * DTO for InstallBonusRecord Item
 */
public class InstallBonusRecord {
    public String adId;
    public String appPackage;
    public long beginTime;
    public long endTime;
}
