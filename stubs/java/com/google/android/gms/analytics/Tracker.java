package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for Google Play services analytics: a tracker that takes settings and hits and drops them
 * (there is no Play services app to dispatch them to).
 */
public class Tracker {
    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
