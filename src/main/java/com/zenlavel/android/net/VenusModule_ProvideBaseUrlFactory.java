/*
 * Supplies the base URL string from VenusModule through Dagger. Both get() and provideInstance end
 * in proxyProvideBaseUrl, which calls the module and rejects a null result.
 */
package com.zenlavel.android.net;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VenusModule_ProvideBaseUrlFactory implements Provider {
  private final VenusModule module;

  public VenusModule_ProvideBaseUrlFactory(VenusModule venusModule) {
    this.module = venusModule;
  }

  @Override // javax.inject.Provider
  public String get() {
    return provideInstance(this.module);
  }

  public static VenusModule_ProvideBaseUrlFactory create(VenusModule venusModule) {
    return new VenusModule_ProvideBaseUrlFactory(venusModule);
  }

  public static String provideInstance(VenusModule venusModule) {
    return proxyProvideBaseUrl(venusModule);
  }

  public static String proxyProvideBaseUrl(VenusModule venusModule) {
    String provideBaseUrl = venusModule.provideBaseUrl();
    // A null URL fails here with a NullPointerException instead of being passed on to whatever
    // consumes the base URL.
    Preconditions.checkNotNull(provideBaseUrl, "Cannot return null from a non-@Nullable @Provides method");
    return provideBaseUrl;
  }
}
