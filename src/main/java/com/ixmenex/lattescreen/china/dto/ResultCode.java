package com.ixmenex.lattescreen.china.dto;

/**
 * DTO for Result code
 */
public class ResultCode {
    public static String code0000 = "0000";
    public static String code3985 = "3985";
    public static String code3987 = "3987";
    public static String code3992 = "3992";
    public static String code3996 = "3996";
    public static String code3997 = "3997";
    public static String code3998 = "3998";
    public static String code3999 = "3999";

    public static String code5555 = "5555";
    public static String code5899 = "5899";
    public static String code6988 = "6988";
    public static String code6997 = "6997";
    public static String code7013 = "7013";
    public static String code7031 = "7031";

    public static String code7999 = "7999";
    public static String code8799 = "8799";
    public static String code8999 = "8999";
    public static String code9999 = "9999";
}
