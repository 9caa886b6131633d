package com.ixmenex.lattescreen.china.dto;

/**
 * DTO for the result of an ad action, shown as a notification by AppHelper.showNotification
 */
public class ActionResult {
    public String adId;
    public String title;
    /**
     * "RESAVING" makes the notification retry the install saving; any other value opens the app.
     */
    public String actionType;
    public String packageName;
    public String message;
    /**
     * The notification id.
     */
    public int retryId;
    public boolean notify;
}
