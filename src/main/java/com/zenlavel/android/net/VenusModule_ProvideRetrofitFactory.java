package com.zenlavel.android.net;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Call;

import retrofit2.Retrofit;

/**
 * Retrofit is assembled from Gson and the Call.Factory that carries parser, error handler and
 * encryption.
 */
public final class VenusModule_ProvideRetrofitFactory implements Provider {
  private final Provider<Gson> gsonProvider;
  private final VenusModule module;
  private final Provider<Call.Factory> factoryProvider;

  public VenusModule_ProvideRetrofitFactory(VenusModule venusModule, Provider<Gson> provider, Provider<Call.Factory> provider2) {
    this.module = venusModule;
    this.gsonProvider = provider;
    this.factoryProvider = provider2;
  }

  @Override // javax.inject.Provider
  public Retrofit get() {
    return provideInstance(this.module, this.gsonProvider, this.factoryProvider);
  }

  public static VenusModule_ProvideRetrofitFactory create(VenusModule venusModule, Provider<Gson> provider, Provider<Call.Factory> provider2) {
    return new VenusModule_ProvideRetrofitFactory(venusModule, provider, provider2);
  }

  public static Retrofit provideInstance(VenusModule venusModule, Provider<Gson> provider, Provider<Call.Factory> provider2) {
    // Gson is resolved before the call factory; both are pulled fresh on every get().
    return proxyProvideRetrofit(venusModule, provider.get(), provider2.get());
  }

  public static Retrofit proxyProvideRetrofit(VenusModule venusModule, Gson gson, Call.Factory factory) {
    // Retrofit uses the given Call.Factory, so requests go through the module's custom factory
    // rather than a default client.
    Retrofit provideRetrofit = venusModule.provideRetrofit(gson, factory);
    Preconditions.checkNotNull(provideRetrofit, "Cannot return null from a non-@Nullable @Provides method");
    return provideRetrofit;
  }
}
