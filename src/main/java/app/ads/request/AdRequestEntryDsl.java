/*
 * Forwards a non-null AdRequest to an AdRequestEntryBuilder and builds the entry by casting the
 * builder's p() result.
 */
package app.ads.request;

import dramerex.EH;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps an {@link AdRequestEntryBuilder} and fills an {@link AdRequestEntry}.
 */
public final class AdRequestEntryDsl {
  private final AdRequestEntryBuilder _builder;

  public AdRequestEntryDsl(AdRequestEntryBuilder builder, DefaultConstructorMarker marker) {

    _builder = builder;
  }

  public AdRequestEntry build() {
    EH _this = _builder.p();
    Intrinsics.checkNotNullExpressionValue(_this, "build(...)");
    return (AdRequestEntry) _this;
  }

  /**
   * @see AdRequestEntryBuilder#setAdRequest(AdRequest)
   */
  public void setAdRequest(AdRequest value) {
    // Null is rejected here, before the builder's k() runs.
    Intrinsics.checkNotNullParameter(value, "value");
    _builder.setAdRequest(value);
  }
}
