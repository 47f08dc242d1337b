/*
 * Receives Firebase Cloud Messaging events and only logs them: the body of a received
 * notification, and a note when the token is refreshed.
 */
package com.ixlator.flood;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FloodItMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FloodItMessagingService",
                "Received message: " + remoteMessage.getNotification().getBody());
    }

    @Override
    public void onNewToken(String token) {
        // Logs that the token changed without writing the token itself.
        Log.d("FloodItMessagingService", "Refreshed FCM token");
    }
}
