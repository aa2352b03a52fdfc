/*
 * Stand-in for Firebase Cloud Messaging's client. The real one needs the maker's google-services
 * configuration, Google Play services on the device and Google's servers, none of which can be had
 * here. It holds only the two members that Menu2Activity calls and writes each subscription to the
 * Android log, so that a run can see it.
 */
package com.google.firebase.messaging;

import android.util.Log;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "subscribed to topic " + topic);
    }
}
