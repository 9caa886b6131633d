package com.ixmenex.lattescreen.china.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ServerUrls {

    private static final Map<String, ServerEndpoint> ENDPOINTS = new HashMap<String, ServerEndpoint>();
    static {
        ENDPOINTS.put("REAL",  new ServerEndpoint("https://", "-api.primary.example:8443/"));
        ENDPOINTS.put("STAGE", new ServerEndpoint("http://", "-api.staging.example:8443/"));
    }

    private final String serverType = "REAL";
    private final String countryCode = "cn";
    private final String locale;

    private ServerEndpoint selectEndpoint(String serverType) {
        // An unknown type falls back to the REAL entry.
        return ENDPOINTS.containsKey(serverType) ? ENDPOINTS.get(serverType) : ENDPOINTS.get("REAL");
    }

    public ServerUrls(Context context) {
        // Determines locale
        locale = context.getResources().getConfiguration().locale.toString();
    }

    public String getBaseUrl() {
        ServerEndpoint endpoint = selectEndpoint(serverType);
        return new StringBuilder().append(endpoint.getProtocol()).append(countryCode).append(endpoint.getHostPath()).toString();
    }

    public String getLocalizedBaseUrl() {
        return new StringBuilder().append(getBaseUrl()).append(locale).toString();
    }

    public String buildUrl(String servicePath) {
        return new StringBuilder().append(getLocalizedBaseUrl()).append(servicePath).toString();
    }
}
