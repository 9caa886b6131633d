package com.ixmenex.lattescreen.china.dto;

import java.util.ArrayList;

/**
 * DTO for Bonus List
 */
public class BonusListResponse {
    public String title;
    public String subtitle;
    public int count;
    public ArrayList<BonusItem> details;
}
