// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage.
// This is a stand-in written from the app's callers: a data message carrying the map the host
// delivers. It never carries a notification payload.
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return null;
    }

    public static class Notification {
    }
}
