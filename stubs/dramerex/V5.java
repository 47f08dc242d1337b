// Stand-in for a Google Mobile Ads SDK internal: the builder of an interstitial load.
package dramerex;

public final class V5 extends KR {
  V5() {}

  public Built<T5> a() {
    return new Built<>(new T5());
  }
}
