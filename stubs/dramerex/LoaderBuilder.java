// Stand-in for a Google Mobile Ads SDK internal: the builder of an ad load. It keeps the request,
// its ad unit ID, the ad format and the flag its callers set.
package dramerex;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

public abstract class LoaderBuilder {
  protected AdRequest request;
  protected String adUnitId;
  protected AdFormat format;
  protected boolean flag;

  public LoaderBuilder setRequest(AdRequest request) {
    this.request = request;
    return this;
  }

  public LoaderBuilder setAdUnitId(AdRequest request) {
    this.adUnitId = request.getAdUnitId();
    return this;
  }

  public LoaderBuilder setFormat(AdFormat format) {
    this.format = format;
    return this;
  }

  public LoaderBuilder setFlag(boolean flag) {
    this.flag = flag;
    return this;
  }

  /** A built load: getLoader() gives its loader. */
  public static final class Built<T> {
    private final T loader;

    Built(T loader) {
      this.loader = loader;
    }

    public T getLoader() {
      return loader;
    }
  }
}
