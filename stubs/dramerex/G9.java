// Stand-in for a Google Mobile Ads SDK internal: the builder of a native ad load; f() and b() keep
// the requested ad types and assets.
package dramerex;

import java.util.List;

import app.nativead.NativeAdRequest;

public final class G9 extends KR {
  private List adTypes;
  private List assets;

  G9() {}

  public G9 f(NativeAdRequest request) {
    this.adTypes = request.getAdTypes();
    return this;
  }

  public G9 b(NativeAdRequest request) {
    this.assets = request.getAssets();
    return this;
  }

  public Built<Zg> h() {
    return new Built<>(new Zg(adUnitId));
  }
}
