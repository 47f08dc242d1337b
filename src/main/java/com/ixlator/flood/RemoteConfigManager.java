/*
 * Manages Firebase Remote Config for the app. The constructor registers a realtime update
 * listener, then sets local defaults and starts a fetch. A successful fetch or realtime update
 * leads to activateConfig, which logs analytics and, on the startup path, grants the one-time
 * initial extra steps. A failed startup fetch or activation still grants them, using whatever
 * value Firebase holds at that point. Getters read the active values on every call, so they change
 * once an activation completes, and the one-time actions are guarded by flags kept in GamePrefs.
 */
package com.ixlator.flood;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Class responsible for loading the config file fetched from the firebase remote config database.
 */
public class RemoteConfigManager {
    @NonNull private final RemoteConfigLogger remoteConfigLogger;
    @NonNull private final GamePrefs prefs;
    @NonNull private final AnalyticsLogger analytics;
    /**
     * The process-wide instance from getInstance, shared with any other code that calls it.
     */
    private final FirebaseRemoteConfig firebaseConfig;

    /**
     * Runs after a fetch fails, and after the first fetch's values are activated (or fail to be),
     * so the count read here is the fetched one when there is one. The awarded flag limits the
     * grant to once.
     */
    private void grantInitialSteps() {
        if (!prefs.hasFreeExtraStepsAwarded()) {
            // Read at grant time. With defaults applied and nothing fetched, this is 3 from
            // defaultValues.
            int initialSteps = getInitialExtraSteps();

            prefs.addExtraSteps(initialSteps);
            prefs.markFreeExtraStepsAwarded();

            // Analytics receives the same amount that was granted.
            analytics.setInitialExtraSteps(initialSteps);
        }
    }

