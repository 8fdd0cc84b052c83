// Stand-in for Firebase Analytics. There is no analytics server here: events go to the log, and
// the collection flag and user properties are kept.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /**
     * Starts false, so nothing is logged until enabled, whereas Firebase Analytics collects by
     * default.
     */
    public volatile boolean collectionEnabled;
    public final Map<String, Object> userProperties = new ConcurrentHashMap<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String event, Bundle params) {
        if (collectionEnabled) Log.i("FirebaseAnalytics", event + " " + params);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}
