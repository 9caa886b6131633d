/*
 * Plain response holder with a result code, a message, a count and a list of bonus items.
 */
package com.ixmenex.lattescreen.china.dto;

import java.util.ArrayList;

/**
 * DTO for Bonus List
 */
public class BonusListResponse {
    public String resultCode;
    public String message;
    public int count;
    public ArrayList<BonusItem> bonusList;
}
