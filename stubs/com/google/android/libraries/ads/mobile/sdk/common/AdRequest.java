// Stand-in for the Google Mobile Ads SDK's ad request and its builder (Builder(adUnitId).build()).
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public class AdRequest {
  private final String adUnitId;

  /** The placeholder SDK reads only the ad unit ID of a request. */
  public AdRequest(String adUnitId, Set keywords, String requestTag, Map customTargeting, Bundle extras,
      Set testDevices, Set excludedClasses, Map pluginParams, String contentUrl, String hostName) {
    this.adUnitId = adUnitId;
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  /** Stand-in for the plain ad request builder. */
  public static final class Builder extends BaseAdRequestBuilder {
    public Builder(String adUnitId) {
      super(adUnitId);
    }

    public AdRequest build() {
      return new AdRequest(getAdUnitId(), getKeywords(), getRequestTag(), getCustomTargeting(),
          getExtras(), getTestDevices(), getExcludedClasses(), getPluginParams(), getContentUrl(),
          getHostName());
    }
  }
}
