package com.ralvario.finosdk.helpers;

import android.app.Application;

/**
 * Holds the host application for the SDK. The host calls init(this) first thing in its
 * Application.onCreate.
 */
public class FinoApplication {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
