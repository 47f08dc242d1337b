// Stands in for Firebase Remote Config's FirebaseRemoteConfigException, as the realtime listener
// receives it and RemoteConfigLogger records it.
package T2;

public class k_2 extends Exception {
}
