package com.ixlator.flood;

import h3.b_2;

/**
 * Factory for AnalyticsLogger. get() calls AppModule.provideAnalytics, which builds a new instance
 * on every call.
 */
public final class AnalyticsFactory implements h3.c_2 {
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
    return b_2.c(instance.provideAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
