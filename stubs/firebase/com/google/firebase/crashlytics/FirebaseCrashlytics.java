// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics):
// records exceptions and messages to the log (android.util.Log, tag FirebaseCrashlytics).
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "non-fatal exception recorded", throwable);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }
}
