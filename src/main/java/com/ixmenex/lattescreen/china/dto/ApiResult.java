package com.ixmenex.lattescreen.china.dto;

import java.util.ArrayList;

/**
 * DTO for AD List
 */
public class ApiResult {
    public String title;
    public String subtitle;
    public ArrayList<AD> ads;
}
