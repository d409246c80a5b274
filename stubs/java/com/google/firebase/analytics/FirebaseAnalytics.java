// Stand-in for the Firebase Analytics library (com.google.firebase:firebase-analytics), which is not
// served to this build. It keeps only the members the app calls and writes events to the Android
// log instead of sending them anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static volatile FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    /** One instance per process, as with the library. */
    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    /** A null value removes the property. */
    public void setUserProperty(String name, String value) {
        synchronized (userProperties) {
            if (value == null) {
                userProperties.remove(name);
            } else {
                userProperties.put(name, value);
            }
        }
        Log.d(TAG, "user property " + name + " = " + value);
    }

    public void logEvent(String name, Bundle params) {
        Map<String, String> properties;
        synchronized (userProperties) {
            properties = new HashMap<>(userProperties);
        }
        Log.d(TAG, "event " + name + " params " + params + " user properties " + properties);
    }
}