    /**
     * Sets the default config values, then fetches the firebase remote config.
     */
    private void fetchWithDefaults(Map<String, Object> config) {
        // The complete listener runs whether setting defaults succeeded or failed, so the fetch
        // starts either way.
        firebaseConfig.setDefaultsAsync(config)
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        firebaseConfig.fetch()
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception exception) {
                                        // On fetch failure the steps are granted from the defaults
                                        // before the failure is logged.
                                        grantInitialSteps();

                                        remoteConfigLogger.logFetchFailed(exception);
                                    }
                                })
                                .addOnSuccessListener(new OnSuccessListener() {
                                    public void onFetched(Void unused) {
                                        // false marks the startup path, so a failed activation
                                        // still grants the steps.
                                        activateConfig(false);
                                    }

                                    @Override
                                    public void onSuccess(Object result) {
                                        onFetched((Void) result);
                                    }
                                });
                    }
                });
    }

    /**
     * Numbers are stored as Long so that getLong reads them. Keys must match the getters' strings
     * exactly, or the getters fall back to Firebase's static defaults of 0 or an empty string. For
     * example, with no fetch, getInterstitialFrequency returns 3.
     */
    private Map<String, Object> defaultValues() {
        Map<String, Object> config = new HashMap<>();

        config.put("extra_steps_pack_1_count", 3L);
        config.put("extra_steps_pack_2_count", 8L);
        config.put("extra_steps_pack_3_count", 20L);
        config.put("initial_extra_steps", 3L);
        config.put("interstitial_ad_frequency", 3L);
        config.put("express_ad_experiment_enabled", true);
        config.put("banner_ad_unit_id", "YOUR_BANNER_AD_UNIT_ID");
        config.put("interstitial_ad_unit_id", "YOUR_INTERSTITIAL_AD_UNIT_ID");
        config.put("native_ad_unit_id", "YOUR_NATIVE_AD_UNIT_ID");
        config.put("rewarded_ad_unit_id", "YOUR_REWARDED_AD_UNIT_ID");

        return config;
    }
    /**
     * Runs after every successful activation but records the frequency only the first time,
     * guarded by the prefs flag.
     */
    private void logInterstitialFrequency() {
        if (! prefs.isInterstitialAdShown()) {
            analytics.setAdFrequency(getInterstitialFrequency());
            prefs.markInterstitialAdShown();
        }
    }

    /**
     * Activates the fetched Firebase configuration.
     */
    public void activateConfig(boolean isRealtimeUpdate) {
        firebaseConfig.activate()
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // A failed realtime activation is only logged, and the grant is left to the
                    // startup path.
                    if (isRealtimeUpdate) {
                        remoteConfigLogger.logActivateAfterRealtimeFailedActivation(exception);
                    } else {
                        grantInitialSteps();

                        remoteConfigLogger.logFailOnActivate(exception);
                    }
                }
            })
            .addOnSuccessListener(new OnSuccessListener() {
                public void onActivateSuccess(Boolean result) {
                    // The source tells whether the value came from the static, default or remote
                    // layer, and it is logged together with the value.
                    int noOpParamSource = firebaseConfig.getValue("no_op_param").getSource();
                    String noOpParamValue = firebaseConfig.getString("no_op_param");

                    analytics.logActivateNoOpParam(noOpParamValue, noOpParamSource);
                    remoteConfigLogger.logActivate(isRealtimeUpdate);

                    // The grant comes before the frequency log. Both are no-ops after their first
                    // successful run.
                    grantInitialSteps();

                    logInterstitialFrequency();
                }

                @Override
                public void onSuccess(Object result) {
                    onActivateSuccess((Boolean) result);
                }
            });
    }

    /**
     * Returns the AdMob ID for showing banner ads.
     */
    public String getBannerAdUnitId() {
        return firebaseConfig.getString("banner_ad_unit_id");
    }

    /**
     * Returns the number of extra steps granted initially.
     */
    public int getInitialExtraSteps() {
        // The long-to-int cast keeps the low 32 bits, so 4294967299 would become 3. The same holds
        // for every int getter here.
        return (int) firebaseConfig.getLong("initial_extra_steps");
    }

    /**
     * Returns the interstitial ad frequency.
     */
    public int getInterstitialFrequency() {
        return (int) firebaseConfig.getLong("interstitial_ad_frequency");
    }

    /**
     * Returns the AdMob ID for showing interstitial ads.
     */
    public String getInterstitialAdUnitId() {
        return firebaseConfig.getString("interstitial_ad_unit_id");
    }

    /**
     * Returns the AdMob ID for showing native ads.
     */
    public String getNativeAdUnitId() {
        return firebaseConfig.getString("native_ad_unit_id");
    }

    /**
     * Gets the first extra step pack size.
     */
    public int getExtraStepsPack1Count() {
        return (int) firebaseConfig.getLong("extra_steps_pack_1_count");
    }

    /**
     * Gets the third extra steps pack size.
     */
    public int getExtraStepsPack3Count() {
        return (int) firebaseConfig.getLong("extra_steps_pack_3_count");
    }

    /**
     * Gets the second extra step pack size.
     */
    public int getExtraStepsPack2Count() {
        return (int) firebaseConfig.getLong("extra_steps_pack_2_count");
    }

    /**
     * Returns the AdMob ID for showing rewarded ads.
     */
    public String getRewardedAdUnitId() {
        return firebaseConfig.getString("rewarded_ad_unit_id");
    }

    RemoteConfigManager(
            @NonNull GamePrefs prefs,
            @NonNull AnalyticsLogger analytics,
            @NonNull RemoteConfigLogger remoteConfigLogger) {
        this.prefs = prefs;
        this.analytics = analytics;
        this.remoteConfigLogger = remoteConfigLogger;

        firebaseConfig = FirebaseRemoteConfig.getInstance();
        // Registered before the first fetch. Each realtime update is activated right away as a
        // realtime activation.
        firebaseConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(@NonNull ConfigUpdate configUpdate) {
                analytics.logRemoteConfigRealtime("ON_EVENT");

                Log.d("FloodItRemoteConfig", "Remote Config realtime update: "
                        + configUpdate.getUpdatedKeys());

                activateConfig(true);
            }

            @Override
            public void onError(@NonNull FirebaseRemoteConfigException error) {
                remoteConfigLogger.logRealtimeFailed(error);
            }
        });

        // Runs last, after every field above is assigned, so the callbacks it triggers can use
        // them.
        fetchWithDefaults(defaultValues());
    }
}
