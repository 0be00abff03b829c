/*
 * Stand-in for Firebase Cloud Messaging, which needs a Firebase project and Google's servers. It
 * keeps the topics this install subscribed to; no message ever arrives.
 */
package com.google.firebase.messaging;

import com.google.firebase.FirebaseApp;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {

    private static FirebaseMessaging instance;

    public final Set<String> topics = new LinkedHashSet<>();

    /**
     * Throws while the default FirebaseApp is not initialized.
     */
    public static synchronized FirebaseMessaging getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Returns nothing here; the real subscribeToTopic returns a Task and contacts Google's
     * servers.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
