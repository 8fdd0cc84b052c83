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

    public final Recorder a = new Recorder();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /** What the calls on field {@code a} reach. */
    public static final class Recorder {
        public volatile boolean collectionEnabled;
        public final Map<String, Object> userProperties = new ConcurrentHashMap<>();

        /** Logs an event. */
        public void zzh(String event, Bundle params) {
            if (collectionEnabled) Log.i("FirebaseAnalytics", event + " " + params);
        }

        /** Turns collection on or off. */
        public void zzq(boolean enabled) {
            collectionEnabled = enabled;
        }

        /** Sets a user property. */
        public void zzk(String origin, String name, Object value, boolean fromApp) {
            userProperties.put(name, value);
        }
    }
}
