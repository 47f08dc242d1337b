package com.ixlator.flood;

import h3.b_2;

public final class LevelProgressFactory implements h3.c_2 {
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
    return b_2.c(instance.provideLevelProgress(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
