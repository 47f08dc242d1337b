// Stand-in for a Google Mobile Ads SDK internal: the builder of a banner load; d() and g() keep the
// banner's size and its list of sizes.
package dramerex;

import android.content.Context;

import java.util.List;

import app.banner.AdSize;
import app.banner.BannerAdRequest;

public final class tO extends KR {
  private final Context context;
  private AdSize adSize;
  private List adSizes;

  tO(Context context) {
    this.context = context;
  }

  public tO d(BannerAdRequest request) {
    this.adSize = request.getAdSize();
    return this;
  }

  public tO g(BannerAdRequest request) {
    this.adSizes = request.getMediations();
    return this;
  }

  public Built<rO> a() {
    return new Built<>(new rO(context, adSize));
  }
}
