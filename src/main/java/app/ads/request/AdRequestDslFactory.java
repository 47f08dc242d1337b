package app.ads.request;

import kotlin.jvm.internal.Intrinsics;

/**
 * Entry point that wraps an {@link AdRequestBuilder} in an {@link AdRequestDsl}.
 */
public abstract class AdRequestDslFactory {
  public static final AdRequestDsl create(AdRequestBuilder builder) {
    Intrinsics.checkNotNullParameter(builder, "builder");
    return new AdRequestDsl(builder, null);
  }
}
