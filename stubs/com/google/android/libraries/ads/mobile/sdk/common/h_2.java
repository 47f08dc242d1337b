// Stand-in for the Google Mobile Ads SDK's ad request and its builder (a_2(adUnitId).k()).
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public class h_2 {
  private final String adUnitId;

  /** The placeholder SDK reads only the ad unit ID of a request. */
  public h_2(String adUnitId, Set keywords, String requestTag, Map customTargeting, Bundle extras,
      Set testDevices, Set excludedClasses, Map pluginParams, String contentUrl, String hostName) {
    this.adUnitId = adUnitId;
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  /** Stand-in for the plain ad request builder. */
  public static final class a_2 extends l_2 {
    public a_2(String adUnitId) {
      super(adUnitId);
    }

    public h_2 k() {
      return new h_2(a(), b(), c(), d(), e(), f(), g(), h(), i(), j());
    }
  }
}
