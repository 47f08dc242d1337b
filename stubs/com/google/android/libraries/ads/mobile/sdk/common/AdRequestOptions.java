// Stand-in for the Google Mobile Ads SDK's request option type that the project's requests pass as null.
package com.google.android.libraries.ads.mobile.sdk.common;

public final class AdRequestOptions {
  private AdRequestOptions() {}
}
