// Stand-in for the Google Mobile Ads SDK's loaded native ad: a placeholder whose text assets name
// the asset and the ad unit it was requested for, with a plain icon and full star rating.
package dramerex;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.libraries.ads.mobile.sdk.common.Image;

import app.nativead.NativeAd;

final class PlaceholderNativeAd implements NativeAd {
  private final String adUnitId;
  private final Image icon = new Image(new ColorDrawable(Color.GRAY));

  PlaceholderNativeAd(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  private String asset(String name) {
    return name + " for " + adUnitId;
  }

  @Override public String getAdvertiser() { return asset("Advertiser"); }

  @Override public String getCallToAction() { return asset("Open"); }

  @Override public String getBody() { return asset("Placeholder ad"); }

  @Override public String getHeadline() { return asset("Headline"); }

  @Override public String getPrice() { return asset("Price"); }

  @Override public String getStore() { return asset("Store"); }

  @Override public Double getStarRating() { return 5.0; }

  @Override public Image getIcon() { return icon; }
}
