/*
 * Dagger-style factory that supplies a ConsentManager from AppModule. get delegates to the static
 * provideConsentManager, which calls the module and throws NullPointerException with the given
 * message on null; each call yields a new ConsentManager.
 */
package com.ixlator.flood;

import dagger.internal.Preconditions;

public final class ConsentManagerFactory implements dagger.internal.Factory {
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
    return Preconditions.checkNotNull(instance.provideConsentManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
