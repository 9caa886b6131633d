/*
 * Plain data holder for account and app settings, with public fields and no behavior.
 */
package com.ixmenex.lattescreen.china.dto;

/**
 * DTO for App Settings
 */
public class AppSettings {
    public String email;
    public String phone;
    public String region;
    public String userId;
    public String token;
    public int version;
    public boolean enabled;
}
