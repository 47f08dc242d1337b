package app.banner;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequestOptions;

import java.util.List;

/// Accessors shared by [BannerAdRequest] and [SignalRequest].
public
interface AdRequestInfo
{
  /**
   * Both implementations return their stored list directly, with no copy made in the getter.
   */
  List
  getMediations
  ();
  AdRequestOptions
  getAdSelection
  ();
  app.banner.AdSize
  getAdSize
  ();
}
