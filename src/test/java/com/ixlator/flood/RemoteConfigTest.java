/*
 * Builds a RemoteConfigManager through its factories and checks what reaches GamePrefs, the
 * getters and the log. One GamePrefs on the Robolectric application sits behind both the manager
 * and its logger. After each build the main looper is idled, so work the manager posted there has
 * run before any assertion. Server values set on FirebaseRemoteConfig.getInstance() outlive a
 * test, so the test that changes them restores them at its end. Log checks read ShadowLog by tag
 * and match by substring.
 */
package com.ixlator.flood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Remote config, its analytics and crash logs, and push messages, wired as AppComponentImpl wires them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final GamePrefs prefs = new GamePrefs(app);

    private RemoteConfigManager buildManager() {
        // Every get() returns the same prefs, so the manager and the logger write to the one store
        // that the assertions then read.
        Provider<GamePrefs> settings = () -> prefs;
        RemoteConfigManager manager = RemoteConfigManagerFactory.create(settings,
                AnalyticsFactory.create(new AppModule(app)), RemoteConfigLoggerFactory.create(settings)).get();
        // Runs whatever the manager posted to the main looper, so callers assert only on state
        // reached after that work.
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    private static boolean logged(String tag, String text) {
        // True when any entry logged under the tag has the text anywhere in its message; entries
        // logged earlier in the same test count too.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void defaultsGrantInitialStepsOnceAndGiveSizes() {
        RemoteConfigManager manager = buildManager();
        assertEquals(3, prefs.getExtraSteps());
        assertEquals(3, manager.getExtraStepsPack1Count());
        assertEquals(8, manager.getExtraStepsPack2Count());
        assertEquals(20, manager.getExtraStepsPack3Count());
        assertEquals(3, manager.getInterstitialFrequency());
        assertTrue(logged("FirebaseAnalytics", "setUserProperty initial_extra_steps=3"));
        assertTrue(logged("FirebaseCrashlytics", "Successfully activated Remote config isRealTime: false"));

        // A second manager on the same prefs must not grant again, so the count stays 3 rather
        // than becoming 6.
        buildManager();
        assertEquals(3, prefs.getExtraSteps());
    }

    @Test
    public void serverValueReachesGettersByFetchAndRealtime() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.putServerValue("banner_ad_unit_id", "fetched-banner");
        config.putServerValue("initial_extra_steps", 5);
        RemoteConfigManager manager = buildManager();
        assertEquals("fetched-banner", manager.getBannerAdUnitId());
        // The first grant waits for the fetched values to be active.
        assertEquals(5, prefs.getExtraSteps());

        config.putServerValue("banner_ad_unit_id", "pushed-banner");
        // The push followed by an idle drives the realtime path, which the analytics event and the
        // isRealTime: true log line below confirm.
        config.pushUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pushed-banner", manager.getBannerAdUnitId());
        assertTrue(logged("FirebaseAnalytics", "remote_config_realtime_fetch"));
        assertTrue(logged("FirebaseCrashlytics", "Successfully activated Remote config isRealTime: true"));

        // Put the server back as the app ships, for tests that share this process.
        config.putServerValue("banner_ad_unit_id", "YOUR_BANNER_AD_UNIT_ID");
        config.putServerValue("initial_extra_steps", 3);
        config.pushUpdate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messagingServiceLogsBodyAndTokenRefresh() {
        FloodItMessagingService service = Robolectric.setupService(FloodItMessagingService.class);
        // These data keys make a notification message whose body is the text that the log check
        // below looks for.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.body", "New boards today").build());
        service.onNewToken("secret-token");
        assertTrue(logged("FloodItMessagingService", "Received message: New boards today"));
        assertTrue(logged("FloodItMessagingService", "Refreshed FCM token"));
        // The token itself may appear under no tag at all; only the fact of a refresh is logged.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("secret-token")));
    }
}
