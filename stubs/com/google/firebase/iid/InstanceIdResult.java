// Stand-in for InstanceIdResult of com.google.firebase:firebase-iid (see FirebaseInstanceId here): the token
// that the instance id hands out.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
