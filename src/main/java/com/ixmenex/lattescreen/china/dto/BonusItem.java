package com.ixmenex.lattescreen.china.dto;

/**
 * DTO for Bonus Item
 */
public class BonusItem {
    public String adId;
    public String title;
    public String bonusPoint;
    public String savingPointDate;
}
