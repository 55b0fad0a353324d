/*
 * Supplies a ResponseParser from VenusModule that is built from a Gson. get() passes the module
 * and the Gson provider to provideInstance, which resolves the Gson and calls
 * proxyProvideResponseParser. That method asks the module for the parser and throws a
 * NullPointerException if the parser is null.
 */
package com.zenlavel.android.net;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VenusModule_ProvideResponseParserFactory implements Provider {
  private final Provider<Gson> gsonProvider;
  private final VenusModule module;

  public VenusModule_ProvideResponseParserFactory(VenusModule venusModule, Provider<Gson> provider) {
    this.module = venusModule;
    this.gsonProvider = provider;
  }

  @Override // javax.inject.Provider
  public ResponseParser get() {
    return provideInstance(this.module, this.gsonProvider);
  }

  public static VenusModule_ProvideResponseParserFactory create(VenusModule venusModule, Provider<Gson> provider) {
    return new VenusModule_ProvideResponseParserFactory(venusModule, provider);
  }

  public static ResponseParser provideInstance(VenusModule venusModule, Provider<Gson> provider) {
    return proxyProvideResponseParser(venusModule, provider.get());
  }

  /**
   * Gson is taken by its own type, so, unlike the Object-typed proxy methods in this package, no
   * cast happens here.
   */
  public static ResponseParser proxyProvideResponseParser(VenusModule venusModule, Gson gson) {
    ResponseParser provideResponseParser = venusModule.provideResponseParser(gson);
    Preconditions.checkNotNull(provideResponseParser, "Cannot return null from a non-@Nullable @Provides method");
    return provideResponseParser;
  }
}
