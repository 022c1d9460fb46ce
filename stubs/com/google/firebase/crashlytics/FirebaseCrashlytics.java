// Stand-in for FirebaseCrashlytics of com.google.firebase:firebase-crashlytics (crash reporting, not served
// here): one instance that keeps the user id later reports would carry; nothing is sent anywhere.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile String userId;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }
}
