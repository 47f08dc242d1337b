/*
 * A native ad request built by the nested Builder. Ten general fields (unit ID, keywords, tag,
 * custom targeting, extras, test devices, excluded classes, plugin params, content URL and host
 * name) go to AdRequest. The native settings are stored here and read back through the
 * NativeAdRequestSpec getters: ad types, assets, video muting, media aspect ratio, media placement
 * and AdChoices options. The native loader validates ad types against assets before building an
 * internal loader from this request.
 */
package app.nativead;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequestOptions;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.BaseAdRequestBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/** Request for loading native ads. */
public final class NativeAdRequest extends AdRequest implements NativeAdRequestSpec {

    /**
     * Stored by reference; build() hands over the builder's own assets list.
     */
    private final List assets;
    /**
     * Holds a snapshot of the builder's types, taken with toList at build time.
     */
    private final List adTypes;
    private final boolean videoMuted;
    private final NativeAd.ImageOrientation mediaAspectRatio;
    /**
     * The builder sets this to TOP_RIGHT by default.
     */
    private final com.google.android.libraries.ads.mobile.sdk.common.MediaPlacement mediaOptions;
    /**
     * Null unless something assigns the builder field, because the builder's constructor leaves it
     * unset.
     */
    private final NativeAd.Direction adChoicesPlacement;
    private final boolean adChoicesEnabled;
    private final boolean customClickEnabled;


    /** Builder for constructing {@link NativeAdRequest} objects. */
    public static final class Builder extends BaseAdRequestBuilder {

        /**
         * Kept by reference until build() copies it, so changes to the caller's list before
         * build() take effect.
         */
        private final List nativeAdTypes;
        /**
         * Starts as an empty list.
         */
        private List assets;
        private boolean videoMuted;
        private NativeAd.ImageOrientation mediaAspectRatio;
        private com.google.android.libraries.ads.mobile.sdk.common.MediaPlacement mediaOptions;
        private NativeAd.Direction adChoicesPlacement;
        private boolean adChoicesEnabled;
        private boolean customClickEnabled;


        /**
         * super() receives the unit ID before the null checks run, because a constructor must call
         * super first.
         */
        public Builder(final String adUnitId, final List nativeAdTypes) {
            super(adUnitId);
            Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
            Intrinsics.checkNotNullParameter(nativeAdTypes, "nativeAdTypes");
            this.nativeAdTypes = nativeAdTypes;
            this.assets = CollectionsKt.emptyList();
            // The defaults are an UNKNOWN aspect ratio and TOP_RIGHT placement; the flags start
            // false and the AdChoices placement starts null.
            this.mediaAspectRatio = NativeAd.ImageOrientation.UNKNOWN;
            this.mediaOptions = com.google.android.libraries.ads.mobile.sdk.common.MediaPlacement.TOP_RIGHT;
        }

        public final NativeAdRequest build() {
            String adUnitId = getAdUnitId();
            // getAdUnitId() is read here, and a null value aborts with IllegalArgumentException
            // before any other getter runs.
            if (adUnitId == null) {
                throw new IllegalArgumentException("Ad unit ID cannot be null.");
            }
            // Values from the base builder are read in this order and passed in the same order to
            // AdRequest's constructor.
            Set keywords = getKeywords();
            String requestTag = getRequestTag();
            Map customTargeting = getCustomTargeting();
            Bundle extras = getExtras();
            HashSet testDevices = getTestDevices();
            HashSet excludedClasses = getExcludedClasses();
            Map pluginParams = getPluginParams();
            String contentUrl = getContentUrl();
            String hostName = getHostName();
            // toList copies the types, so later changes to the list given to the Builder do not
            // reach the built request.
            List adTypes = CollectionsKt.toList(this.nativeAdTypes);
            // Unlike the types, assets are passed without a copy.
            List assets = this.assets;
            boolean videoMuted = this.videoMuted;
            NativeAd.ImageOrientation mediaAspectRatio = this.mediaAspectRatio;
            com.google.android.libraries.ads.mobile.sdk.common.MediaPlacement mediaOptions = this.mediaOptions;
            NativeAd.Direction adChoicesPlacement = this.adChoicesPlacement;
            boolean customClickEnabled = this.customClickEnabled;
            boolean adChoicesEnabled = this.adChoicesEnabled;

            // The two nulls fill the options slot, which the constructor does not store, and the
            // DefaultConstructorMarker slot. customClickEnabled comes before adChoicesEnabled to
            // match the parameter order.
            return new NativeAdRequest(adUnitId, keywords, requestTag, customTargeting, extras, testDevices, excludedClasses, pluginParams, contentUrl, hostName, adTypes, assets, videoMuted, mediaAspectRatio, mediaOptions, null, adChoicesPlacement, customClickEnabled, adChoicesEnabled, null);
        }
    }

    /**
     * The ten leading parameters go straight to AdRequest in the same order; only the later ones are
     * stored here.
     */
    public NativeAdRequest(String adUnitId, Set keywords, String requestTag, Map customTargeting, Bundle extras,
                           Set testDevices, Set excludedClasses, Map pluginParams, String contentUrl, String hostName, List adTypes, List assets, boolean videoMuted, NativeAd.ImageOrientation mediaAspectRatio, com.google.android.libraries.ads.mobile.sdk.common.MediaPlacement mediaOptions, AdRequestOptions options, NativeAd.Direction adChoicesPlacement, boolean customClickEnabled, boolean adChoicesEnabled, DefaultConstructorMarker marker) {
        super(adUnitId, keywords, requestTag, customTargeting, extras, testDevices, excludedClasses, pluginParams, contentUrl, hostName);
        this.assets = assets;
        this.adTypes = adTypes;
        this.videoMuted = videoMuted;
        this.mediaAspectRatio = mediaAspectRatio;
        this.mediaOptions = mediaOptions;
        this.adChoicesPlacement = adChoicesPlacement;
        this.adChoicesEnabled = adChoicesEnabled;
        this.customClickEnabled = customClickEnabled;
    }

    @Override
    public AdRequestOptions getOptions() {
        // Always null, because the options argument to the constructor is not stored.
        return null;
    }

    @Override
    public NativeAd.ImageOrientation getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    @Override
    public List getAdTypes() {
        // Returns the build-time copy of the builder's types.
        return adTypes;
    }

    @Override
    public boolean isVideoMuted() {
        return videoMuted;
    }

    @Override
    public boolean isCustomClickEnabled() {
        return customClickEnabled;
    }

    @Override
    public NativeAd.Direction getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    @Override
    public boolean isAdChoicesEnabled() {
        return adChoicesEnabled;
    }

    @Override
    public List getAssets() {
        // Returns the same list instance the builder held.
        return assets;
    }

    @Override
    public com.google.android.libraries.ads.mobile.sdk.common.MediaPlacement getMediaOptions() {
        return mediaOptions;
    }
}
