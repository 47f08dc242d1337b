package app.banner;

import com.google.android.libraries.ads.mobile.sdk.common.A_2;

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
  A_2
  getAdSelection
  ();
  app.banner.AdSize
  getAdSize
  ();
}
