package com.ixmenex.lattescreen.china.dto;

/**
 * DTO for Bonus Item
 */
public class BonusItem {
    public String name;
    public String description;
    public String value;
    public String unit;
}
