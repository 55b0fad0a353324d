/*
 * Supplies the Gson instance from VenusModule. get() goes through provideInstance to
 * proxyProvideGson, which calls the module's provideGson and throws a NullPointerException if it
 * returns null. No instance is stored, so each call reaches the module again.
 */
package com.zenlavel.android.net;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VenusModule_ProvideGsonFactory implements Provider {
  private final VenusModule module;

  public VenusModule_ProvideGsonFactory(VenusModule venusModule) {
    this.module = venusModule;
  }

  @Override // javax.inject.Provider
  public Gson get() {
    return provideInstance(this.module);
  }

  public static VenusModule_ProvideGsonFactory create(VenusModule venusModule) {
    return new VenusModule_ProvideGsonFactory(venusModule);
  }

  public static Gson provideInstance(VenusModule venusModule) {
    return proxyProvideGson(venusModule);
  }

  public static Gson proxyProvideGson(VenusModule venusModule) {
    Gson provideGson = venusModule.provideGson();
    Preconditions.checkNotNull(provideGson, "Cannot return null from a non-@Nullable @Provides method");
    return provideGson;
  }
}
