/*
 * Supplies the Retrofit instance from VenusModule, built from a Gson and a Call.Factory. get()
 * passes its module and both providers to provideInstance, which resolves them and hands them to
 * proxyProvideRetrofit. There the module builds Retrofit, and a null result is rejected with a
 * NullPointerException. Nothing is cached, so each get() resolves both providers again.
 */
package com.zenlavel.android.net;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Call;

import retrofit2.Retrofit;

public final class VenusModule_ProvideRetrofitFactory implements Provider {
  private final Provider<Gson> gsonProvider;
  private final VenusModule module;
  private final Provider<Call.Factory> factoryProvider;

  public VenusModule_ProvideRetrofitFactory(VenusModule venusModule, Provider<Gson> gsonProvider, Provider<Call.Factory> factoryProvider) {
    this.module = venusModule;
    this.gsonProvider = gsonProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override // javax.inject.Provider
  public Retrofit get() {
    return provideInstance(this.module, this.gsonProvider, this.factoryProvider);
  }

  public static VenusModule_ProvideRetrofitFactory create(VenusModule venusModule, Provider<Gson> gsonProvider, Provider<Call.Factory> factoryProvider) {
    return new VenusModule_ProvideRetrofitFactory(venusModule, gsonProvider, factoryProvider);
  }

  public static Retrofit provideInstance(VenusModule venusModule, Provider<Gson> gsonProvider, Provider<Call.Factory> factoryProvider) {
    // Java evaluates arguments left to right, so the Gson is resolved before the Call.Factory. If
    // the Gson provider throws, the factory provider is never asked.
    return proxyProvideRetrofit(venusModule, gsonProvider.get(), factoryProvider.get());
  }

  public static Retrofit proxyProvideRetrofit(VenusModule venusModule, Gson gson, Call.Factory factory) {
    Retrofit provideRetrofit = venusModule.provideRetrofit(gson, factory);
    Preconditions.checkNotNull(provideRetrofit, "Cannot return null from a non-@Nullable @Provides method");
    return provideRetrofit;
  }
}
