// Stand-in for a Google Mobile Ads SDK internal: the builder of a native ad load; setAdTypes() and
// setAssets() keep the requested ad types and assets.
package dramerex;

import java.util.List;

import app.nativead.NativeAdRequest;

public final class NativeLoaderBuilder extends LoaderBuilder {
  private List adTypes;
  private List assets;

  NativeLoaderBuilder() {}

  public NativeLoaderBuilder setAdTypes(NativeAdRequest request) {
    this.adTypes = request.getAdTypes();
    return this;
  }

  public NativeLoaderBuilder setAssets(NativeAdRequest request) {
    this.assets = request.getAssets();
    return this;
  }

  public Built<InternalNativeLoader> build() {
    return new Built<>(new InternalNativeLoader(adUnitId));
  }
}
