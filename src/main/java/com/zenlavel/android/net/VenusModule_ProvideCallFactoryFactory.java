/*
 * Builds the OkHttp Call.Factory from VenusModule out of three inputs: a ResponseParser, an
 * ErrorHandler and a RequestEncrypt. get() passes its stored providers to provideInstance, which
 * resolves each one and hands the results to proxyProvideCallFactory. That method casts them back
 * to their types, calls the module and refuses a null result. Nothing is cached here, so every
 * get() asks all three providers and the module again.
 */
package com.zenlavel.android.net;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Call;

public final class VenusModule_ProvideCallFactoryFactory implements Provider {
  private final Provider<ErrorHandler> handlerProvider;
  private final Provider<RequestEncrypt> encryptProvider;
  private final Provider<ResponseParser> parserProvider;
  private final VenusModule module;

  /**
   * Arguments come in as parser, handler, encrypt, and create and provideInstance use the same
   * order.
   */
  public VenusModule_ProvideCallFactoryFactory(VenusModule venusModule, Provider<ResponseParser> parserProvider, Provider<ErrorHandler> handlerProvider, Provider<RequestEncrypt> encryptProvider) {
    this.module = venusModule;
    this.parserProvider = parserProvider;
    this.handlerProvider = handlerProvider;
    this.encryptProvider = encryptProvider;
  }

  @Override // javax.inject.Provider
  public Call.Factory get() {
    return provideInstance(this.module, this.parserProvider, this.handlerProvider, this.encryptProvider);
  }

  public static VenusModule_ProvideCallFactoryFactory create(VenusModule venusModule, Provider<ResponseParser> parserProvider, Provider<ErrorHandler> handlerProvider, Provider<RequestEncrypt> encryptProvider) {
    return new VenusModule_ProvideCallFactoryFactory(venusModule, parserProvider, handlerProvider, encryptProvider);
  }

  public static Call.Factory provideInstance(VenusModule venusModule, Provider<ResponseParser> parserProvider, Provider<ErrorHandler> handlerProvider, Provider<RequestEncrypt> encryptProvider) {
    return proxyProvideCallFactory(venusModule, parserProvider.get(), handlerProvider.get(), encryptProvider.get());
  }

  /**
   * The inputs are typed Object and then cast, so passing an object of the wrong type fails with a
   * ClassCastException.
   */
  public static Call.Factory proxyProvideCallFactory(VenusModule venusModule, Object responseParser, Object errorHandler, Object requestEncrypt) {
    Call.Factory provideCallFactory = venusModule.provideCallFactory((ResponseParser)responseParser, (ErrorHandler)errorHandler, (RequestEncrypt)requestEncrypt);
    Preconditions.checkNotNull(provideCallFactory, "Cannot return null from a non-@Nullable @Provides method");
    return provideCallFactory;
  }
}
