package com.ixmenex.lattescreen.china.dto;

import java.util.ArrayList;

/**
 * DTO for AD List
 */
public class ApiResult {
    public String resultCode;
    public String message;
    public ArrayList<AD> ads;
}
