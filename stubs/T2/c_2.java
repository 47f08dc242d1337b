// Stands in for Firebase Remote Config's ConfigUpdateListener, as RemoteConfigManager implements it:
// a() on a realtime update, b() on a realtime error.
package T2;

public interface c_2 {
    void a(b_2 configUpdate);

    void b(k_2 error);
}
