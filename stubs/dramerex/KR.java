// Stand-in for a Google Mobile Ads SDK internal: the builder of an ad load. It keeps the request,
// its ad unit ID, the ad format and the flag its callers set.
package dramerex;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public abstract class KR {
  protected AdRequest request;
  protected String adUnitId;
  protected AP format;
  protected boolean flag;

  public KR j(AdRequest request) {
    this.request = request;
    return this;
  }

  public KR c(AdRequest request) {
    this.adUnitId = request.getAdUnitId();
    return this;
  }

  public KR e(AP format) {
    this.format = format;
    return this;
  }

  public KR i(boolean flag) {
    this.flag = flag;
    return this;
  }

  /** A built load: c() gives its loader. */
  public static final class Built<T> {
    private final T loader;

    Built(T loader) {
      this.loader = loader;
    }

    public T c() {
      return loader;
    }
  }
}
