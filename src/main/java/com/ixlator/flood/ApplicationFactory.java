package com.ixlator.flood;

import android.app.Application;

import h3.b_2;

/**
 * Factory for the Application held by the given AppModule. get() asks the module again on every
 * call.
 */
public final class ApplicationFactory implements h3.c_2 {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static ApplicationFactory create(AppModule module) {
    return new ApplicationFactory(module);
  }

  public static Application provideApplication(AppModule instance) {
    return b_2.c(instance.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
