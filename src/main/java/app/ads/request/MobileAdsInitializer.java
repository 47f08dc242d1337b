/*
 * Starts the ad SDK from a Context and a StartupConfig. It builds an AdSdkManager through
 * AdSdkManager.SDK.initialize with AdActivity.class, applies the config's request configuration,
 * and then starts the initializer with the listener.
 */
package app.ads.request;

import dramerex.AdSdkManager;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.common.AdActivity;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationListener;

import kotlin.jvm.internal.Intrinsics;

import app.init.StartupConfig;

public final class MobileAdsInitializer {
    public static final MobileAdsInitializer INSTANCE = new MobileAdsInitializer();
    private static volatile boolean initialized;

    private MobileAdsInitializer() {}

    public static final void initialize(
            Context context, StartupConfig initializationConfig, InitializationListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(initializationConfig, "initializationConfig");
        
        AdSdkManager adSdkManager = AdSdkManager.SDK.initialize(context, initializationConfig, AdActivity.class);
        
        // The request configuration is applied before initialize(listener) is called, so it is in
        // place when initialization starts.
        adSdkManager.getRequestConfiguration().set(initializationConfig.getRequestConfig());
        adSdkManager.getInitializer().initialize(listener);
        
        // Set only after both calls return, so if either throws, the flag stays false. Because the
        // field is volatile, the write is visible to other threads without locking.
        initialized = true;
    }
}
