/*
 * Stand-in for the help-desk portal SDK: the SDK's entry point. It keeps the application context
 * and the org id, app id and data centre given to initDesk; the requests of ZDPortalAPI and
 * ZDPortalTicketsAPI go to the help-desk server stand-in whatever the data centre.
 */
package com.zoho.desk.asap.api;

import android.content.Context;

public class ZohoDeskPortalSDK {

    public enum DataCenter {
        US, EU, CN, IN, AU
    }

    /**
     * Logging switch: once enabled, each request and its result is written to the Android log.
     */
    public static class Logger {
        static boolean enabled = false;

        public static void enableLogs() {
            enabled = true;
        }
    }

    private static ZohoDeskPortalSDK instance;

    private final Context context;
    private long orgId;
    private String appId;
    private DataCenter dataCenter;

    private ZohoDeskPortalSDK(Context context) {
        this.context = context;
    }

    public static synchronized ZohoDeskPortalSDK getInstance(Context context) {
        if (instance == null) {
            instance = new ZohoDeskPortalSDK(context.getApplicationContext());
        }
        return instance;
    }

    public void initDesk(long orgId, String appId, DataCenter dataCenter) {
        this.orgId = orgId;
        this.appId = appId;
        this.dataCenter = dataCenter;
    }
}
