// Stand-in for a Google Mobile Ads SDK internal: the builder of a banner load; setAdSize() and
// setAdSizes() keep the banner's size and its list of sizes.
package dramerex;

import android.content.Context;

import java.util.List;

import app.banner.AdSize;
import app.banner.BannerAdRequest;

public final class BannerLoaderBuilder extends LoaderBuilder {
  private final Context context;
  private AdSize adSize;
  private List adSizes;

  BannerLoaderBuilder(Context context) {
    this.context = context;
  }

  public BannerLoaderBuilder setAdSize(BannerAdRequest request) {
    this.adSize = request.getAdSize();
    return this;
  }

  public BannerLoaderBuilder setAdSizes(BannerAdRequest request) {
    this.adSizes = request.getMediations();
    return this;
  }

  public Built<InternalBannerLoader> build() {
    return new Built<>(new InternalBannerLoader(context, adSize));
  }
}
