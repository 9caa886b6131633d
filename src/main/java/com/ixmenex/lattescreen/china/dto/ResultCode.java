/*
 * Maps server and client result codes, all four-digit strings, to names. The named constants copy
 * the raw codeXXXX values once, at class initialization. Because the fields are public and not
 * final, an assignment at run time changes them for every reader. Reassigning a raw code later
 * does not change the name copied from it.
 */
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

    /**
     * Of this group, only 5555 and 5899 get named aliases below.
     */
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

    public static String SUCCESS = code0000;
    public static String NO_DATA = code3985;
    public static String ALLOWED = code3987;
    public static String ACCEPTED = code3992;
    public static String NEED_INFO = code3996;
    public static String WRONG_PASSWORD = code3997;
    /**
     * NOT_SAVED and AD_SAVING_ACCEPTED share 3998, so comparing a 3998 result against them cannot
     * tell the two apart.
     */
    public static String NOT_SAVED = code3998;
    public static String AD_SAVING_ACCEPTED = code3998;
    public static String TIME_EXCEEDED = code3999;
    public static String CPI_NO_RESULT = code5555;
    public static String TERMINATE = code5899;
    public static String SERVER_BUSY = code7999;
    public static String SERVER_ERROR = code8799;
    /** Set by the client only. */
    public static String REQUEST_FAILED = code8999;
    /** Set by the client only. */
    public static String NETWORK_ERROR = code9999;
}
