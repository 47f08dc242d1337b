/*
 * Attaches one throwable as suppressed to another, choosing the route by an Android SDK level that
 * a nested holder reads once by reflection. At level 19 or above, or when the level is unknown,
 * the JDK method is called directly; below 19 the inherited implementation runs.
 */
package app.error;

import kotlin.internal.PlatformImplementations;

import kotlin.jvm.internal.Intrinsics;

public abstract class SuppressAwareStrategy extends PlatformImplementations {
    private boolean isSdkAtLeast(final int apiLevel) {
        final Integer sdk = SdkVersion.INSTANCE.sdkInt;
        // An unknown level (null) passes any threshold, for example on a JVM without
        // android.os.Build.
        return sdk == null || sdk >= apiLevel;
    }

    @Override
    public void addSuppressed(final Throwable cause, final Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    // Android SDK level read by reflection; null when unavailable or not positive.
    private static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();
        public static final Integer sdkInt;

        static {
            Integer apiInt;
            try {
                Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                apiInt = (value instanceof Integer) ? (Integer) value : null;
            } catch (Throwable t) {
                apiInt = null;
            }
            // Zero or negative readings become null.
            sdkInt = (apiInt != null && apiInt > 0) ? apiInt : null;
        }
        private SdkVersion() {}
    }
}
