/*
 * Holds startup settings: an application ID, a debug flag, a request configuration and an extras
 * bundle. The builder requires only the application ID and fills in the rest, so build() yields
 * the flag off, an empty Bundle and a RequestConfiguration from a fresh builder.
 */
package app.init;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/** Startup configuration holding the application ID. */
public final class StartupConfig {
    /** Builder for {@link StartupConfig}. */
    public static final class Builder {
        /**
         * Nothing in the builder assigns this afterwards, so built configs carry false.
         */
        private boolean enabled = false;
        private Bundle extras;
        private RequestConfiguration requestConfig;

        private final String applicationId;

        public Builder(final String applicationId) {
            Intrinsics.checkNotNullParameter(applicationId, "applicationId");
            this.applicationId = applicationId;
            this.extras = new Bundle();
            this.requestConfig = new RequestConfiguration.Builder().build();
        }

        public StartupConfig build() {
            // The trailing null fills the DefaultConstructorMarker slot, which the constructor
            // ignores.
            return new StartupConfig(applicationId, enabled, requestConfig, extras, null);
        }
    }

    private final String applicationId;
    private final boolean debugEnabled;
    private final RequestConfiguration requestConfig;
    private final Bundle extras;

    /**
     * Stores its arguments as given, with no null checks; only the builder path checks
     * applicationId.
     */
    public StartupConfig(
            final String applicationId,
            final boolean debugEnabled,
            final RequestConfiguration requestConfig,
            final Bundle extras,
            final DefaultConstructorMarker ignore
    ) {
        this.applicationId = applicationId;
        this.debugEnabled = debugEnabled;
        this.requestConfig = requestConfig;
        this.extras = extras;
    }

    public String getApplicationId() { return applicationId; }

    public RequestConfiguration getRequestConfig() { return requestConfig; }
}
