// Stands in for Firebase Remote Config's FirebaseRemoteConfigException, as the realtime listener
// receives it and RemoteConfigLogger records it.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
}
