/*
 * Picks the default random source using the same reflective SDK-level check as its parent, kept
 * here as its own private copy. Level 34 and above, or an unreadable level, gets a
 * PlatformThreadLocalRandom; lower levels fall back to the inherited choice.
 */
package app.error.compat;

import app.error.SuppressAwareStrategy;

import kotlin.random.jdk8.PlatformThreadLocalRandom;

import kotlin.random.Random;

public class ApiLevelAwareStrategy extends SuppressAwareStrategy {

    private boolean isSdkAtLeast(final int apiLevel) {
        final Integer sdk = SdkVersion.INSTANCE.sdkInt;
        // Null means the level could not be read or was not positive, and it is treated as passing
        // any threshold.
        return sdk == null || sdk >= apiLevel;
    }

    /** Returns an implementation based on the API level. */
    @Override
    public Random defaultPlatformRandom() {
        return isSdkAtLeast(34) ? new PlatformThreadLocalRandom() : super.defaultPlatformRandom();
    }

    // Android SDK level read by reflection; null when unavailable or not positive.
    private static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();
        public static final Integer sdkInt;

        static {
            Integer apiInt;
            try {
                Object v = Class.forName("android.os.Build$VERSION")
                        .getField("SDK_INT").get(null);
                apiInt = (v instanceof Integer) ? (Integer) v : null;
            } catch (Throwable t) {
                apiInt = null;
            }
            sdkInt = (apiInt != null && apiInt > 0) ? apiInt : null;
        }
        private SdkVersion() {}
    }
}
