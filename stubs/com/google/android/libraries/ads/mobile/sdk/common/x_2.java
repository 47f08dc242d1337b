// Stand-in for the Google Mobile Ads SDK's request configuration and its builder (a_2().a()).
package com.google.android.libraries.ads.mobile.sdk.common;

public final class x_2 {
  private x_2() {}

  /** Stand-in for the request configuration builder. */
  public static final class a_2 {
    public x_2 a() {
      return new x_2();
    }
  }
}
