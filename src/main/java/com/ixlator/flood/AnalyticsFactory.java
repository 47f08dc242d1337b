/*
 * Dagger-style factory that supplies an AnalyticsLogger from AppModule. get and the static
 * provideAnalytics both call the module and throw NullPointerException with the given message if
 * it returns null, and each call builds a new logger.
 */
package com.ixlator.flood;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsFactory implements Factory {
  private final AppModule module;

  public AnalyticsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsLogger get() {
    return provideAnalytics(module);
  }

  public static AnalyticsFactory create(AppModule module) {
    return new AnalyticsFactory(module);
  }

  public static AnalyticsLogger provideAnalytics(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
