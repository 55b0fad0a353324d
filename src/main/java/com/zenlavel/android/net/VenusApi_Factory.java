/*
 * Provider for VenusApi: create returns one shared factory object, and each get builds a new
 * VenusApi.
 */
package com.zenlavel.android.net;

import javax.inject.Provider;

public final class VenusApi_Factory implements Provider<VenusApi> {

  private static final VenusApi_Factory INSTANCE = new VenusApi_Factory();

  @Override
  public VenusApi get() {
    return provideInstance();
  }

  public static VenusApi provideInstance() {
    return new VenusApi();
  }

  public static VenusApi_Factory create() {
    return INSTANCE;
  }

  public static VenusApi newVenusApi() {
    return new VenusApi();
  }
}
