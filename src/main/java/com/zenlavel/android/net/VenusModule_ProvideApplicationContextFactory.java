/*
 * Provider that hands out the module's application context and rejects a null value with an
 * explicit message instead of passing it on. get, provideInstance and
 * proxyProvideApplicationContext all end in the same module call, so each returns the context that
 * VenusModule holds.
 */
package com.zenlavel.android.net;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VenusModule_ProvideApplicationContextFactory implements Provider<Context> {
  private final VenusModule module;

  public VenusModule_ProvideApplicationContextFactory(VenusModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(VenusModule module) {
    return proxyProvideApplicationContext(module);
  }

  public static VenusModule_ProvideApplicationContextFactory create(VenusModule module) {
    return new VenusModule_ProvideApplicationContextFactory(module);
  }

  public static Context proxyProvideApplicationContext(VenusModule instance) {
    Context provided = instance.provideApplicationContext();
    // Fails at once with a NullPointerException if the module returns null.
    return Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
  }
}
