/*
 * Provider for ResponseParser that builds a new parser on every get() call, using the Gson its
 * provider supplies. The static helpers run the same construction from a provider or from a ready
 * Gson. Nothing is cached here.
 */
package com.zenlavel.android.net;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class ResponseParser_Factory implements Provider<ResponseParser> {
  private final Provider<Gson> gsonProvider;

  public ResponseParser_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ResponseParser get() {
    return provideInstance(gsonProvider);
  }

  public static ResponseParser provideInstance(Provider<Gson> gsonProvider) {
    return new ResponseParser(gsonProvider.get());
  }

  public static ResponseParser_Factory create(Provider<Gson> gsonProvider) {
    return new ResponseParser_Factory(gsonProvider);
  }

  public static ResponseParser newResponseParser(Gson gson) {
    return new ResponseParser(gson);
  }
}
