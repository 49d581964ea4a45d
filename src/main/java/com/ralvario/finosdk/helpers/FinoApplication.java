package com.ralvario.finosdk.helpers;

import android.app.Application;

import com.tortebex.easylink.a.PaxConnectionManager;

/**
 * Holds the host application for the SDK. The host calls init(this) first thing in its
 * Application.onCreate. It also keeps the one EasyLink manager that talks to the card reader.
 */
public class FinoApplication {

    private static Application application;
    private static PaxConnectionManager easyLinkSdkManager;

    public static synchronized void init(Application app) {
        if (application != app) {
            // a manager made for another application instance belongs to that one
            easyLinkSdkManager = null;
        }
        // Only the most recent application is kept.
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** The card reader's EasyLink manager, made on first use with the host application. */
    public static synchronized PaxConnectionManager getEasyLinkSdkManager() {
        // The manager is built with whatever application is set at first use, so init has to run
        // before this.
        if (easyLinkSdkManager == null) {
            easyLinkSdkManager = new PaxConnectionManager(application);
        }
        return easyLinkSdkManager;
    }
}
