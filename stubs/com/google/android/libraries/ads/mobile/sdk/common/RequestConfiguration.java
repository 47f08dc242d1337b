// Stand-in for the Google Mobile Ads SDK's request configuration and its builder (Builder().build()).
package com.google.android.libraries.ads.mobile.sdk.common;

public final class RequestConfiguration {
  private RequestConfiguration() {}

  /** Stand-in for the request configuration builder. */
  public static final class Builder {
    public RequestConfiguration build() {
      return new RequestConfiguration();
    }
  }
}
