/*
 * Dagger-style factory that supplies a LevelProvider from AppModule. get delegates to the static
 * provideLevelProgress, which calls the module and throws NullPointerException with the given
 * message on null; each call yields a new provider.
 */
package com.ixlator.flood;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LevelProgressFactory implements Factory {
  private final AppModule module;

  public LevelProgressFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LevelProvider get() {
    return provideLevelProgress(module);
  }

  public static LevelProgressFactory create(AppModule module) {
    return new LevelProgressFactory(module);
  }

  public static LevelProvider provideLevelProgress(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideLevelProgress(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
