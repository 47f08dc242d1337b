package com.ixlator.flood;

import h3.b_2;

/**
 * Factory for ConsentManager. get() calls AppModule.provideConsentManager, which builds a new
 * instance each time.
 */
public final class ConsentManagerFactory implements h3.c_2 {
  private final AppModule module;

  public ConsentManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ConsentManager get() {
    return provideConsentManager(module);
  }

  public static ConsentManagerFactory create(AppModule module) {
    return new ConsentManagerFactory(module);
  }

  public static ConsentManager provideConsentManager(AppModule instance) {
    return b_2.c(instance.provideConsentManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
