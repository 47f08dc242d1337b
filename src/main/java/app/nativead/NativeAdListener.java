package app.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.e_2;

/**
 * Adds nothing to e_2; it serves as the native-ad listener type.
 */
public interface NativeAdListener extends e_2 {
}
