// Stand-in for FirebaseInstanceId of com.google.firebase:firebase-iid. On a phone the push token comes from
// Google Play services, which register the app with the push service; neither is on this host (the served
// package fails without them). This hands out one random token for the running app, as the real one keeps
// its token until the push service renews it.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        // The task is already complete and never fails, unlike Firebase's.
        return Tasks.forResult(() -> token);
    }
}
