package com.ixmenex.lattescreen.china.dto;

/**
 * DTO for App Info Screen
 */
public class AppInfo {
    public String url;
    public String imageUrl;
    public long timestamp;
    public String title;
    public String subtitle;
    public int count;
    public String message;
    public int priority;
    public double rate;
}
