package com.ixmenex.lattescreen.china.dto;

/**
 * DTO for InstallBonusRecord Item
 */
public class InstallBonusRecord {
    public String name;
    public String code;
    public long startTime;
    public long endTime;
}
