/*
 * Holds a banner ad request. The common request fields go to the SDK's AdRequest base class, while
 * the ad size and mediation list stay here and are exposed through AdRequestInfo.
 * BannerAdRequestBuilder creates requests. Its public constructor fixes the unit ID and size and
 * fills the mediation list from the size. build then passes the base builder's collected fields
 * plus those values to the request constructor.
 */
package app.banner;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequestOptions;
import com.google.android.libraries.ads.mobile.sdk.common.BaseAdRequestBuilder;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final
class BannerAdRequest
    extends com.google.android.libraries.ads.mobile.sdk.common.AdRequest
    implements AdRequestInfo
{
  private final AdSize adSize;
  private final List mediations;
  private final boolean collapsible;

  /**
   * build passes null for both adSelection and defaults.
   */
  public BannerAdRequest(String adUnitId, Set keywords, String requestTag, Map customTargeting, Bundle extras, Set testDevices, Set excludedClasses, Map pluginParams, String contentUrl, String hostName, AdSize adSize, List mediations, AdRequestOptions adSelection, boolean collapsible, DefaultConstructorMarker defaults) {
    super(adUnitId, keywords, requestTag, customTargeting, extras, testDevices, excludedClasses, pluginParams, contentUrl, hostName);
    this.adSize = adSize;
    this.mediations = mediations;
    this.collapsible = collapsible;
  }

  /**
   * Returns the size given to the builder. When the public builder constructor is used, this size
   * is also the only element of the mediation list.
   */
  @Override
  public AdSize getAdSize() {return adSize;}

  @Override
  public AdRequestOptions getAdSelection() {
    return null;
  }

  @Override
  public List getMediations() {return mediations;}

  /// Builder for [BannerAdRequest].
  public static final
  class BannerAdRequestBuilder
    extends BaseAdRequestBuilder {

    private final AdSize adSize;

    private final List mediations;

    private boolean collapsible;

    /// Creates a [BannerAdRequestBuilder] with the required ad unit ID and ad size.
    ///
    /// @param adUnitId the ad unit ID.
    /// @param adSize the ad size.
    public BannerAdRequestBuilder(String adUnitId, AdSize adSize) {
      // Callers never supply the mediation list. It comes from CollectionsKt.listOf(adSize).
      this(adUnitId, adSize, CollectionsKt.listOf(adSize));
      Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
      Intrinsics.checkNotNullParameter(adSize, "adSize");
    }

    /**
     * The unit ID is the only field checked here. A null ID throws IllegalArgumentException before
     * any request object is created.
     */
    public BannerAdRequest build() {
      String adUnitId = getAdUnitId();
      if (adUnitId == null) {
          throw new IllegalArgumentException("Ad unit ID cannot be null.");
      }
        // Arguments are positional. getKeywords() through getHostName() must stay in the
        // constructor's order, or fields are silently swapped.
        return new app.banner.BannerAdRequest(
            adUnitId,
            getKeywords(),
            getRequestTag(),
            getCustomTargeting(),
            getExtras(),
            getTestDevices(),
            getExcludedClasses(),
            getPluginParams(),
            getContentUrl(),
            getHostName(),
            adSize,
            mediations,
            null,
            collapsible,
            null
        );
    }

    /**
     * Private, so the mediation list can only come from the public constructor, which derives it
     * from the size.
     */
    private BannerAdRequestBuilder(String adUnitId, AdSize adSize, List mediations) {
      super(adUnitId);
      this.adSize = adSize;
      this.mediations = mediations;
    }
  }
}
