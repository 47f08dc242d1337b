package app.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.A_2;

import java.util.List;

public interface NativeAdRequestSpec {
    List getAssets();

    List getAdTypes();

    /**
     * NativeAdRequest always returns null here.
     */
    A_2 getOptions();

    com.google.android.libraries.ads.mobile.sdk.common.c_2 getMediaOptions();

    /**
     * The aspect ratio reuses the image orientation enum.
     */
    NativeAd.ImageOrientation getMediaAspectRatio();

    boolean isVideoMuted();

    boolean isCustomClickEnabled();

    NativeAd.Direction getAdChoicesPlacement();

    boolean isAdChoicesEnabled();
}
