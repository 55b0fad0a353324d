/*
 * Supplies an ErrorHandler from VenusModule that is built around a VenusApi. get() hands the
 * module and the VenusApi provider to provideInstance, which resolves the API and passes it on to
 * proxyProvideErrorHandler. The module's result is checked for null. No instance is kept, so each
 * get() resolves the API and calls the module again.
 */
package com.zenlavel.android.net;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VenusModule_ProvideErrorHandlerFactory implements Provider {
  private final Provider<VenusApi> apiProvider;
  private final VenusModule module;

  public VenusModule_ProvideErrorHandlerFactory(VenusModule venusModule, Provider<VenusApi> provider) {
    this.module = venusModule;
    this.apiProvider = provider;
  }

  @Override // javax.inject.Provider
  public ErrorHandler get() {
    return provideInstance(this.module, this.apiProvider);
  }

  public static VenusModule_ProvideErrorHandlerFactory create(VenusModule venusModule, Provider<VenusApi> provider) {
    return new VenusModule_ProvideErrorHandlerFactory(venusModule, provider);
  }

  public static ErrorHandler provideInstance(VenusModule venusModule, Provider<VenusApi> provider) {
    return proxyProvideErrorHandler(venusModule, provider.get());
  }

  /**
   * The API arrives as Object and is cast to VenusApi before the module sees it.
   */
  public static ErrorHandler proxyProvideErrorHandler(VenusModule venusModule, Object obj) {
    ErrorHandler provideErrorHandler = venusModule.provideErrorHandler((VenusApi)obj);
    Preconditions.checkNotNull(provideErrorHandler, "Cannot return null from a non-@Nullable @Provides method");
    return provideErrorHandler;
  }
}
